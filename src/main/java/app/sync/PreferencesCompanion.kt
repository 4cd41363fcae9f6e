package app.sync

/** The type under which PrefsEnabledState names WifiDebugLog's companion. */
interface PreferencesCompanion

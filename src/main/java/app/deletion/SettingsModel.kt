package app.deletion

/** Zugang zum Sync-Server: Server, Port, Benutzer und Ordner. */
data class SettingsModel(val host: String, val port: Int, val user: String, val folder: String)

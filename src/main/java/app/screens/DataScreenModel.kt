package app.screens

import app.ui.BackupSettingsCallbacks

/** The settings screen's callbacks and state as TrashScreenLambda names them (restore of the time trash, busy). */
typealias DataScreenModel = BackupSettingsCallbacks

package telephony

/** The start screen reaches the phone-desktop sync under these names. */
typealias CallManager = app.sync2.SyncService

typealias CallState = app.sync2.TelefonUiState

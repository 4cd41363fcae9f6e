package app.zustand

/** The phone screen's state under the name the phone bar's menu (PeerMenue) uses. */
typealias TelefonZustand = app.sync2.TelefonUiState

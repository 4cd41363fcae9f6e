package app.sync2

/** The transport a session with the desktop partner runs over: WLAN first, Bluetooth as fallback. */
enum class ConnectionType { WIFI, BLUETOOTH }

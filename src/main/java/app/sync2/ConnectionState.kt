package app.sync2

/** How the phone is connected to the desktop partner right now. */
enum class ConnectionState { OFFLINE, ONLINE_WIFI, ONLINE_BLUETOOTH }

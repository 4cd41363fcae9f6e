package app.sync2

/**
 * How the phone is connected to the desktop partner right now. The phone screen (ComposeScreenLambda kind 0)
 * reads ten states by ordinal: offline, a desktop searched for, one being connected to, its code pending and
 * online over WLAN or Bluetooth are set here; no file names or sets the others, which keep their places.
 */
enum class ConnectionState { OFFLINE, STATE_1, SEARCHING, CONNECTING, STATE_4, STATE_5, CODE_PENDING, ONLINE_WIFI, ONLINE_BLUETOOTH, STATE_9 }

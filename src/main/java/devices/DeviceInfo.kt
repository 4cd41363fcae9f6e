package devices

/**
 * The start screen's name for one entry of its Bluetooth device list, which the first commit's
 * LoadBluetoothDevicesCoroutine types as DiscoveredDesktop.
 */
typealias DeviceInfo = app.sync2.DiscoveredDesktop

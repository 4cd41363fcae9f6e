/*
 * Holds one device snapshot as an immutable value; only osName and appVersion have defaults, so
 * every other field must be supplied.
 */
package app.sync2

data class DeviceStatus(
    val requestId: String,
    val model: String,
    val manufacturer: String,
    val osName: String = "Android",
    val osVersion: String,
    val batteryPercent: Int,
    val charging: String,
    val capturedMs: Long,
    val sdkInt: Int,
    val batteryTemperatureDeciC: Int,
    val powerSource: String,
    val storageTotalBytes: Long,
    val storageAvailableBytes: Long,
    val memoryTotalBytes: Long,
    val memoryAvailableBytes: Long,
    val uptimeMs: Long,
    val networkTransport: String,
    val networkValidated: Boolean,
    val networkMetered: Boolean,
    val appVersion: String = "1.0.21",
)

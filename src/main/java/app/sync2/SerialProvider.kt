package app.sync2

/**
 * Owner of the device-serial read: ValueSupplier's constructor that fixes kind 15 (Build.getSerial)
 * takes one and does not keep it; nothing else names the type.
 */
interface SerialProvider

/*
 * Returns the category host's Bluetooth devices; its caller runs this on the IO dispatcher.
 */
package app.sync

import app.contact.CategoryHost

internal class LoadListCoroutine(
    private val checker: CategoryHost,
) {
    internal fun run() = checker.loadBluetoothDevices()
}

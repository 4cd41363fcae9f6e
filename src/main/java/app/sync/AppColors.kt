/*
 * Fetches from the device's port and address, returning any exception as a failed Result instead
 * of throwing.
 */
package app.sync

import app.contact.CategoryHost
import app.contact.DiscoveredDevice

fun appColors(repository: CategoryHost, device: DiscoveredDevice) = runCatching {
    repository.fetch(device.port, device.address)
}

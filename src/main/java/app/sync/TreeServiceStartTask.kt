/*
 * Starts BaumDienst's Bluetooth service with the flag true, then returns the status reported by
 * CategoryHost.currentStatus().
 */
package app.sync

import android.content.Context
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.baum.BaumDienst

suspend fun treeServiceStartTask(
    context: Context,
    helper: CategoryHost,
): Any? {
    BaumDienst.startBluetoothService(context, true)
    return CategoryHost.currentStatus()
}

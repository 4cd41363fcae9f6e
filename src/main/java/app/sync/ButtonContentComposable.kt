/*
 * Handles a button tap as a no-argument function, in one of two modes fixed at construction. Mode
 * 0 asks for the missing permissions from PhoneSyncHelper.REQUIRED_PERMISSIONS the first time.
 * After that it opens this app's system settings page. Mode 1 either refreshes state and starts
 * LocationHelper, or asks for fine and coarse location. Mode 0 starts a request only while the
 * shared pendingSource and pendingType are both empty.
 */
package app.sync

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import app.permission.PermissionRequester
import app.sync2.PhoneSyncHelper
import app.tracking.service.LocationHelper
import app.ui.refreshState

class ButtonContentComposable private constructor(
    private val mode: Int,
    private val context: Context,
    /**
     * Modus 0: steht auf true, sobald die Anrufrechte einmal angefragt
     * wurden; ein weiterer Tipp oeffnet dann die App-Einstellungen statt
     * einer neuen Anfrage.
     */
    private val requested: MutableState<Boolean>,
    private val launcher: PermissionRequester,
    private val pendingSource: MutableState<String>,
    private val pendingType: MutableState<String>,
) : () -> Unit {

    /**
     * The two secondary constructors differ only in the order of context, requested and launcher.
     * This order selects mode 1, and the other order selects mode 0.
     */
    constructor(context: Context, requested: MutableState<Boolean>, launcher: PermissionRequester, pendingSource: MutableState<String>, pendingType: MutableState<String>) : this(1, context, requested, launcher, pendingSource, pendingType)

    constructor(context: Context, launcher: PermissionRequester, requested: MutableState<Boolean>, pendingSource: MutableState<String>, pendingType: MutableState<String>) : this(0, context, requested, launcher, pendingSource, pendingType)

    override fun invoke() {
        when (mode) {
            0 -> {
                val context = context
                val launcher = launcher
                val missing = PhoneSyncHelper.REQUIRED_PERMISSIONS.filter {
                    context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
                }
                // A request is launched only once, only if something is missing and only if no
                // request is pending. For example, with requested false, two permissions missing
                // and both pending strings empty, both permissions are requested and the next tap
                // opens settings. When nothing is missing, a tap also opens settings.
                if (!requested.value && missing.isNotEmpty() && pendingSource.value.isEmpty() && pendingType.value.isEmpty()) {
                    requested.value = true
                    // While pendingType is non-empty, this branch cannot launch another request,
                    // so it stays blocked until something clears it.
                    pendingType.value = "calls"
                    launcher.launch(missing.toTypedArray())
                } else {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package",
                                context.packageName, null
                            ))
                    )
                }
            }
            else -> {
                val context = context
                val requested = requested

                // Only fine location is checked, so coarse-only access still takes the request
                // branch.
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    refreshState(context, pendingSource, pendingType)

                    // Then start LocationHelper
                    LocationHelper.start(context)
                } else {
                    requested.value = false

                    launcher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                }
            }
        }
    }
}

/*
 * Handles a button tap as a no-argument function, in one of two modes fixed at construction. Mode
 * 0 asks for the missing permissions from PhoneSyncHelper.PHONE_PERMISSIONS the first time.
 * After that it opens this app's system settings page. Mode 1 either refreshes state and starts
 * LocationHelper, or asks for fine and coarse location. Mode 0 starts a request only while the
 * shared pendingSource and pendingType are both empty. Built with a kind alone, it is the label
 * content of a text button instead, each kind a single string label.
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
import D.r1_2
import G.p_2
import io.gitlab.sylanor.magnolienotes.R
import r.j0_2
import t0.d_2

class ButtonContentComposable private constructor(
    private val mode: Int,
    private val context: Context?,
    /**
     * Modus 0: steht auf true, sobald die Anrufrechte einmal angefragt
     * wurden; ein weiterer Tipp oeffnet dann die App-Einstellungen statt
     * einer neuen Anfrage.
     */
    private val requested: MutableState<Boolean>?,
    private val launcher: PermissionRequester?,
    private val pendingSource: MutableState<String>?,
    private val pendingType: MutableState<String>?,
) : () -> Unit, (j0_2, p_2, Int) -> Unit {

    /**
     * The two secondary constructors differ only in the order of context, requested and launcher.
     * This order selects mode 1, and the other order selects mode 0.
     */
    constructor(context: Context, requested: MutableState<Boolean>, launcher: PermissionRequester, pendingSource: MutableState<String>, pendingType: MutableState<String>) : this(1, context, requested, launcher, pendingSource, pendingType)

    constructor(context: Context, launcher: PermissionRequester, requested: MutableState<Boolean>, pendingSource: MutableState<String>, pendingType: MutableState<String>) : this(0, context, requested, launcher, pendingSource, pendingType)

    override fun invoke() {
        when (mode) {
            0 -> {
                val context = context!!
                val launcher = launcher!!
                val requested = requested!!
                val pendingSource = pendingSource!!
                val pendingType = pendingType!!
                val missing = PhoneSyncHelper.PHONE_PERMISSIONS.filter {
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
                val context = context!!
                val requested = requested!!

                // Only fine location is checked, so coarse-only access still takes the request
                // branch.
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    @Suppress("UNCHECKED_CAST") refreshState(context, pendingSource as MutableState<String?>, pendingType as MutableState<List<String>>)

                    // Then start LocationHelper
                    LocationHelper.start(context)
                } else {
                    requested.value = false

                    launcher!!.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                }
            }
        }
    }

    /**
     * Shared instances; each one's kind selects a single string label.
     */
    companion object {

        val textButtonA = ButtonContentComposable(0)

        val textButtonB = ButtonContentComposable(1)

        val textButtonC = ButtonContentComposable(2)

        val textButtonD = ButtonContentComposable(3)

        val buttonA = ButtonContentComposable(4)

        val buttonB = ButtonContentComposable(5)

        val textButtonE = ButtonContentComposable(6)

        val textButtonF = ButtonContentComposable(7)

        /** The contact takeover's confirm (TimeEntryContent kind 2) and the label of OptionalDecorationContent's first kind: apply the changes. */
        @JvmField val buttonContent = buttonA
    }

    constructor(kind: Int) : this(kind, null, null, null, null, null)

    override fun invoke(scope: j0_2, currentComposer: p_2, changedFlags: Int) {

        @androidx.annotation.StringRes
        val stringRes = when (mode) {
            0 -> R.string.sync_server
            1 -> R.string.sync_find_computer
            2 -> R.string.app_cancel
            3 -> R.string.app_save
            4 -> R.string.sync_changes_apply
            5 -> R.string.sync_changes_discard
            6 -> R.string.sync_server_close
            else -> R.string.app_cancel
        }

        val composer = currentComposer
        val changed = changedFlags

        // The text is emitted unless changed masked with 17 equals 16 and composer.B() returns
        // true; in that case composer.P() runs instead.
        if (changed and 17 != 16 || !composer.B()) {
            r1_2.b(
                d_2.e(stringRes, composer),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070,
            )
        } else {
            composer.P()
        }

        return
    }
}

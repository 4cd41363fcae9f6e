/*
 * Dispatches a one-argument callback to one of three permission-gated actions. The mode is chosen
 * by which secondary constructor is used; the three take the same argument types in different
 * orders. Mode 0 calls loadEntries in the given scope, but first requests BLUETOOTH_CONNECT on API
 * S and above when enabling without that permission. Mode 1 runs ToastCoroutine when contacts
 * permission is held; otherwise it stores the identifier and requests read and write contacts
 * permissions. Mode 2 hands an ActionTask with argument 4 to withContactsPermission.
 */
package app.sync

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import app.contact.CategoryHost
import app.permission.PermissionRequester
import io.gitlab.sylanor.magnolienotes.hasBluetoothPermission
import io.gitlab.sylanor.magnolienotes.hasContactsPermission
import io.gitlab.sylanor.magnolienotes.withContactsPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The primary constructor is private, so mode can only be 0, 1 or 2, set by the secondary
 * constructors below.
 */
internal class PermissionActionHandler private constructor(
    private val mode: Int,
    private val permissions: PermissionRequester,
    private val context: Context,
    private val scope: CoroutineScope,
    private val repository: CategoryHost,
    private val valueState: MutableState<Any?>,
) : (Any?) -> Unit {

    // The order of the constructor arguments selects the mode.
    constructor(
        permissions: PermissionRequester,
        context: Context,
        scope: CoroutineScope,
        repository: CategoryHost,
        valueState: MutableState<Any?>,
    ) : this(1, permissions, context, scope, repository, valueState)

    /**
     * Putting scope before context selects mode 0.
     */
    constructor(
        permissions: PermissionRequester,
        scope: CoroutineScope,
        context: Context,
        repository: CategoryHost,
        valueState: MutableState<Any?>,
    ) : this(0, permissions, context, scope, repository, valueState)

    /**
     * Putting scope and repository first selects mode 2.
     */
    constructor(
        scope: CoroutineScope,
        repository: CategoryHost,
        permissions: PermissionRequester,
        context: Context,
        valueState: MutableState<Any?>,
    ) : this(2, permissions, context, scope, repository, valueState)

    override fun invoke(first: Any?) {
        when (this.mode) {
            0 -> {
                val aktiv = first as Boolean
                // loadEntries runs directly when disabling, when the permission is already
                // granted, or below API S; e.g. aktiv true on API 30 skips the request.
                if (aktiv && !hasBluetoothPermission(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions.launch(Manifest.permission.BLUETOOTH_CONNECT)
                } else {
                    scope.launch { loadEntries(aktiv, context, repository, valueState) }
                }
            }
            1 -> {
                val kennung = first as String
                if (hasContactsPermission(context)) {
                    scope.launch { ToastCoroutine(repository, kennung, context).run() }
                } else {
                    // The identifier is written to the shared state before the request is
                    // launched; no action runs in this branch.
                    valueState.value = kennung
                    permissions.launch(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS))
                }
            }
            else -> {
                // The permission check and the state handling are left to withContactsPermission,
                // unlike mode 1, which does them inline.
                withContactsPermission(
                    permissions,
                    context,
                    valueState,
                    ActionTask(scope, repository, first as String, 4),
                )
            }
        }
    }
}

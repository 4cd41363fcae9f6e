/*
 * Alias of androidx.activity.compose.ManagedActivityResultLauncher under its compiled name c.i_2
 * (G0(input) = launch) and its readable names app.permission.PermissionRequester (launch, submit),
 * app.activity.PermissionRequester and picker.PermissionRequester, and is itself an ActivityResultLauncher
 * (as ActionTask casts it). It holds the real launcher that
 * rememberLauncherForActivityResult gave (a.b_2.Z) and hands every call on to it; two views of one
 * launcher are equal.
 */
package c

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

class i_2(private val launcher: ManagedActivityResultLauncher<Any?, Any?>) : ActivityResultLauncher<Any?>(),
    app.permission.PermissionRequester, app.activity.PermissionRequester, picker.PermissionRequester {
    fun G0(input: Any?) = launcher.launch(input)

    override fun launch(input: Any?) = launcher.launch(input)

    override fun submit(input: Any?) = launcher.launch(input)

    override fun launch(input: Any?, options: ActivityOptionsCompat?) = launcher.launch(input, options)

    override fun unregister() = launcher.unregister()

    override val contract get() = launcher.contract

    override fun equals(other: Any?) = other is i_2 && other.launcher == launcher

    override fun hashCode() = launcher.hashCode()
}

/* Readable alias of androidx.activity.result.ActivityResultLauncher (launch); c.i_2 implements it. */
package app.activity

interface PermissionRequester {
    fun launch(input: Any?)
}

/* Readable alias of androidx.activity.result.ActivityResultLauncher (launch; submit = launch); c.i_2 implements it. */
package app.permission

interface PermissionRequester {
    fun launch(input: Any?)

    fun submit(input: Any?)
}

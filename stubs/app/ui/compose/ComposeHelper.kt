/* Readable alias of the Compose runtime's mutableStateOf under app.ui.compose (G.d_2.z): wrap makes a state holding the value. */
package app.ui.compose

object ComposeHelper {
    @JvmStatic
    fun wrap(value: Any?): MutableState = G.d_2.z(value)
}

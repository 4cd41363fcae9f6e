/*
 * Alias of androidx.compose.ui.platform.actionmodecallback.MenuItemOption (internal in Compose) under
 * its compiled name: c(option) is the id and order of the option with that ordinal (Copy 0, Paste 1,
 * Cut 2, SelectAll 3), which equal the ordinal.
 */
package m

object j_2 {
    @JvmStatic
    fun c(option: Int): Int = option
}

/*
 * Renders the buttons for clearing a pending attachment: mode 0 shows one clear button, any other
 * mode a row with a confirm-clear and a reset button. The click handlers are remembered, so they
 * must be built during composition and survive recomposition until their keys change.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import io.gitlab.sylanor.magnolienotes.daten.Anhang

class EntryContentComposable(
    val onAction: (Any?) -> Unit,
    val anhang: Anhang,
    val stateHolder: MutableState<Anhang?>,
    val mode: Int,
) {
    // The pending attachment as the actions take it (cleared to null by each of them).
    private val zustand get() = G.p0_2(stateHolder as androidx.compose.runtime.State<Any?>)

    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                // Recreated only when onAction or anhang changes; the zustand it captures is read
                // once at that point.
                D.M0_2.f(
                    onClick = remember(onAction, anhang) { ClearAttachmentAction(onAction, anhang, zustand, 0) },
                    content = ButtonResourcesAlt.clearLabel,
                )
            }
            else -> {
                Row(
                    horizontalArrangement = r.j_2.a,
                    verticalAlignment = S.b_2.j,
                ) {
                    D.M0_2.f(
                        onClick = remember(onAction, anhang) { ClearAttachmentAction(onAction, anhang, zustand, 1) },
                        content = ButtonResourcesAlt.confirmClearLabel,
                    )
                    // Remembered without keys, so the first ResetStateAction and the zustand it
                    // captured stay for as long as this call site is composed.
                    D.M0_2.f(
                        onClick = remember { ResetStateAction(10, zustand) },
                        content = ButtonResourcesAlt.resetLabel,
                    )
                }
            }
        }
    }
}

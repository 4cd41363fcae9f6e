package app.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * A window of the day that is on or off (TrashScreenLambda kind 4): on ([enabled]) from [start] to [end], in
 * minutes of the day. Despite its name no file reads a payment or purchase from it; nothing builds one yet.
 */
data class PaymentUpdate(val enabled: Boolean, val start: Int, val end: Int)

/** TrashScreenLambda kind 4's start (kind 11) and end (12) items: [state] gets which of the two is picked. */
class BalanceSurface(private val kind: Int, private val state: G.h0_2) : () -> Unit {
    override fun invoke() {
        state.value = kind
    }
}

/** The avatar's semantics (TrashScreenLambda's last kind, kind 2 here): a reader hears the three texts. */
class ElementContact(private val first: String, private val second: String, private val third: String, @Suppress("unused") private val kind: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        (receiver as SemanticsPropertyReceiver).contentDescription = listOf(first, second, third).filter { it.isNotBlank() }.joinToString(" ")
    }
}

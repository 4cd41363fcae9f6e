/*
 * The compiled-style view of androidx.compose.runtime.ScopeUpdateScope that G.p_2.t() and
 * runtime.GroupComposer.endRestartGroup() return: f(block), and the writes `.d = block` and
 * `.updateBlock = block`, each hand the restart block on to the real updateScope. The block gets
 * the G.p_2 view of the composer that recomposes it.
 */
package G

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope

class RestartScope(private val scope: ScopeUpdateScope) : ScopeUpdateScope {
    override fun updateScope(block: (Composer, Int) -> Unit) = scope.updateScope(block)

    fun f(block: Any) {
        @Suppress("UNCHECKED_CAST")
        val restart = block as Function2<Any?, Any?, Any?>
        scope.updateScope { composer, changed -> restart(p_2.of(composer), changed) }
    }

    var d: Any? = null
        set(value) {
            field = value
            if (value != null) f(value)
        }

    var updateBlock: Any?
        get() = d
        set(value) {
            d = value
        }
}

/*
 * Filters notes (kind 0) and tasks (any other kind). An item passes when its type's toggle in
 * filterOptions is on and HtmlEncoder includes it; otherwise it passes only when
 * hasMatchingConnection finds a match for its partners.
 */
package app.sync

import android.content.Context
import androidx.compose.runtime.MutableState
import app.deletion.HtmlEncoder
import app.ui.WischVerbindungen
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.hasMatchingConnection

class FilterPredicate(
    val filterOptions: WischVerbindungen,
    val context: Context,
    val state: MutableState<Any?>,
    val kind:Int) : (Any?) -> Boolean {
    override fun invoke(i: Any?): Boolean {
        when {
            kind == 0 -> {
                val i = i as Notiz
                return (if (filterOptions.notizen && HtmlEncoder.isIncludedNote(i)) true else {
                    hasMatchingConnection(context, filterOptions, G.p0_2(state), i.baumFreigabe?.partner?: emptyList<String>())
                })
            }

            else -> {
                val i = i as Aufgabe
                return (if (filterOptions.aufgaben && HtmlEncoder.isIncludedTask(i)) true else {
                    // A task with foreign origin fails this branch before hasMatchingConnection is
                    // called; for other tasks, both partners and delegatedTo are matched.
                    !i.hasForeignOrigin && hasMatchingConnection(context, filterOptions, G.p0_2(state), i.partners + i.delegatedTo)
                })
            }
        }
    }
}

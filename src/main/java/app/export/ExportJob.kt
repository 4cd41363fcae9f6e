package app.export

import app.ui.ConstantProvider
import app.ui.TimeStampAction
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import java.time.ZoneId

/**
 * TimeEntryItem's start or stop (kind 13): the running [entry] stops, or without one an entry titled [title] begins now
 * under the id that [idState] holds; either goes to [content] as a change of the stand (TimeStampAction) with nothing
 * to read back (ConstantProvider 1).
 */
class ExportJob(
    private val kind: Int,
    private val entry: Zeiteintrag?,
    private val title: String,
    private val content: Function2<Any?, Any?, Any?>,
    private val idState: G.h0_2,
) : () -> Unit {
    override fun invoke() {
        val aenderung = if (entry != null) TimeStampAction(entry, 1)
        else TimeStampAction(Zeiteintrag(idState.value as String, Zeiteintrag.jetzt(), calculationTz = ZoneId.systemDefault().id, titel = title), 0)
        content(aenderung, ConstantProvider(1))
    }
}

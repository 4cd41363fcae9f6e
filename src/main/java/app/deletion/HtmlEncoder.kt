package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/** HTML-Escapes des Monatsberichts (ReportHtml) und ob eine Notiz oder Aufgabe schon im Baum geteilt ist (FilterPredicate). */
object HtmlEncoder {
    fun escape(text: String): String = text.escapeHtml()

    fun isIncludedNote(notiz: Notiz): Boolean = notiz.baumFreigabe?.partner.orEmpty().isNotEmpty()

    fun isIncludedTask(aufgabe: Aufgabe): Boolean = aufgabe.standPartner.isNotEmpty()
}

package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/** HTML-Escapes des Monatsberichts (ReportHtml) und ob eine Notiz oder Aufgabe schon im Baum geteilt ist (FilterPredicate). */
object HtmlEncoder {
    fun escape(text: String): String = text.escapeHtml()

    fun isIncludedNote(notiz: Notiz): Boolean = notiz.baumFreigabe?.partner.orEmpty().isNotEmpty()

    fun isIncludedTask(aufgabe: Aufgabe): Boolean = aufgabe.standPartner.isNotEmpty()

    /** The canonical JSON text (ActionDispatcher2 17) and the order of its keys by their UTF-8 bytes (DispatchFunctionAdapter 4-10, 12). */
    fun encode(json: d2.m_2): String = JsonFormatter.format(json)
    fun compareUtf8(first: String, second: String): Int = java.util.Arrays.compareUnsigned(first.encodeToByteArray(), second.encodeToByteArray())
}

package app.sync2

import app.contact.ContactOrigin
import app.contact.SearchableText
import app.deletion.HierarchicalTask
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag

/**
 * Picks one behaviour by kind; input must already have the type that branch casts to, or the cast
 * throws ClassCastException. Kinds 0, 1, 2, 13 and 23 ignore input and return Unit.
 */
class LambdaDispatcher(val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {}
        1 -> {}
        2 -> {}
        5 -> { val task = input as HierarchicalTask
            task.task.id }
        7 -> { val entry = input as SearchableText
            val parts = listOf(entry.label, entry.name, entry.detail)
            // Blank parts are dropped so no empty field or stray separator appears. With label
            // "A", a blank name, detail "B" and source "X", the result is "A · B (X)"; if all
            // three are blank it is " (X)".
            val nonBlank = parts.filter { !it.isBlank() }
            nonBlank.joinToString(" · ") + " (" + entry.source + ")" }
        8 -> { val eingang = input as KontaktEingang
            eingang.freigabeId }
        13 -> {}
        14 -> { val anhang = input as Anhang
            val image = if (anhang.art == "image") {
                // matches() must fit the whole string, so src can only hold the data prefix and
                // base64 characters, none of them a quote that could close the attribute.
                val regex = Regex("data:image/(?:png|jpeg|webp|gif);base64,[A-Za-z0-9+/=\\r\\n]+")
                val daten = anhang.daten
                if (regex.matches(daten)) {
                    "<img alt='' src='" + daten + "'>"
                } else {
                    ""
                }
            } else {
                ""
            }
            // The ampersand is replaced first; doing it later would turn the entities made by the
            // other replacements into "&amp;lt;" and the like.
            val caption = anhang.name
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
            "<figure>" + image + "<figcaption>" + caption + "</figcaption></figure>" }
        15 -> { val factor = input as Float
            // Scales by 0.45, so 2.0 becomes 0.9.
            factor * 0.45F }
        16 -> { val origin = input as ContactOrigin
            val accountName = origin.accountName
            // A whitespace-only account name counts as missing, so the account type is shown
            // instead.
            if (accountName.isBlank()) {
                origin.accountType
            } else {
                accountName
            } }
        17 -> { val notiz = input as Notiz
            notiz.id }
        18 -> { val anhang = input as Anhang
            anhang.id }
        19 -> { val zeiteintrag = input as Zeiteintrag
            zeiteintrag.id }
        20 -> { val zeiteintrag = input as Zeiteintrag
            "conflict:" + zeiteintrag.id }
        23 -> Unit
        // Kinds 3, 4, 6, 9-12, 21, 22, 24 and the map entry wait in LambdaDispatcherParts.kt (out of the build).
        else -> Unit
    }
}

package app.contact

import io.gitlab.sylanor.magnolienotes.daten.KontaktAblehnung
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang

/** Eingang und Ablehnungen ohne die Einträge der gegebenen Karten (dieselbe Freigabe beim selben Partner). */
object ContactListOps {
    fun kontaktEingangOhneEintrag(eingang: List<KontaktEingang>, karten: List<KontaktEingang>): List<KontaktEingang> =
        eingang.filterNot { e -> karten.any { it.freigabeId == e.freigabeId && it.partnerId == e.partnerId } }

    fun kontaktAblehnungOhneEintrag(ablehnungen: List<KontaktAblehnung>, karten: List<KontaktEingang>): List<KontaktAblehnung> =
        ablehnungen.filterNot { a -> karten.any { it.freigabeId == a.freigabeId && it.partnerId == a.partnerId } }

    /** A query trimmed (ActionDispatcher2 16, FieldSelector 11). */
    fun text(query: String): String = query.trim()
}

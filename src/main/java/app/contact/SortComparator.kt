/*
 * Orders records of several kinds, with art choosing both the cast type and the key. Text keys are
 * compared in lowercase using Locale.ROOT, so the order does not depend on the device language.
 * The timestamp kinds use compareValues, which places null before any non-null value. Any other
 * art compares records by their JSON text.
 */
package app.contact

import io.gitlab.sylanor.magnolienotes.daten.KontaktAblehnung
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang
import java.util.Comparator
import java.util.Locale
import kotlin.comparisons.compareValues

/** Vergleicher für Listen; [art] wählt den verglichenen Typ und das Merkmal. */
class SortComparator(val art: Int) : RecordComparator {

    override fun compare(o: Any, o1: Any): Int = when (art) {
        // With Locale.ROOT, "apfel" and "Apfel" compare as equal, so their relative order is left
        // to the sort.
        0 -> compareValues(
            (o as ListenEintrag).name.lowercase(Locale.ROOT),
            (o1 as ListenEintrag).name.lowercase(Locale.ROOT),
        )
        1 -> compareValues((o as KontaktAblehnung).abgelehntAm, (o1 as KontaktAblehnung).abgelehntAm)
        2 -> compareValues((o as KontaktEingang).eingegangenAm, (o1 as KontaktEingang).eingegangenAm)
        3 -> compareValues(
            S1.d_2.v0((o as Eintragszeile).inhalt).lowercase(Locale.ROOT),
            S1.d_2.v0((o1 as Eintragszeile).inhalt).lowercase(Locale.ROOT),
        )
        4 -> compareValues((o as KontaktEingang).ablaufAm, (o1 as KontaktEingang).ablaufAm)
        5 -> compareValues((o as KontaktEingang).eingegangenAm, (o1 as KontaktEingang).eingegangenAm)
        else -> {
            // The comparison is on encoded text, not on values: {"n":10} sorts before {"n":2}
            // because the character 1 comes before 2.
            val kodierer = app.sync2.JsonEncoder
            compareValues(
                String(kodierer.encode(o as d2.y_2), Charsets.UTF_8),
                String(kodierer.encode(o1 as d2.y_2), Charsets.UTF_8),
            )
        }
    }
}

/** A comparator of records (ChainedComparator kinds 0, 1 compare by it first): SortComparator. */
interface RecordComparator : Comparator<Any>

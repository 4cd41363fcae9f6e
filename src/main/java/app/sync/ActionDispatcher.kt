package app.sync

import android.content.ContentProviderOperation

import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.CryptoDecryptor
import io.gitlab.sylanor.magnolienotes.daten.KontaktAblehnung
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang
import io.gitlab.sylanor.magnolienotes.daten.KontaktSpur
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.PendingPersonalDecision
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

import app.contact.CategoryHost
import app.contact.ContactListOps
import app.contact.ContactWriter
import app.contact.KontaktMatcher
import app.contact.SyncStateUtils
import app.deletion.ExportStrings
import app.deletion.HtmlEncoder
import app.deletion.JsonFormatter
import app.deletion.RecordEntry
import app.sync2.ErrorTabelleEintrag
import app.sync2.HashRing
import app.sync2.SyncService
import app.sync2.Ticket
import app.sync2.Ticket2
import app.work.ErrorTabelleCache
import app.work.TicketCache

import kotlin.jvm.internal.Ref

// Bündelt kleine Funktionsobjekte; index wählt den jeweiligen Fall.
@Suppress("UNCHECKED_CAST")
class ActionDispatcher(@JvmField val index: Int, @JvmField val target: Any?) : (Any?) -> Any? {
    /**
     * index selects the case, and param and target are cast unchecked, so a mismatched pairing
     * only fails with ClassCastException when invoked, not when constructed. Kinds 19-25 wait in
     * ActionDispatcherParts.kt (out of the build).
     */
    override fun invoke(param: Any?): Any? = when (index) {
        0 -> MagnolieApp.onHostReady(target as MagnolieApp, param as CategoryHost)
        // Copies the stand with a one-element list holding only this draft's eintrag as the first
        // constructor argument.
        1 -> (param as ZeiterfassungStand).copy(listOf((target as ZeitEntwurf).eintrag))
        2 -> {
            (target as Ablage).setzeAufgabenEltern((param as Aufgabe).id, "")
            Unit
        }
        // True while the entry's value is not yet a key of the map, so used as a filter it keeps
        // entries whose value has not been seen as a key.
        3 -> !(target as LinkedHashMap<Any?, Any?>).containsKey((param as Map.Entry<*, *>).value)
        4 -> {
            (target as ContactWriter).context.contentResolver.applyBatch("com.android.contacts",
                param as ArrayList<ContentProviderOperation>)
            Unit
        }
        5 -> SyncStateUtils.mitPartner(param as Baumzustand, target as Partner)
        6 -> {
            val alt = param as Baumzustand
            val karten = target as List<KontaktEingang>
            // The given cards are removed from the inbox and from the existing rejections before
            // new rejections are appended, so a rejected card is never in both lists.
            val kontaktEingang = ContactListOps.kontaktEingangOhneEintrag(alt.kontaktEingang, karten)
            val neueAblehnungen = karten.map { eingang ->
                KontaktAblehnung(eingang.freigabeId, eingang.partnerId, eingang.version, eingang.quelle,
                    KontaktMatcher.fingerabdruck(eingang.inhalt), System.currentTimeMillis())
            }
            // distinctBy keeps the first of several new rejections with the same share, partner
            // and fingerprint, so two cards with identical content yield one rejection carrying
            // the first card's version and quelle.
            // The rejections in the order they were made, ties by their source (ChainedComparator 0 over SortComparator 1).
            val kontaktAblehnungen = (ContactListOps.kontaktAblehnungOhneEintrag(alt.kontaktAblehnungen, karten) +
                neueAblehnungen.distinctBy { Triple(it.freigabeId, it.partnerId, it.fingerabdruck) })
                .sortedWith(app.contact.ChainedComparator(0, app.contact.SortComparator(1)) as Comparator<KontaktAblehnung>)
            alt.copy(kontaktEingang = kontaktEingang, kontaktAblehnungen = kontaktAblehnungen)
        }
        7 -> {
            val baumzustand = param as Baumzustand
            val spur = target as KontaktSpur
            // Eine vorhandene Spur derselben Freigabe beim selben Partner wird ersetzt.
            val kontaktSpuren = baumzustand.kontaktSpuren.filterNot {
                it.freigabeId == spur.freigabeId && it.partnerId == spur.partnerId
            }
            // The new trace goes at the end, so after any number of calls exactly one trace per
            // share and partner remains.
            baumzustand.copy(kontaktSpuren = kontaktSpuren + spur)
        }
        8 -> {
            val schluessel = param as String
            JsonFormatter.format(d2.n_2.c(schluessel)) + ":" +
                JsonFormatter.format((target as Map<String, d2.m_2>).getValue(schluessel))
        }
        // param is a column index; an index outside columnHeaders throws instead of emitting an empty
        // cell.
        9 -> "<th>" + HtmlEncoder.escape((target as ExportStrings).columnHeaders[param as Int]) + "</th>"
        10 -> {
            CryptoDecryptor.decrypt(param as ByteArray, target as CharArray)
            Unit
        }
        // An entry counts as expired already when expires equals the clock value.
        11 -> ((param as Map.Entry<*, *>).value as ErrorTabelleEintrag).expires <=
            (target as ErrorTabelleCache).clock()
        12 -> ((param as Map.Entry<*, *>).value as Ticket2).expires <=
            (target as HashRing).clock()
        13 -> ((param as Map.Entry<*, *>).value as Ticket).expires <=
            (target as TicketCache).clock()
        // The cast of param runs per element, so an empty list returns 0 without checking param.
        14 -> (target as ArrayList<RecordEntry>).count { it.kind == param as String }
        15 -> {
            val eintrag = param as PendingPersonalDecision
            (target as SyncService).freigaben.entscheide(eintrag.id, eintrag.entscheidung)
        }
        16 -> (param as Pair<*, *>).first == (target as TelefonPeer).id
        17 -> (target as DatabaseAction).invoke() as Boolean
        18 -> {
            (target as () -> Any?).invoke()
            Unit
        }
        else -> {
            (target as Ref.ObjectRef<d2.m_2>).element = param as d2.m_2
            Unit
        }
    }
}

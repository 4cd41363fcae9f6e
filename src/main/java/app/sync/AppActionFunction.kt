/*
 * Runs one of several UI actions, chosen by kind, on a single untyped argument that each branch
 * casts to the type it needs. Most branches change the tree state through
 * viewModel.ablage.aendereBaum and return Unit. Kind 10 returns a formatted string, kind 0 returns
 * a DisposeAction, and any other kind returns a sequence of kontoEintraege, which kind 5 reuses as
 * its flatMap step. Kind 1 re-announces the NSD service using the listener and identity held in
 * SessionHelpers. Kind 7 removes a partner from notes and tasks while holding
 * Ablage.SCHREIBSPERRE. Kind 8 accepts an inbox item; for a contact deletion it checks
 * permissions, version and lookup key before deleting the raw contact.
 */
package app.sync

import android.Manifest
import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.provider.ContactsContract
import androidx.compose.runtime.DisposableEffectScope
import app.contact.AppException
import app.contact.CategoryHost
import app.contact.ContactGroup
import app.contact.ContactWriter
import app.contact.Fingerprints
import app.sync2.JsonEncoder as JsonWriter
import app.contact.KontaktGruppe
import app.contact.KontaktMatcher
import app.contact.ServiceRegistrationListener
import app.contact.SuggestionFilter
import app.crypto.codec.MagnolieEncoder
import app.json.JsonValues
import app.lazy.SessionHelpers
import app.ui.DisposeAction
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.baum.KontaktNachricht
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import java.net.ServerSocket
import kotlin.jvm.functions.Function1

/* ---- Aktionen ---- */

class AppActionFunction(
    @JvmField val viewModel: CategoryHost,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The cast at the start of each branch fixes the argument type that kind expects, so a wrong
     * argument throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // The scope is only cast and not used further, and the result is always
            // DisposeAction(2, viewModel).
            p1 as DisposableEffectScope
            DisposeAction(2, viewModel)
        }
        1 -> {
            val name = p1 as String
            viewModel.ablage.aendereBaum(TreeUpdate(name, 3))
            // NSD-Dienst mit dem neuen Namen neu anmelden
            if (viewModel.ablage.baum.value.dienstAn) {
                val id = viewModel.selfIdentity()
                val server = viewModel.serverHolder.server
                // With a running server, the port is read from its socket, so the announced
                // service points to where the server actually listens; otherwise serverHolder.port
                // is used.
                val port = if (server != null) (server.socket as ServerSocket).localPort else viewModel.serverHolder.port
                SessionHelpers.nsdManager?.let { m ->
                    // Bereits laufende Anmeldung zuerst sauber abmelden
                    SessionHelpers.registrationListener?.let { l ->
                        runCatching { m.unregisterService(l) }
                    }
                    // The field is cleared before registering again, so a failed registration
                    // leaves no stale listener for the next unregister.
                    SessionHelpers.registrationListener = null
                    // If selfIdentity returns null, lastIdentity is used instead; if both are
                    // null, nothing is registered, and the old registration has already been
                    // removed.
                    val eigene = id ?: SessionHelpers.lastIdentity
                    if (eigene != null) {
                        SessionHelpers.lastIdentity = eigene
                        val info = NsdServiceInfo()
                        val kennung = eigene.kennung
                        info.serviceName = kennung
                        info.serviceType = "_magnolie._tcp"
                        info.port = port
                        info.setAttribute("kennung", kennung)
                        // The name is cut to 60 characters, so a 75-character name is announced
                        // with its first 60.
                        info.setAttribute("name", eigene.name.take(60))
                        info.setAttribute("fingerabdruck", Fingerprints.of(eigene.schluessel))
                        info.setAttribute("fassung", "1")
                        // The listener is stored before registerService, so the next rename can
                        // unregister it even while registration is still pending.
                        val listener = ServiceRegistrationListener(0)
                        SessionHelpers.registrationListener = listener
                        // Any exception from registerService is swallowed, and the stored listener
                        // stays set.
                        runCatching { m.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener) }
                    }
                }
            }
            Unit
        }
        2 -> {
            // FlagUpdate ignores its kind argument, so this only sets automatischWlan to the given
            // Boolean.
            viewModel.ablage.aendereBaum(FlagUpdate(1, p1 as Boolean))
            Unit
        }
        3 -> {
            viewModel.ablage.aendereBaum(TreeUpdate(p1 as String, 5))
            Unit
        }
        4 -> {
            // Dubletten-Vorschlag: vorhandenen Kontakt im System öffnen
            val id = p1 as String
            // Only a suggestion with both the matching id and art "dublette" is opened; any other
            // id does nothing.
            val vorschlag = viewModel.ablage.baum.value.kontaktVorschlaege
                .firstOrNull { it.id == id && it.art == "dublette" }
            if (vorschlag != null) {
                val context = viewModel.context
                val lookupKey = vorschlag.lookupKey
                // A blank lookup key opens nothing.
                if (lookupKey.isNotBlank()) {
                    val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey)
                    runCatching {
                        // FLAG_ACTIVITY_NEW_TASK allows starting an activity from a non-Activity
                        // context, and failures such as a missing handler are swallowed.
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
            }
            Unit
        }
        5 -> {
            val id = p1 as String
            // The unchecked cast lets a kind 11 instance act as the flatMap step, mapping each
            // partner string to its kontoEintraege sequence; because the sequence is lazy, the
            // search stops at the first group with the id.
            @Suppress("UNCHECKED_CAST")
            val gruppe = viewModel.kontaktPartner().asSequence()
                .flatMap(AppActionFunction(viewModel, 11) as (String) -> Sequence<KontaktGruppe>)
                .firstOrNull { it.id == id }
            // An unknown group id accepts nothing.
            if (gruppe != null) {
                viewModel.kontakteAnnehmen(gruppe.eintraege)
            }
            Unit
        }
        6 -> {
            val partner = p1 as String
            // All inbox contacts from this partner are accepted in one call; an empty filtered
            // list is still passed on.
            viewModel.kontakteAnnehmen(viewModel.ablage.baum.value.kontaktEingang.filter { it.partner == partner })
            Unit
        }
        7 -> {
            // Partner aus allen Freigaben und Aufgaben entfernen
            val kennung = p1 as String
            // Holding the write lock keeps the note, task and tree changes of one removal together
            // with respect to other writers that use the same lock.
            synchronized(Ablage.SCHREIBSPERRE) {
                // Every note shared with the partner loses them from partner and anhangPartner,
                // and also loses the sources that came from that partner.
                viewModel.ablage.notizen()
                    .filter { kennung in (it.baumFreigabe?.partner ?: emptyList()) }
                    .forEach { notiz ->
                        val freigabe = notiz.baumFreigabe!!
                        viewModel.ablage.setzeNotiz(
                            notiz.copy(baumFreigabe = freigabe.copy(
                                partner = freigabe.partner - kennung,
                                anhangPartner = freigabe.anhangPartner - kennung,
                                quellen = freigabe.quellen.filterNot { it.partner == kennung }
                            ))
                        )
                    }
                // A task matches if the partner is in standPartner or is its delegate; a matching
                // delegate becomes "", while another delegate is kept.
                viewModel.ablage.aufgaben()
                    .filter { kennung in it.standPartner || it.delegiertAn == kennung }
                    .forEach { aufgabe ->
                        viewModel.ablage.setzeAufgabe(aufgabe.copy(
                            standPartner = aufgabe.standPartner - kennung,
                            delegiertAn = aufgabe.delegiertAn.takeIf { it != kennung } ?: ""
                        ))
                    }
                viewModel.ablage.aendereBaum(TreeUpdate(kennung, 4))
            }
            Unit
        }
        8 -> {
            val stueckId = p1 as String
            val item = viewModel.ablage.baum.value.eingang.find { it.id == stueckId }
            if (item != null) {
                // Appointments are not accepted here; the message is shown and the item stays in
                // the inbox, because the removal further down is not reached.
                if (item.art == "termin") {
                    viewModel.showMessage(R.string.termin_annehmen)
                } else {
                    // Content that cannot be parsed gives null, so the item is neither processed
                    // nor removed.
                    val inhalt = runCatching {
                        JsonValues.asObject(JsonWriter.json.parseToJsonElement(item.inhalt))
                    }.getOrNull()
                    // Because && binds tighter than ||, only kontakt_loeschen needs both contact
                    // permissions; every other kind counts as permitted.
                    val berechtigt = item.art != "kontakt_loeschen"
                        || viewModel.context.checkSelfPermission(Manifest.permission.READ_CONTACTS) ==
                        PackageManager.PERMISSION_GRANTED && viewModel.context.checkSelfPermission(
                            Manifest.permission.WRITE_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED
                    if (inhalt != null && berechtigt) {
                        when (item.art) {
                            "kontakt_loeschen" -> {
                                val anforderung = item.von
                                // An invalid deletion throws out of invoke, so the item stays in
                                // the inbox.
                                val loeschung = MagnolieEncoder.parseContactDeletion(inhalt)
                                    ?: throw AppException(
                                        "Die Kontaktl\u00f6schung ist ung\u00fcltig oder hat eine unbekannte Fassung.",
                                        0
                                    )
                                val ablage = viewModel.ablage
                                val kontaktId = loeschung.kontaktId
                                val stand = ablage.baum.value.kontaktLoeschStaende
                                    .firstOrNull { it.partner == anforderung && it.kontaktId == kontaktId }
                                // Nur löschen, wenn die Anforderung neuer als der bekannte Löschstand ist
                                val aktuell = stand == null || KontaktMatcher.istNeuer(
                                    KontaktNachricht(
                                        loeschung.kontaktId,
                                        loeschung.version,
                                        loeschung.autor,
                                        loeschung.zeit,
                                        KontaktDaten()
                                    ),
                                    stand.version,
                                    stand.zeit
                                )
                                if (aktuell) {
                                    // The trace links this partner's contact id to a local raw
                                    // contact; without one, nothing is deleted, yet the item is
                                    // still removed below.
                                    val spur = ablage.baum.value.kontaktSpuren
                                        .firstOrNull { it.partner == anforderung && it.kontaktId == kontaktId }
                                    if (spur != null) {
                                        val writer = ContactWriter(viewModel.context)
                                        val journal = JournalWriter.getInstance(viewModel.context)
                                        val rawContactId = spur.rawContactId
                                        // Rows are captured and journaled before the delete, under
                                        // a key such as "contact-delete:p:k:3" for partner p,
                                        // contact k and version 3.
                                        val zeilen = writer.captureRows("delete", listOf(rawContactId))
                                        journal.record(
                                            "contact-delete",
                                            "contact-delete:" + anforderung + ":" + kontaktId + ":" + loeschung.version,
                                            zeilen
                                        )
                                        val lookupKey = spur.lookupKey
                                        // Profile raw contacts are never deleted.
                                        if (!ContactsContract.isProfileId(rawContactId)) {
                                            val kontakt = runCatching { writer.readContact(rawContactId) }.getOrNull()
                                            // Deletion goes ahead only if the raw contact still
                                            // carries the recorded lookup key; a mismatch or a
                                            // failed read leaves it untouched.
                                            if (kontakt != null && kontakt.lookupKey == lookupKey) {
                                                val operationen = arrayOf(
                                                    ContentProviderOperation.newDelete(
                                                        ContentUris.withAppendedId(
                                                            ContactsContract.RawContacts.CONTENT_URI,
                                                            rawContactId
                                                        )
                                                    ).build()
                                                )
                                                // Exceptions from applyBatch are not caught here, so
                                                // they leave the item in the inbox.
                                                writer.context.contentResolver
                                                    .applyBatch("com.android.contacts", arrayListOf(*operationen))
                                                ablage.aendereBaum(KontaktSpurUpdate(anforderung, loeschung, spur, 10))
                                                // Die Dubletten des Partners ohne den gelöschten Kontakt (SuggestionFilter Art 1).
                                                ablage.aendereBaum { SuggestionFilter(1, anforderung, ArrayList(it.kontaktVorschlaege.filter { v -> v.partner == anforderung &&
                                                    v.art == "dublette" && rawContactId != v.rawContactId && rawContactId != v.andereRawContactId }))(it) }
                                                viewModel.showMessage(R.string.kontakt_geloescht)
                                            }
                                        }
                                    }
                                }
                            }
                            else -> synchronized(Ablage.SCHREIBSPERRE) {
                                // Every kind other than kontakt_loeschen is imported as an
                                // accepted request, while holding the write lock.
                                viewModel.importContact(
                                    kennung = item.von,
                                    name = item.vonName,
                                    payloadJson = inhalt,
                                    acceptRequest = true
                                )
                            }
                        }
                        // This runs after every handled kind, including a skipped or stale
                        // deletion, so the item leaves the inbox; only a thrown exception prevents
                        // it.
                        viewModel.ablage.aendereBaum(TreeUpdate(stueckId, 6))
                    }
                }
            }
            Unit
        }
        9 -> {
            // This applies the same tree update that follows acceptance, without processing the
            // item's content.
            viewModel.ablage.aendereBaum(TreeUpdate(p1 as String, 6))
            Unit
        }
        // Kind 10 returns text rather than Unit: the duplicate-suggestion string resource
        // formatted with the argument.
        10 -> viewModel.context.getString(R.string.kontovorschlag_dublette, p1 as String)
        else -> viewModel.kontoEintraege(p1 as String).asSequence()
    }
}

/**
 * A switch of the tree as AppActionFunction kind 2 sets it: kind 1 is the own identity's "automatically in the WLAN"
 * (ComposeScreenLambda kind 1); no file names another.
 */
fun FlagUpdate(kind: Int, an: Boolean): (Baumzustand) -> Baumzustand = { it.copy(automatischWlan = an) }

package app.contact

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import app.sync.ActionDispatcher
import contacts.ContactGroupManager
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.baum.KontaktWert
import io.gitlab.sylanor.magnolienotes.journal.KontaktRohstand
import io.gitlab.sylanor.magnolienotes.journal.KontaktZeile
import java.util.Base64

/**
 * Liest Rohkontakte aus dem Kontakte-Provider als [AndroidContact], erfasst ihre Datenzeilen für
 * das Wiederherstellungsjournal und schreibt erfasste Stände zurück (ContactSync.applyChange). Mit [rawIds] liest
 * [readSnapshot] von einem Kontakt nur diese Rohkontakte.
 */
class ContactWriter(val context: Context, val rawIds: Set<Long>? = null) {

    /**
     * Die Kontakte mit den Lookup-Keys [uids], ihre Rohkontakte (nur [rawIds], wenn gegeben) zu einem gelesen: Daten
     * des ersten, alle Rohkontakte, Herkünfte und Versionen; vollständig, wenn jeder gefunden und ganz gelesen ist.
     */
    fun readSnapshot(uids: Set<String>): ContactSnapshot {
        val resolver = context.contentResolver
        var complete = true
        val kontakte = uids.mapNotNull { uid ->
            val contactId = resolver.query(Contacts.CONTENT_URI, arrayOf(Contacts._ID), Contacts.LOOKUP_KEY + "=?", arrayOf(uid), null)
                ?.use { if (it.moveToFirst()) it.getLong(0) else null }
            val roh = contactId?.let { id ->
                resolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts._ID), RawContacts.CONTACT_ID + "=? AND " + RawContacts.DELETED + "=0",
                    arrayOf(id.toString()), RawContacts._ID)?.use { c -> buildList { while (c.moveToNext()) add(c.getLong(0)) } }
            }.orEmpty().filter { rawIds == null || it in rawIds }.map { readContact(it) }
            if (roh.isEmpty() || null in roh) complete = false
            roh.filterNotNull().reduceOrNull { a, b ->
                a.copy(rawContactIds = a.rawContactIds + b.rawContactIds, herkuenfte = a.herkuenfte + b.herkuenfte, rawVersionen = a.rawVersionen + b.rawVersionen)
            }
        }
        return ContactSnapshot(kontakte, complete)
    }

    /**
     * Setzt die Gruppen von [daten] an den Rohkontakten von [kontakt] in einem Stapel hinter den [checks] (den Gruppen,
     * wie sie gelesen wurden; ContactGroupManager.buildMembershipOps) und liest ihn danach wieder. Kein Aufrufer
     * journalisiert dabei ([journal] ist immer false).
     */
    fun update(kontakt: AndroidContact, daten: KontaktDaten, @Suppress("UNUSED_PARAMETER") journal: Boolean, checks: List<ContentProviderOperation>): AndroidContact {
        val ops = ArrayList(checks)
        ContactGroupManager(context.contentResolver).buildMembershipOps(ops, kontakt.rawContactIds, kontakt.rawContactId, daten.groups, kontakt.details.groups, null)
        context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        return readSnapshot(setOf(kontakt.lookupKey)).kontakte.single()
    }

    /** Der Rohkontakt [rawContactId] mit seinen Daten; null, wenn er fehlt oder gelöscht ist. */
    fun readContact(rawContactId: Long): AndroidContact? {
        val resolver = context.contentResolver
        val roh = resolver.query(
            ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
            arrayOf(RawContacts.CONTACT_ID, RawContacts.ACCOUNT_TYPE, RawContacts.ACCOUNT_NAME, RawContacts.DATA_SET, RawContacts.SOURCE_ID),
            RawContacts.DELETED + "=0", null, null,
        )?.use { if (it.moveToFirst()) List(5) { i -> it.getString(i) } else null } ?: return null
        val contactId = roh[0]?.toLong() ?: 0L
        val (lookupKey, geaendert) = resolver.query(
            ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
            arrayOf(Contacts.LOOKUP_KEY, Contacts.CONTACT_LAST_UPDATED_TIMESTAMP), null, null, null,
        )?.use { if (it.moveToFirst()) (it.getString(0) ?: "") to it.getLong(1) else null } ?: ("" to 0L)
        val bau = ContactBuilder()
        var teile = listOf("", "", "", "", "")
        var jubilaeum = ""
        var alias = ""
        for (zeile in readRows(rawContactId)) {
            val wert = zeile.data.getOrNull(0).orEmpty()
            when (zeile.mime) {
                CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                    // N: family, given, middle, prefix, suffix (data3, data2, data5, data4, data6).
                    teile = listOf(3, 2, 5, 4, 6).map { zeile.data.getOrNull(it - 1).orEmpty() }
                    bau.displayName = wert
                }
                CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> bau.phones += KontaktWert(wert)
                CommonDataKinds.Email.CONTENT_ITEM_TYPE -> bau.emails += KontaktWert(wert)
                CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> bau.addresses += KontaktWert(wert)
                CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                    bau.company = wert
                    bau.jobTitle = zeile.data.getOrNull(3).orEmpty()
                }
                CommonDataKinds.Website.CONTENT_ITEM_TYPE -> if (bau.website.isEmpty()) bau.website = wert
                CommonDataKinds.Note.CONTENT_ITEM_TYPE -> bau.note = wert
                CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> alias = wert
                CommonDataKinds.Event.CONTENT_ITEM_TYPE -> when (zeile.data.getOrNull(1)?.toIntOrNull()) {
                    CommonDataKinds.Event.TYPE_BIRTHDAY -> bau.birthday = wert
                    CommonDataKinds.Event.TYPE_ANNIVERSARY -> jubilaeum = wert
                }
            }
        }
        bau.nameParts = teile
        bau.lastName = teile[0]
        bau.firstName = teile[1]
        val gruppen = ContactGroupManager(resolver).mapGroupsByRawId(setOf(rawContactId))?.get(rawContactId)
        return AndroidContact(
            lookupKey, rawContactId,
            bau.build().copy(groups = gruppen, alias = alias, jubilaeum = jubilaeum),
            contactId, listOf(ContactOrigin(roh[1].orEmpty(), roh[2].orEmpty(), roh[3].orEmpty(), roh[4].orEmpty(), lookupKey)),
            geaendert, mapOf(rawContactId to RawKontaktMetadaten()),
        )
    }

    /**
     * Die Rohstände der [rawContactIds] vor der Änderung [anlass] ("delete" ...): Konto, Quelle,
     * Datenzeilen, die gelesenen Daten und ihre Vergleichsform; fehlende Rohkontakte fehlen.
     */
    fun captureRows(anlass: String, rawContactIds: List<Long>): List<KontaktRohstand> = rawContactIds.mapNotNull { rawId ->
        val kontakt = readContact(rawId) ?: return@mapNotNull null
        val konto = context.contentResolver.query(
            ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId),
            arrayOf(RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, RawContacts.DATA_SET, RawContacts.SOURCE_ID, RawContacts.AGGREGATION_MODE),
            null, null, null,
        )?.use { if (it.moveToFirst()) List(4) { i -> it.getString(i) } + it.getInt(4).toString() else null } ?: return@mapNotNull null
        KontaktRohstand(
            rawId, konto[0], konto[1], konto[2], konto[3], konto[4]!!.toInt(), readRows(rawId),
            kontakt.details, KontaktMatcher.canonical(kontakt.details),
        )
    }

    /**
     * Schreibt erfasste Stände zurück: ein gelöschter Rohkontakt wird neu angelegt, ein seither
     * geänderter meldet KONFLIKT. Der Stapel geht an den Provider durch ActionDispatcher (Fall 4).
     */
    fun restore(staende: List<KontaktRohstand>): List<AttachmentReader> = staende.map { stand ->
        ContactSync.applyChange(stand, false, DeferredLookup(stand.rawContactId, this) as () -> AndroidContact?) {
            ActionDispatcher(4, this)(ArrayList(it))
        }
    }

    /**
     * Schreibt [daten] als Rohkontakt (ContactSync.buildOperations): ohne [alt] einen neuen, sonst über die Datenzeilen des
     * erfassten Stands [alt], dessen Gruppen und Foto bleiben. Gibt die ID des Rohkontakts zurück.
     */
    fun write(daten: KontaktDaten, alt: KontaktRohstand?): Long {
        val bleiben = alt?.rows.orEmpty().filter { it.mime == CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE || it.mime == CommonDataKinds.Photo.CONTENT_ITEM_TYPE }
        val ergebnis = context.contentResolver.applyBatch(ContactsContract.AUTHORITY,
            ContactSync.buildOperations((alt ?: KontaktRohstand(0)).copy(rows = zeilen(daten) + bleiben), alt != null))
        return alt?.rawContactId ?: ContentUris.parseId(ergebnis[0].uri!!)
    }

    /** Die Datenzeilen von [daten], wie [readContact] sie liest. */
    private fun zeilen(daten: KontaktDaten): List<KontaktZeile> = buildList {
        val n = KontaktMatcher.fieldValues(daten)
        add(KontaktZeile(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, listOf(daten.displayName, n[1], n[0], n[3], n[2], n[4])))
        daten.phones.forEach { add(KontaktZeile(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, listOf(it.wert))) }
        daten.emails.forEach { add(KontaktZeile(CommonDataKinds.Email.CONTENT_ITEM_TYPE, listOf(it.wert))) }
        daten.addresses.forEach { add(KontaktZeile(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, listOf(it.wert))) }
        if (daten.company.isNotBlank() || daten.jobTitle.isNotBlank()) add(KontaktZeile(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, listOf(daten.company, null, null, daten.jobTitle)))
        val einzeln = listOf(CommonDataKinds.Website.CONTENT_ITEM_TYPE to daten.website, CommonDataKinds.Note.CONTENT_ITEM_TYPE to daten.note, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE to daten.alias)
        einzeln.filter { it.second.isNotBlank() }.forEach { (mime, wert) -> add(KontaktZeile(mime, listOf(wert))) }
        listOf(CommonDataKinds.Event.TYPE_BIRTHDAY to daten.birthday, CommonDataKinds.Event.TYPE_ANNIVERSARY to daten.jubilaeum)
            .filter { it.second.isNotBlank() }.forEach { (art, wert) -> add(KontaktZeile(CommonDataKinds.Event.CONTENT_ITEM_TYPE, listOf(wert, art.toString()))) }
    }

    /** Die Datenzeilen eines Rohkontakts; die Fotospalte 15 als Base64, wie ContactSync sie schreibt. */
    private fun readRows(rawContactId: Long): List<KontaktZeile> = context.contentResolver.query(
        Data.CONTENT_URI,
        arrayOf(Data.MIMETYPE, Data.IS_PRIMARY, Data.IS_SUPER_PRIMARY) + Array(15) { "data${it + 1}" } + Array(4) { "data_sync${it + 1}" },
        Data.RAW_CONTACT_ID + "=?", arrayOf(rawContactId.toString()), Data._ID,
    )?.use { c ->
        buildList {
            while (c.moveToNext()) {
                val mime = c.getString(0) ?: continue
                add(KontaktZeile(mime, List(15) { spalte(c, 3 + it, mime == CommonDataKinds.Photo.CONTENT_ITEM_TYPE && it == 14) },
                    List(4) { c.getString(18 + it) }, c.getInt(1) != 0, c.getInt(2) != 0))
            }
        }
    }.orEmpty()

    private fun spalte(c: Cursor, index: Int, foto: Boolean): String? = when {
        c.isNull(index) -> null
        foto -> Base64.getEncoder().encodeToString(c.getBlob(index))
        else -> c.getString(index)
    }
}

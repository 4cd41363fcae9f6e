/*
 * Maps contact data to contacts provider column values and JSON text, merges raw contacts that
 * share one contact ID, and writes a stored raw contact back. applyChange reads the current
 * contact, compares it with the expected canonical state, then has buildOperations produce the
 * operation batch and hands it to the caller's batch function. buildOperations checks row counts
 * and byte sizes before creating any operation, and decodes photo data once so the rows can reuse
 * the bytes. Failures in reading, building or applying come back as result values instead of
 * exceptions.
 */
package app.contact

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import app.hashing.ComposeGroups
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.journal.KontaktRohstand
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.Base64

internal object ContactSync {

    /** Spaltenwerte der StructuredName-Zeile für eine [KontaktDaten]. */
    fun KontaktDaten.toValueMap(): Map<String, Any?> {
        // Positions 2 to 4 of the field list fill middle name, prefix and suffix; family, given
        // and display name come from the properties.
        val f = KontaktMatcher.fieldValues(this)
        return mapOf(
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME to nachname,
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME to vorname,
            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME to f[2],
            ContactsContract.CommonDataKinds.StructuredName.PREFIX to f[3],
            ContactsContract.CommonDataKinds.StructuredName.SUFFIX to f[4],
            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME to anzeigename,
        )
    }

    /** JSON-Textform aus Anzeigename und vCard-Namen einer [KontaktDaten]. */
    fun KontaktDaten.toJsonString(): String {
        val pairs = mapOf<String, JsonElement>(
            "anzeigename" to JsonPrimitive(anzeigename),
            "vcardName" to JsonArray(vcardNames.map { JsonPrimitive(it) }),
        )
        // The keys appear in the order of the map above.
        return JsonObject(pairs).toString()
    }

    /**
     * Fasst Rohkontakte mit gemeinsamer Kontakt-ID zu je einem Android-Kontakt zusammen.
     * Die Reihenfolge folgt der Reihenfolge ihres ersten Auftretens.
     */
    fun mergeRecords(roh: ArrayList<AndroidContact>): ArrayList<AndroidContact> =
        roh.groupBy { it.contactId }
            .mapTo(ArrayList()) { (contactId, group) ->
                val first = group.first()
                // Passes the next record first and the merged result so far second, so records A,
                // B, C give mergeDaten(C, mergeDaten(B, A.details)).
                val daten = group.drop(1).fold(first.details) { acc, next ->
                    KontaktMatcher.mergeDaten(next.details, acc)
                }
                // The first non-blank lookup key wins, or an empty one if none has any, and the
                // smallest raw ID is used. Groups become null as soon as one record has none,
                // otherwise all groups are merged. In rawVersionen a later record overwrites an
                // earlier version for the same raw key.
                AndroidContact(
                    lookupKey = group.firstOrNull { it.lookupKey.isNotBlank() }?.lookupKey ?: "",
                    rawContactId = group.minOf { it.rawContactId },
                    daten = daten.copy(
                        groups = if (group.any { it.details.groups == null }) null
                            else KontaktMatcher.mergeLists(group.flatMap { it.details.groups ?: emptyList() }),
                    ),
                    contactId = contactId,
                    rawContactIds = group.map { it.rawContactId }.toSet(),
                    herkuenfte = group.flatMap { it.origins }.distinct(),
                    providerGeaendert = if (group.any { it.providerChanged <= 0 }) {
                        // One non-positive change value makes the merged value 0: values 5 and 0
                        // give 0, while 5 and 9 give 9.
                        0L
                    } else {
                        group.maxOf { it.providerChanged }
                    },
                    rawVersionen = group.flatMap { it.rawVersions.entries }
                        .associate { (raw, version) -> raw to version },
                )
            }

    /**
     * Baut den Operationsstapel, der einen Rohkontakt aus [rohstand] schreibt: bei
     * [bestehend] werden seine Datenzeilen ersetzt, sonst wird er neu angelegt.
     */
    fun buildOperations(
        rohstand: KontaktRohstand,
        bestehend: Boolean,
    ): ArrayList<ContentProviderOperation> {
        // One operation is kept for the raw contact insert or the delete, so at most 399 data rows
        // fit. Each row needs a non-blank MIME type, at most 15 data values and at most 4 sync
        // values.
        require(rohstand.rows.size + 1 <= 400)
        require(rohstand.rows.all { row ->
            row.mime.isNotBlank() && row.data.size <= 15 &&
                row.sync.size <= 4
        })
        // The UTF-8 byte lengths of the four account strings are summed, with null counting as 0.
        val accountBytes = listOf(
            rohstand.accountName,
            rohstand.accountType,
            rohstand.dataSet,
            rohstand.sourceId,
        ).sumOf { it?.toByteArray(Charsets.UTF_8)?.size?.toLong() ?: 0L }
        // Dekodierte Fotodaten je Zeilenindex, für den Stapel weiter unten
        val photos = LinkedHashMap<Int, ByteArray>()
        // Keeps a running size that starts at the account bytes plus 512. Each row adds its MIME
        // bytes, a further 512 and its data and sync bytes, and the total must stay within 716,800
        // after every row. For 20 account bytes the start is 532, and a row with a 30-byte MIME
        // type and one 10-byte value brings it to 1,084. A photo's column 14 is Base64-decoded and
        // counted at its decoded size, and invalid Base64 throws. Only the checks and the filled
        // photo map are used afterwards.
        rohstand.rows.foldIndexed(accountBytes + 512L) { rowIndex, acc, row ->
            val dataBytes = acc + row.mime.toByteArray(Charsets.UTF_8).size + 512 + row.data.foldIndexed(0L) { column, sum, value ->
                if (value == null) sum else sum + if (row.mime == ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE && column == 14) {
                    Base64.getDecoder().decode(value).also { photos[rowIndex] = it }.size
                } else value.toByteArray(Charsets.UTF_8).size
            } + row.sync.filterNotNull().sumOf { it.toByteArray(Charsets.UTF_8).size.toLong() }
            require(dataBytes <= 716_800L)
            dataBytes
        }
        val ops = ArrayList<ContentProviderOperation>()
        val rawId = rohstand.rawContactId
        // An existing raw contact keeps its row and loses all its data rows. A new one is inserted
        // first, at index 0, so the rows below can refer back to its ID.
        if (bestehend) {
            ops += ContentProviderOperation
                .newDelete(Data.CONTENT_URI)
                .withSelection(
                    "${ContactsContract.Data.RAW_CONTACT_ID}=?",
                    arrayOf(rawId.toString()),
                )
                .build()
        } else {
            ops += ContentProviderOperation
                .newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, rohstand.accountName)
                .withValue(RawContacts.ACCOUNT_TYPE, rohstand.accountType)
                .withValue(RawContacts.DATA_SET, rohstand.dataSet)
                .withValue(RawContacts.SOURCE_ID, rohstand.sourceId)
                .withValue(RawContacts.AGGREGATION_MODE, rohstand.aggregationMode)
                .build()
        }
        rohstand.rows.forEachIndexed { rowIndex, row ->
            val builder = ContentProviderOperation.newInsert(Data.CONTENT_URI).run {
                if (bestehend) withValue(
                    ContactsContract.Data.RAW_CONTACT_ID,
                    rawId,
                ) else withValueBackReference(
                    ContactsContract.Data.RAW_CONTACT_ID,
                    0,
                )
            }.withValue(ContactsContract.Data.MIMETYPE, row.mime)
            // Null data values are skipped, so those columns stay unset.
            row.data.forEachIndexed { index, value ->
                value?.let {
                    builder.withValue(
                        ComposeGroups.indexedKey(index + 1, "data"),
                        if (row.mime == ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE && index == 14) {
                            // The earlier pass stored an entry for every non-null photo column 14,
                            // so this lookup finds the decoded bytes.
                            photos.getValue(rowIndex)
                        } else it,
                    )
                }
            }
            // Unlike data columns, sync columns (Data.SYNC1 to SYNC4) are written even when null.
            row.sync.forEachIndexed { index, value -> builder.withValue("data_sync${index + 1}", value) }
            // Booleans are stored as 1 or 0.
            builder.withValue(ContactsContract.Data.IS_PRIMARY, if (row.primary) 1 else 0)
                .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, if (row.superPrimary) 1 else 0)
            ops += builder.build()
        }
        return ops
    }

    /**
     * Schreibt [stand] zurück. Weicht der aktuelle Kontakt vom erwarteten Stand ab,
     * wird ohne [geraeteKonflikt] nur ein Konflikt gemeldet.
     */
    fun applyChange(
        stand: KontaktRohstand,
        geraeteKonflikt: Boolean,
        aktuellLesen: () -> AndroidContact?,
        batchAnwenden: (List<ContentProviderOperation>) -> Unit,
    ): AttachmentReader {
        // A read that throws stops before anything is written. A null result counts as no contact,
        // so buildOperations later inserts a new raw contact.
        val vorhanden = runCatching(aktuellLesen).getOrElse {
            return AttachmentReader.NICHT_SCHREIBBAR
        }
        if (vorhanden != null) {
            // When the stored state has no groups, the current groups are dropped before
            // comparing, so differing groups alone raise no conflict.
            val falsch = KontaktMatcher.canonical(
                if (stand.daten.groups == null) vorhanden.details.copy(groups = null) else vorhanden.details,
            ) != stand.expected
            // With geraeteKonflikt set, a mismatch is overwritten instead of being reported.
            if (falsch && !geraeteKonflikt) return AttachmentReader.KONFLIKT
        }
        // Size limits and bad photo data from buildOperations end up here as unwritable.
        val ops = runCatching { buildOperations(stand, vorhanden != null) }
            .getOrElse { return AttachmentReader.NICHT_SCHREIBBAR }
        // Any exception from applying the batch counts as unwritable, and only a batch that
        // completes counts as restored.
        return runCatching { batchAnwenden(ops) }
            .fold(
                onSuccess = { AttachmentReader.WIEDERHERGESTELLT },
                onFailure = { AttachmentReader.NICHT_SCHREIBBAR },
            )
    }
}

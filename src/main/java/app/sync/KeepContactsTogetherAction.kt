/*
 * Handles a duplicate-contact suggestion by telling the Android contacts provider to keep its two
 * raw contacts aggregated, then marks the suggestion handled in the stored tree. Both raw
 * contacts' rows are captured and journaled first, so a journal entry exists even when the ids are
 * unusable and nothing changes.
 */
package app.sync

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import app.contact.CategoryHost
import app.contact.ContactWriter
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter

internal class KeepContactsTogetherAction(
    private val holder: CategoryHost,
    private val entryId: String,
) {
    suspend operator fun invoke() {
        val ablage = holder.ablage
        val vorschlag =
            ablage.baum.value.kontaktVorschlaege.firstOrNull { it.id == entryId && it.art == "dublette" } ?: return
        val ctx = holder.context
        val cw = ContactWriter(ctx)
        val journal = JournalWriter.getInstance(ctx)
        val rawId1 = vorschlag.rawContactId
        val rawId2 = vorschlag.andereRawContactId
        val gruppe = cw.captureRows("keep-together", listOf(rawId1, rawId2))
        journal.record("contact-keep-together", "keep-together:$entryId", gruppe)
        // Non-positive or identical ids can't form a pair, so ids 7 and 7 stop here after
        // journaling.
        if (rawId1 <= 0 || rawId2 <= 0 || rawId1 == rawId2) return

        // Ask the contacts provider to always aggregate both raw contacts into one contact (it takes
        // aggregation exceptions as updates only).
        val op = ContentProviderOperation
            .newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI)
            .withValue(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER)
            .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, rawId1)
            .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, rawId2)
            .build()
        ctx.contentResolver.applyBatch(ContactsContract.AUTHORITY, arrayListOf(op))
        // This runs only after applyBatch returns; if the batch throws, the suggestion stays
        // unmarked.
        ablage.aendereBaum {
            BaumVerstaerkung.markiereKontaktAlsBearbeitet(
                baum = it,
                bearbeitet = entryId,
            )
        }
    }
}

/*
 * Routes a two-argument callback to a contact-tree change or a contact import, chosen by the mode
 * fixed at construction. Modes 0 to 2 cast the arguments to an identifier plus a string or boolean
 * and pass a change object to repository.treeState.aendereBaum; every other mode imports a JSON
 * payload for the repository's import target.
 */
package app.sync

import app.contact.AppException
import app.contact.CategoryHost
import app.contact.PartnerUpdater
import app.contact.TreeAddressChange
import app.json.JsonObject
import utils.Toolkit as ByteUtils

internal class ContactImportHandler(
    private val repository: CategoryHost,
    private val mode: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(importId: Any?, value: Any?) {
        when (this.mode) {
            0 -> {
                val kennung = importId as String
                val adresse = value as String
                repository.treeState.aendereBaum(TreeAddressChange(0, kennung, adresse))
            }
            1 -> {
                val kennung = importId as String
                val beruehrungen = value as Boolean
                repository.treeState.aendereBaum(PartnerUpdater(1, kennung, beruehrungen))
            }
            // Modes 1 and 2 both build a PartnerUpdater and differ only in its first argument, 1
            // versus 0.
            2 -> {
                val kennung = importId as String
                val dauerhaft = value as Boolean
                repository.treeState.aendereBaum(PartnerUpdater(0, kennung, dauerhaft))
            }
            else -> {
                val art = importId as String
                val inhalt = value as JsonObject
                val expectedTargetId = repository.importTargetId
                // Throws IllegalStateException before any partner lookup when no import target id
                // is set.
                checkNotNull(expectedTargetId) { "Der Kontaktimport besitzt kein bestätigtes Ziel." }
                val target = repository.findPartner(expectedTargetId)
                // version is non-null only when the partner exists, is confirmed, and its
                // "fassung" value, narrowed to Int, is in kontaktImportFassungen; e.g. fassung 3
                // with versions [2, 3] passes, 4 fails.
                val version = target?.takeIf { it.bestaetigt }?.let { partner ->
                    ByteUtils.longOf(inhalt, "fassung")?.toInt()?.takeIf(partner.kontaktImportFassungen::contains)
                }
                if (target == null || !target.bestaetigt || version == null) {
                    throw AppException("contact_import_receiver_required", 0)
                }
                // Reached only after every check above has passed.
                repository.importContact(expectedTargetId, art, inhalt, false)
            }
        }
    }
}

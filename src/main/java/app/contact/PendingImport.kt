/*
 * Holds an import preview together with the partner, device, contacts and version it belongs to.
 */
package app.contact

data class PendingImport(
    val preview: ImportPreview,
    val partner: String,
    val device: String,
    val contacts: ArrayList<AndroidContact>,
    val version: Int,
) {
    // Textform unter dem Namen "Offen"
    override fun toString(): String =
        "Offen(vorschau=$preview, partner=$partner, geraet=$device, kontakte=$contacts, fassung=$version)"
}

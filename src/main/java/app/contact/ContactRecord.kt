/*
 * Holds one Android contact as an immutable record: lookup key, chosen raw contact id and the set
 * of all its raw ids, parsed details, origins, a provider change value and per-raw-id metadata
 * that may be null. The alias and the getters below let callers use English names for the
 * German-named fields.
 */
package app.contact

import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten

/** The Android contact under the English name most callers use. */
typealias AndroidContact = AndroidKontakt

data class AndroidKontakt(
    val lookupKey: String,
    val rawContactId: Long,
    val daten: KontaktDaten,
    val contactId: Long,
    val rawContactIds: Set<Long>,
    val herkuenfte: List<Kontaktherkunft>,
    val providerGeaendert: Long,
    val rawVersionen: Map<Long, RawKontaktMetadaten?>
) {
    /**
     * Builds a contact with a single raw contact, so rawContactIds is just that id; for example,
     * rawContactId 7 gives the set {7}.
     */
    constructor(
        lookupKey: String,
        rawContactId: Long,
        daten: KontaktDaten,
        contactId: Long,
        herkuenfte: List<Kontaktherkunft>,
        providerGeaendert: Long,
        rawVersionen: Map<Long, RawKontaktMetadaten?>
    ) : this(
        lookupKey = lookupKey,
        rawContactId = rawContactId,
        daten = daten,
        contactId = contactId,
        rawContactIds = setOf(rawContactId),
        herkuenfte = herkuenfte,
        providerGeaendert = providerGeaendert,
        rawVersionen = rawVersionen
    )

    /**
     * Only rawContactId changes here, and rawContactIds keeps its old contents.
     */
    fun withRawContactId(rawContactId: Long): AndroidKontakt = copy(rawContactId = rawContactId)

    // The English names the callers use for the same fields.
    val id get() = contactId
    val details get() = daten
    val origins get() = herkuenfte
    val providerChanged get() = providerGeaendert
    val rawVersions get() = rawVersionen
}

package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

/**
 * Every field except id has a default, so kotlinx.serialization can decode records that omit those
 * fields.
 */
@Serializable
data class Aufgabe(
    val id: String,
    val titel: String = "",
    val notiz: String = "",
    val faellig: String = "",
    val prio: Int = 2,
    val erledigt: Boolean = false,
    val erinnern: Boolean = false,
    val vorlaufTage: Int = 0,
    val erinnerungsMinute: Int = 480,
    val herkunft: String = "",
    val vonZweig: String = "",
    val fremdId: String = "",
    val delegiertAn: String = "",
    val angelegt: Long = 0L,
    val geaendert: Long = 0L,
    @JvmField val uid: String = "",
    val parentUid: String = "",
    val order: Int = 0,
    val standPartner: List<String> = emptyList(),
    val ursprungApp: String = "",
) {
    /** Anzeigetitel mit Notiz-Rückfall. */
    fun displayTitle(): String = titel.ifBlank { notiz.lineSequence().firstOrNull() ?: "" }
    val anzeigeTitel: String get() = displayTitle()
    /**
     * True only when both fremdId and herkunft are set; either one alone does not count.
     */
    val hasForeignOrigin: Boolean get() = fremdId.isNotEmpty() && herkunft.isNotEmpty()
}

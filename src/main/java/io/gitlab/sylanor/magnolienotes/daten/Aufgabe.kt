/*
 * Holds one task as an immutable, serializable record whose fields all have defaults except id.
 * Read-only getters with English names forward to the German-named fields, so other readers see
 * the same data under a second set of names. The display title falls back from the title to the
 * note's first line. A static copy entry point lets Java callers build a changed copy by choosing,
 * field by field, between the old value and a new one.
 */
package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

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
    /**
     * Recomputed on every read, so it always follows the current titel and notiz, e.g. titel " "
     * with notiz "Milch\nBrot" gives "Milch".
     */
    val anzeigeTitel: String get() = displayTitle()
    // The names under which the task's HTML view (ActionLambda kind 11) reads it.
    val displayTitle: String get() = displayTitle()
    val dueDate: String get() = faellig
    val priority: Int get() = prio
    val done: Boolean get() = erledigt
    val note: String get() = notiz
    // The names under which FilterPredicate reads the partners it is shared with and delegated to.
    val partners: List<String> get() = standPartner
    val delegatedTo: String get() = delegiertAn
    /**
     * True only when both fremdId and herkunft are non-empty; either one alone counts as no
     * foreign origin.
     */
    val hasForeignOrigin: Boolean get() = fremdId.isNotEmpty() && herkunft.isNotEmpty()
    /**
     * Set once from erinnerungsMinute at construction and left out of serialization, so it never
     * appears in stored data.
     */
    @kotlinx.serialization.Transient @JvmField val reminderMinute: Int = erinnerungsMinute

    companion object {
        /**
         * The compiled copy-with-defaults as Java calls it: bit i of [mask] set keeps the current
         * value of field i (0 id … 19 ursprungApp), a clear bit takes the argument.
         */
        @JvmStatic
        fun copy(
            a: Aufgabe, id: String?, titel: String?, notiz: String?, faellig: String?, prio: Int, erledigt: Boolean,
            erinnern: Boolean, vorlaufTage: Int, erinnerungsMinute: Int, herkunft: String?, vonZweig: String?,
            fremdId: String?, delegiertAn: String?, angelegt: Long, geaendert: Long, uid: String?, parentUid: String?,
            order: Int, standPartner: List<String>?, ursprungApp: String?, mask: Int,
        ): Aufgabe {
            // A clear bit with a null argument throws NullPointerException. Example: mask 0xFFFDF
            // (bits 0–19 set except bit 5) takes only erledigt from the arguments.
            fun <T> wahl(bit: Int, alt: T, neu: T?): T = if (mask and (1 shl bit) != 0) alt else neu!!
            // The arguments follow the constructor's declaration order, so each bit index matches
            // a field position; reordering the fields would shift what each bit selects.
            return Aufgabe(
                wahl(0, a.id, id), wahl(1, a.titel, titel), wahl(2, a.notiz, notiz), wahl(3, a.faellig, faellig),
                wahl(4, a.prio, prio), wahl(5, a.erledigt, erledigt), wahl(6, a.erinnern, erinnern),
                wahl(7, a.vorlaufTage, vorlaufTage), wahl(8, a.erinnerungsMinute, erinnerungsMinute),
                wahl(9, a.herkunft, herkunft), wahl(10, a.vonZweig, vonZweig), wahl(11, a.fremdId, fremdId),
                wahl(12, a.delegiertAn, delegiertAn), wahl(13, a.angelegt, angelegt), wahl(14, a.geaendert, geaendert),
                wahl(15, a.uid, uid), wahl(16, a.parentUid, parentUid), wahl(17, a.order, order),
                wahl(18, a.standPartner, standPartner), wahl(19, a.ursprungApp, ursprungApp),
            )
        }
    }
}

/*
 * Pairs a contact list with a flag marking whether it is complete.
 */
package app.contact

data class ContactSnapshot(val kontakte: List<AndroidContact>, val complete: Boolean) {
    override fun toString(): String = "KontaktSnapshot(kontakte=$kontakte, vollstaendig=$complete)"
}

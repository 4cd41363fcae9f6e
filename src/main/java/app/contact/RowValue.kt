package app.contact

import io.gitlab.sylanor.magnolienotes.baum.KontaktWert

/**
 * Pairs a row id with its KontaktWert; equality compares both fields.
 */
data class RowValue(val rowId: Long, val value: KontaktWert) {
    // Textform unter dem Namen "Zeile"
    override fun toString(): String = "Zeile(id=$rowId, wert=$value)"
}

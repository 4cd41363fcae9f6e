/*
 * Holds one full sync's prepared notes, shareable tasks and request flag.
 */
package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe

internal data class VollsyncPlan(
    val notizen: ArrayList<VorbereiteteNotiz>,
    val aufgaben: ArrayList<Aufgabe>,
    val syncAnfrage: Boolean,
)

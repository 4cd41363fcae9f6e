package io.gitlab.sylanor.magnolienotes.journal

import kotlinx.serialization.Serializable

/** Klartext eines App-Daten-Journal-Eintrags: Notizen und Baum. */
@Serializable
internal data class AppDatenNutzlast(
    val notizen: String,
    val baum: String,
)

package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from serialized input.
 */
@Serializable
data class ZeitFeiertag(
    val date: String, // lokales Tagesdatum im Format YYYY-MM-DD
    val name: String,
    val country: String,
    val nationwide: Boolean = false,
    val regions: Set<String> = emptySet(), // z.B. DE-BW, DE-BY
)

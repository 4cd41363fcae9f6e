package io.gitlab.sylanor.magnolienotes.journal

import kotlinx.serialization.Serializable

/**
 * Manifest einer Nutzlast.
 *
 * [hash]: Hash der Nutzlast.
 * [size]: Größe der Nutzlast.
 * [schema]: Manifest-Schema-Version; fehlt sie beim Einlesen, gilt 1.
 */
@Serializable
data class NutzlastManifest(
    val hash: String,
    val size: Long,
    val schema: Int = 1,
)

package io.gitlab.sylanor.magnolienotes.journal

import kotlinx.serialization.Serializable

/** Beschreibt einen Schnappschuss im Journal; die Nutzlast liegt verschlüsselt daneben. */
@Serializable
data class SnapshotManifest(
    val id: String,
    @JvmField val createdAt: Long,
    val kind: String,
    val reason: String,
    @JvmField val source: String = "",
    val hash: String = "",
    val size: Long = 0,
)

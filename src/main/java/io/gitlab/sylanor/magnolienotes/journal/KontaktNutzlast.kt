package io.gitlab.sylanor.magnolienotes.journal

import kotlinx.serialization.Serializable

/** Klartext einer Kontakt-Mutation: Kontakt-Rohstände und eindeutige Mutations-ID. */
@Serializable
internal data class KontaktNutzlast(
    val contacts: List<KontaktRohstand>,
    val mutationId: String,
)

package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

/**
 * Ein Notizbuch mit [id] und [name].
 */
@Serializable
data class Notizbuch(
    val id: String,
    val name: String,
)

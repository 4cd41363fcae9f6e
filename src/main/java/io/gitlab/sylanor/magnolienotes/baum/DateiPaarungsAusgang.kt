/*
 * Plain kotlinx.serialization data record of two strings, a Long and a Boolean.
 */
package io.gitlab.sylanor.magnolienotes.baum

import kotlinx.serialization.Serializable

/**
 * When decoded input omits abgeschlossen, its default false is used.
 */
@Serializable
data class DateiPaarungsAusgang(
    val id: String,
    val anfrage: String,
    val gueltigBis: Long,
    val abgeschlossen: Boolean = false,
)

/*
 * Plain kotlinx.serialization data record of two strings and a Long gueltigBis, all required.
 */
package io.gitlab.sylanor.magnolienotes.baum

import kotlinx.serialization.Serializable

@Serializable
data class DateiPaarungsBeleg(
    val anfrage: String,
    val antwort: String,
    val gueltigBis: Long,
)

/*
 * Serializable record tying a partner and id to a version, source and stand.
 */
package io.gitlab.sylanor.magnolienotes.daten

import kotlinx.serialization.Serializable

/**
 * Only partner and id lack defaults, so decoded input must supply both.
 */
@Serializable
data class NotizQuelle(
    val partner: String,
    val id: String,
    val version: Long = 0,
    val quelle: String = "",
    /** -1, wenn nicht gesetzt. */
    val stand: Long = -1,
)

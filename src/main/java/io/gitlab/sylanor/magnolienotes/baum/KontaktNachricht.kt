package io.gitlab.sylanor.magnolienotes.baum

import kotlinx.serialization.Serializable

/** Ein Kontakt des Partners [autor] unter seiner Kennung [kontaktId], in der Fassung [version] vom Zeitpunkt [zeit]. */
@Serializable
data class KontaktNachricht(
    val kontaktId: String,
    val version: Long,
    val autor: String,
    val zeit: Long,
    val daten: KontaktDaten,
)

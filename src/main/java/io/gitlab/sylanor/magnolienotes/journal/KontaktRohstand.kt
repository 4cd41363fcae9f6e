package io.gitlab.sylanor.magnolienotes.journal

import kotlinx.serialization.Serializable

/** Roher Stand eines Kontakts aus dem Kontakte-Provider: Konto, Quelle und Datenzeilen. */
@Serializable
data class KontaktRohstand(
    val rawContactId: Long,
    val accountName: String? = null,
    val accountType: String? = null,
    val dataSet: String? = null,
    val sourceId: String? = null,
    val aggregationMode: Int = 0,
    val rows: List<KontaktZeile> = emptyList(),
)

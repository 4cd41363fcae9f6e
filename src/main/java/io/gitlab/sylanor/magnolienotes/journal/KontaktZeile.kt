package io.gitlab.sylanor.magnolienotes.journal

import kotlinx.serialization.Serializable

/**
 * Defaults let input omit data, sync and both primary flags. A column the provider holds no value
 * in is null (ContactSync skips null data columns and writes null sync columns).
 */
@Serializable
data class KontaktZeile(
    val mime: String,
    val data: List<String?> = emptyList(),
    val sync: List<String?> = emptyList(),
    val primary: Boolean = false,
    val superPrimary: Boolean = false,
)

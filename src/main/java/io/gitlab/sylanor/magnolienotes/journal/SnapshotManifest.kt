package io.gitlab.sylanor.magnolienotes.journal

import kotlinx.serialization.Serializable

/**
 * Beschreibt einen Schnappschuss im Journal; die Nutzlast liegt verschlüsselt daneben. Seine Quelle
 * nennt [source] (android-app-data, android-system-contacts); die Zusammenfassung (SnapshotSummaryContent)
 * liest als [detail] seine Kennung und als [note] seinen Anlass.
 */
@Serializable
data class SnapshotManifest(
    val id: String,
    @JvmField val createdAt: Long,
    val kind: String,
    val reason: String,
    @JvmField val source: SnapshotSource = SnapshotSource(""),
    /** Hash und Größe seiner verschlüsselten Nutzlast (Journal.add). */
    val payload: NutzlastManifest = NutzlastManifest("", 0),
    @JvmField val detail: String = id,
    @JvmField val note: String = reason,
) {
    /** What its restore needs: its id and kind (ActionTask kind 15). */
    val restoreMode: Pair<String, String> get() = id to kind
}

/** Die Quelle eines Schnappschusses unter ihrem Namen. */
@Serializable
data class SnapshotSource(@JvmField val name: String)

package app.deletion

import io.gitlab.sylanor.magnolienotes.daten.Bestand
import kotlinx.serialization.json.Json

/** Die Vorschau einer entschlüsselten Sicherung (StoragePreview.vorschau) ist der entschlüsselte Bestand selbst. */
typealias Settings = Bestand

/** Vorschau eines entschlüsselten Bestands: sein JSON, wie JournalWriter.append es nimmt, und der Bestand. */
fun Bestand.toStoragePreview(): StoragePreview = StoragePreview(Json.encodeToString(Bestand.serializer(), this), this)

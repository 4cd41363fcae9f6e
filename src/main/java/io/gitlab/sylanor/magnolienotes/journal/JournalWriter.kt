package io.gitlab.sylanor.magnolienotes.journal

import android.content.Context
import app.crypto.codec.JournalInterval
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import java.util.UUID
import kotlinx.serialization.json.Json

/** Schreibt Schnappschüsse der Ablage ins Wiederherstellungsjournal, nach Intervall und bis zum eingestellten Maximum. */
class JournalWriter(val context: Context) {
    companion object {
        private val json = Json { encodeDefaults = false }

        @Volatile
        @JvmStatic
        var instance: JournalWriter? = null

        @JvmStatic
        fun getInstance(context: Context): JournalWriter =
            instance ?: synchronized(this) { instance ?: JournalWriter(context.applicationContext).also { instance = it } }

        /** Reads the journal's snapshots again into the shared state the start collects (after a setting or a delete). */
        @JvmStatic
        fun refresh(writer: JournalWriter) {
            writer.entries.entries()
        }
    }

    val preferences = context.getSharedPreferences("wiederherstellungsjournal", Context.MODE_PRIVATE)
    val entries = Journal.get(context)

    val interval: JournalInterval
        get() = preferences.getString("interval", null)?.let { runCatching { JournalInterval.valueOf(it) }.getOrNull() } ?: JournalInterval.TAEGLICH
    val maximum: Int get() = preferences.getInt("maximum", 10)

    /** Schreibt einen Schnappschuss, wenn das Intervall seit dem letzten abgelaufen ist. */
    fun journalisieren() {
        val abstand = interval.millis
        if (abstand <= 0L) return
        val letzter = entries.entries().value.firstOrNull()?.createdAt ?: 0L
        if (System.currentTimeMillis() - letzter >= abstand) write("interval", false)
    }

    /** Schreibt einen Schnappschuss der aktuellen Ablage; [force] schreibt auch bei abgeschaltetem Journal. */
    fun write(reason: String, force: Boolean): SnapshotManifest? {
        if (!force && interval == JournalInterval.AUS) return null
        val ablage = Ablage.hole(context)
        return schreibe(reason, "android-app-data", ablage.bestand.value, ablage.baum.value)
    }

    /** Schreibt vor einem Lauf mit dem Partner [source] einen Schnappschuss der aktuellen Ablage, auch bei abgeschaltetem Journal (JournalWriteTask). */
    fun write(reason: String, source: String): SnapshotManifest {
        val ablage = Ablage.hole(context)
        return schreibe(reason, source, ablage.bestand.value, ablage.baum.value)
    }

    /** Legt einen übernommenen Bestand (als JSON) unter der Kennung [id] ins Journal; true bei Erfolg. */
    fun append(bestandJson: String, id: String): Boolean = runCatching {
        val bestand = Json { ignoreUnknownKeys = true }.decodeFromString(Bestand.serializer(), bestandJson)
        schreibe("import", id, bestand, Ablage.hole(context).baum.value)
    }.isSuccess

    private fun schreibe(reason: String, source: String, bestand: Bestand, baum: Baumzustand): SnapshotManifest {
        val manifest = SnapshotManifest(UUID.randomUUID().toString(), System.currentTimeMillis(), "app", reason, SnapshotSource(source))
        val nutzlast = AppDatenNutzlast(
            json.encodeToString(Bestand.serializer(), bestand),
            json.encodeToString(Baumzustand.serializer(), baum),
        )
        return entries.add(manifest, nutzlast).also { trimToMaximum() }
    }

    /**
     * Legt die Rohstände von Kontakten vor einer Änderung ins Journal (Art "contacts", Quelle
     * "android-system-contacts"), auch bei abgeschaltetem Intervall: [anlass] wird der Grund,
     * [mutationId] kennzeichnet die Änderung.
     */
    fun record(anlass: String, mutationId: String, kontakte: List<KontaktRohstand>): SnapshotManifest {
        val manifest = SnapshotManifest(UUID.randomUUID().toString(), System.currentTimeMillis(), "contacts", anlass, SnapshotSource("android-system-contacts"))
        return entries.add(manifest, KontaktNutzlast(kontakte, mutationId)).also { trimToMaximum() }
    }

    /** Löscht die ältesten Schnappschüsse über dem Maximum. */
    fun trimToMaximum() {
        entries.entries().value.drop(maximum).forEach { entries.delete(it.id) }
    }
}

package io.gitlab.sylanor.magnolienotes.journal

import android.content.Context
import app.crypto.codec.AndroidKeyProvider
import app.crypto.codec.JournalFileFilter
import app.deletion.sha256Hex
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

/** Das Wiederherstellungsjournal im privaten Speicher: je Schnappschuss ein Manifest (.json) und die Nutzlast (.bin). */
class Journal(private val ordner: File) {
    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun get(context: Context) = Journal(File(context.filesDir, "wiederherstellungsjournal"))

        /** Der zuletzt gelesene Stand, geteilt von allen Journal-Objekten (der Start sammelt ihn). */
        private val stand = MutableStateFlow<List<SnapshotManifest>>(emptyList())
    }

    /** Die Schnappschüsse, neueste zuerst: liest den Ordner neu in den geteilten Stand. */
    fun entries(): StateFlow<List<SnapshotManifest>> {
        stand.value = (ordner.listFiles(JournalFileFilter(0)) ?: emptyArray())
            .mapNotNull { runCatching { json.decodeFromString(SnapshotManifest.serializer(), it.readText()) }.getOrNull() }
            .sortedByDescending { it.createdAt }
        return stand
    }

    /** Verschlüsselt die Nutzlast (AES-GCM, Schlüssel im Android-Keystore) und legt ihr Manifest an. */
    internal fun add(manifest: SnapshotManifest, nutzlast: AppDatenNutzlast): SnapshotManifest =
        ablegen(manifest, json.encodeToString(AppDatenNutzlast.serializer(), nutzlast))

    /** Legt die Rohstände einer Kontakt-Mutation ab, verschlüsselt wie die App-Daten. */
    internal fun add(manifest: SnapshotManifest, nutzlast: KontaktNutzlast): SnapshotManifest =
        ablegen(manifest, json.encodeToString(KontaktNutzlast.serializer(), nutzlast))

    private fun ablegen(manifest: SnapshotManifest, klar: String): SnapshotManifest {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Ein Keystore-Schlüssel erzeugt den IV (12 Bytes) selbst und lehnt einen mitgegebenen ab.
        cipher.init(Cipher.ENCRYPT_MODE, AndroidKeyProvider())
        val daten = cipher.iv + cipher.doFinal(klar.toByteArray())
        val fertig = manifest.copy(payload = NutzlastManifest(sha256Hex(klar), daten.size.toLong()))
        ordner.mkdirs()
        File(ordner, "${fertig.id}.bin").writeBytes(daten)
        File(ordner, "${fertig.id}.json").writeText(json.encodeToString(SnapshotManifest.serializer(), fertig))
        entries()
        return fertig
    }

    /** Entschlüsselt die Nutzlast eines Schnappschusses und prüft ihren Hash. */
    internal fun read(manifest: SnapshotManifest): AppDatenNutzlast =
        json.decodeFromString(AppDatenNutzlast.serializer(), entschluesseln(manifest))

    /** Die Kontakt-Rohstände eines Schnappschusses der Art "contacts". */
    internal fun readKontakte(manifest: SnapshotManifest): KontaktNutzlast =
        json.decodeFromString(KontaktNutzlast.serializer(), entschluesseln(manifest))

    private fun entschluesseln(manifest: SnapshotManifest): String {
        val daten = File(ordner, "${manifest.id}.bin").readBytes()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, AndroidKeyProvider(), GCMParameterSpec(128, daten, 0, 12))
        val klar = cipher.doFinal(daten, 12, daten.size - 12).decodeToString()
        check(sha256Hex(klar) == manifest.payload.hash)
        return klar
    }

    fun delete(id: String) {
        File(ordner, "$id.json").delete()
        File(ordner, "$id.bin").delete()
        entries()
    }
}

/*
 * Turns raw bytes from an input stream into a note attachment stored as a base64 data URL.
 * importStream reads at most 8 MiB through readBounded, then createAttachment detects the real
 * MIME type from the content, checks it against the declared type, cleans the display name and
 * builds an Anhang. Failures come back as a ReadResult with a null attachment and an ImportStatus;
 * cancellation is rethrown instead.
 */
package app.sync

import app.deletion.DataUrlParser
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.concurrent.CancellationException

object AttachmentImporter {
    /**
     * 8 MiB, or 8,388,608 bytes, applied to every import whatever its type.
     */
    private const val bildgroesse_max = 8 * 1024 * 1024

    /**
     * Empty input gives LEER, and content whose type detectMime cannot tell gives UNGUELTIG before
     * the declared type is looked at.
     */
    fun createAttachment(declaredType: String?, angezeigterName: String, roh: ByteArray): ReadResult {
        if (roh.isEmpty()) return ReadResult(null, ImportStatus.LEER)
        val pruefMime = DataUrlParser.detectMime(roh) ?: return ReadResult(null, ImportStatus.UNGUELTIG)
        // Declared type loses case and parameters, so "Image/JPG; x=1" becomes "image/jpg", which
        // the next step normalises to "image/jpeg".
        val deklariert = declaredType.orEmpty().trim().lowercase().substringBefore(';')
        // A missing or generic octet-stream declaration trusts the detected type; any other
        // declaration must match it exactly or the result is UNGUELTIG.
        val deklarierenLeer = deklariert.isEmpty() || deklariert == "application/octet-stream"
        val norm = if (deklariert == "image/jpg") "image/jpeg" else deklariert
        val konsistent = deklarierenLeer || norm == pruefMime

        if (!konsistent) return ReadResult(null, ImportStatus.UNGUELTIG)

        // Keeps only the part after the last / or \, so a/b\c.png becomes c.png.
        val einedeutigerName = angezeigterName.substringAfterLast('/').substringAfterLast('\\')
        // Drops control characters and caps the name at 180 chars; a blank result falls back to a
        // name from the detected type, where anything other than PDF, JPEG, PNG or WebP gets a
        // .gif name.
        val name = einedeutigerName.filterNot { it.isISOControl() }.trim().take(180)
            .ifBlank {
                if (pruefMime ==
                    "application/pdf"
                ) {
                    "document.pdf"
                } else "image.${when (pruefMime) { "image/jpeg" -> "jpg"; "image/png" -> "png"; "image/webp" -> "webp"; else -> "gif"
                }}"
            }

        // The data URL always carries the detected MIME type, never the declared one.
        val dataUrl = "data:${pruefMime};base64,${java.util.Base64.getEncoder().encodeToString(roh)}"
        return ReadResult(
            Anhang(
                id = Ablage.kennung(),
                name = name,
                mime = if (pruefMime == "application/pdf") "pdf" else "image",
                dataUrl = dataUrl,
            ),
            null,
        )
    }

    // Returns null as soon as the stream holds more than maxBytes.
    fun readBounded(strom: InputStream, maxBytes: Int): ByteArray? {
        // Initial capacity is capped at 64 KiB, so a large limit does not preallocate its full
        // size.
        val buffer = ByteArrayOutputStream(minOf(maxBytes, 64 * 1024))
        val part = ByteArray(64 * 1024)
        var size = 0
        while (true) {
            // Asks for at most one byte past the limit: with maxBytes 10 and 10 bytes already
            // read, the next read requests 1 byte, and if it arrives size becomes 11 and null is
            // returned.
            val read = strom.read(part, 0, minOf(part.size, maxBytes + 1 - size))
            if (read < 0) return buffer.toByteArray()
            if (read ==
                0
            ) {
                // A zero-byte read is simply retried.
                continue
            }
            size += read
            if (size > maxBytes) return null
            buffer.write(part, 0, read)
        }
    }

    fun importStream(strom: InputStream, declaredType: String?, name: String): ReadResult {
        return try {
            strom.use { raw ->
                val maxBytes = bildgroesse_max
                // Read errors become LESEN, while cancellation is rethrown so it is not swallowed.
                val bytes = try {
                    readBounded(raw, maxBytes)
                } catch (c: CancellationException) {
                    throw c
                } catch (e: Exception) {
                    // Returns from importStream straight out of use, which still closes the
                    // stream.
                    return ReadResult(null, ImportStatus.LESEN)
                }
                if (bytes == null) ReadResult(null, ImportStatus.ZU_GROSS) else createAttachment(declaredType, name, bytes)
            }
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            // Covers failures from closing the stream or from createAttachment.
            ReadResult(null, ImportStatus.LESEN)
        }
    }
}

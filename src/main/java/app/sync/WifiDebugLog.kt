/*
 * Keeps an opt-in, bounded log of connection stage events as JSON lines under filesDir. It builds
 * them, with an optional redacted crash text prefix, into a report object. record writes only
 * while both the enabled and wifi preferences are true, and buildReport, also reached through
 * snapshot, throws while they are not. Both run under one lock held in the companion, so every
 * instance shares it and appends and reads of the file never overlap.
 */
package app.sync

import android.content.Context
import app.json.JsonArray
import app.json.JsonCodec
import app.json.JsonElement
import app.json.JsonObject
import app.json.JsonValues
import java.io.File
import java.io.FileInputStream

/**
 * WLAN-Debugberichte sind opt-in. Die Protokolldatei enthält nur
 * Verbindungsereignisse; Absturzberichte werden erst beim Erstellen des
 * Berichts gelesen und redigiert.
 */
class WifiDebugLog(context: Context) {
    private val appContext = context.applicationContext
    @JvmField val prefs = context.applicationContext
        .getSharedPreferences("magnolie_developer", Context.MODE_PRIVATE)
    /** Taps toward switching the developer flag on (PrefsEnabledState kind 0). */
    @JvmField var count = 0
    private val logFile = File(context.applicationContext.filesDir, "diagnostics/wlan-debug.jsonl")

    fun isEnabled(): Boolean = prefs.getBoolean("enabled", false) &&
        prefs.getBoolean("wifi", false)

    fun record(stage: String, transport: String, failure: Boolean = false) = synchronized(lock) {
        // Stages outside the companion set, and transports other than wifi or bluetooth, are
        // dropped without notice.
        if (isEnabled() && stage in stages && transport in setOf("wifi", "bluetooth")) {
            val event = JsonObject(linkedMapOf(
                "time_ms" to JsonValues.number(System.currentTimeMillis()),
                "stage" to JsonValues.string(stage),
                "transport" to JsonValues.string(transport),
                "failure" to JsonValues.bool(failure))
            )
            // File errors are swallowed so a failed write does not reach the caller.
            runCatching {
                logFile.parentFile?.mkdirs()
                // At most MAX_EVENTS - 1 old lines are kept, so the new event makes 128. A file
                // above 64 KiB is dropped and starts again with this event alone.
                val existing = if (logFile.isFile && logFile.length() <= MAX_BYTES) {
                    logFile.readLines().takeLast(MAX_EVENTS - 1)
                } else emptyList()
                logFile.writeText((existing + event.toString()).joinToString("\n", postfix = "\n"))
            }
        }
    }

    /** The diagnostics report under the name the desktop's diagnostics request reads it (BluetoothConnectTask). */
    fun snapshot(includeCrash: Boolean): JsonObject = buildReport(includeCrash)

    fun buildReport(includeCrash: Boolean): JsonObject = synchronized(lock) {
        if (!isEnabled()) throw IllegalStateException("developer_wifi_disabled")
        // An oversized or missing file, or any single line that fails to parse, gives an empty
        // event list rather than a partial one.
        val events = runCatching {
            logFile.takeIf { it.isFile && it.length() <= MAX_BYTES }
                ?.readLines()
                ?.takeLast(MAX_EVENTS)
                ?.map { JsonCodec.parse(it) }
                .orEmpty()
        }.getOrElse { emptyList() }
        val values = linkedMapOf<String, JsonElement>(
            "format" to JsonValues.number(1),
            "app_version" to JsonValues.string("1.0.21"),
            "events" to JsonArray(events),
        )
        if (includeCrash) {
            val crash = runCatching {
                val dir = File(appContext.filesDir, "diagnostics")
                // The current crash file is preferred, and the .old copy is read only when the
                // first is not a regular file.
                listOf(File(dir, "magnolie-crash.txt"), File(dir, "magnolie-crash.txt.old"))
                    .firstOrNull { it.isFile }
                    ?.readCrashPrefix()
            }.getOrNull()
            values["crash_report"] = JsonObject(linkedMapOf(
                "available" to JsonValues.bool(crash != null),
                "text" to JsonValues.string(crash?.first.orEmpty()),
                "truncated" to JsonValues.bool(crash?.second == true),
            ))
        }
        JsonObject(values)
    }

    /** Liest nur das benötigte Präfix; der Absturzbericht liegt damit nie als
     * vollständiger String im Speicher. */
    private fun File.readCrashPrefix(): Pair<String, Boolean> {
        FileInputStream(this).use { input ->
            val bytes = ByteArray(16 * 1024 + 1)
            var size = 0
            while (size < bytes.size) {
                val read = input.read(bytes, size, bytes.size - size)
                if (read <= 0) break
                size += read
            }
            // Redaction sees at most 16 KiB. Because it can make the text longer, the result is
            // cut again to 16 KiB of bytes and marked as truncated if it grew past that. For
            // example, a 20000-byte file fills all 16385 bytes, 16384 are decoded, and truncated
            // is true.
            val cleaned = TextSanitizer.redact(
                bytes.decodeToString(0, kotlin.math.min(size, bytes.size - 1))
            ).encodeToByteArray()
            return cleaned.decodeToString(0, kotlin.math.min(cleaned.size, 16 * 1024)) to
                (size > 16 * 1024 || cleaned.size > 16 * 1024)
        }
    }

    companion object : PreferencesCompanion {
        private const val MAX_BYTES = 64 * 1024
        private const val MAX_EVENTS = 128
        private val lock = Any()
        private val stages = setOf(
            "pair_begin", "pair_confirmed", "authenticating",
            "secure_ready", "online", "closed", "failed")
    }
}

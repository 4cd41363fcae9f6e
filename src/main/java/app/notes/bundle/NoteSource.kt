package app.notes.bundle

import android.content.Context
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** A note to publish and where: the publishing server's base URL and token (the server settings) and the note. */
data class NoteSource(val baseUrl: String, val token: String, val notiz: Notiz)

/**
 * The note [notiz] with the server settings, the base URL and token in the preferences "magnolie_server"; null while no
 * base URL is set (no screen sets them: the partner page's base URL and token, ScreenContent kind 7, are this install's
 * address and a partner's pairing text; a test points them at this machine).
 */
fun NoteSource(context: Context, notiz: Notiz): NoteSource? = context.getSharedPreferences("magnolie_server", Context.MODE_PRIVATE).let { einstellungen ->
    einstellungen.getString("baseUrl", null)?.takeIf { it.isNotBlank() }?.let { NoteSource(it, einstellungen.getString("token", null).orEmpty(), notiz) }
}

/**
 * Publishes the note (EntryPublishJob): its id, title and text go as JSON in a POST to the server, with the token
 * as bearer; the reply names the note's link under "url". A cancelled job disconnects the request (ConnectionCloser).
 */
suspend fun LoadNoteBlock(source: NoteSource): NoteLink {
    val verbindung = URL(source.baseUrl.trimEnd('/') + "/notes").openConnection() as HttpURLConnection
    val abbruch = currentCoroutineContext().job.invokeOnCompletion(ConnectionCloser(verbindung) as (Throwable?) -> Unit)
    try {
        verbindung.requestMethod = "POST"
        verbindung.doOutput = true
        verbindung.setRequestProperty("Content-Type", "application/json")
        verbindung.setRequestProperty("Authorization", "Bearer " + source.token)
        val inhalt = JsonObject(mapOf("id" to JsonPrimitive(source.notiz.id), "title" to JsonPrimitive(source.notiz.titel), "text" to JsonPrimitive(source.notiz.text)))
        verbindung.outputStream.use { it.write(inhalt.toString().toByteArray()) }
        check(verbindung.responseCode == 200) { "publish_failed_${verbindung.responseCode}" }
        val antwort = Json.parseToJsonElement(verbindung.inputStream.use { it.readBytes().decodeToString() }).jsonObject
        return NoteLink(checkNotNull(ExtraReader.readString(antwort, "url")) { "publish_no_url" })
    } finally {
        abbruch.dispose()
        verbindung.disconnect()
    }
}

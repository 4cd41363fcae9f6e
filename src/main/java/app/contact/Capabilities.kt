/*
 * Builds and checks the contact capability message as a JSON object, and turns an invitation text
 * into a partner entry. buildCapabilities writes a fixed type and version, the offered
 * `kontakt_sync` versions, an always empty import list and a boolean flag. parseCapabilities
 * accepts only an object with exactly those five keys and version lists of a permitted shape, and
 * returns null instead of throwing. parseInvite reads the fields parsed from the text at the
 * current time in seconds.
 */
package app.contact

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object Capabilities {

    /**
     * Fähigkeitsmeldung für den Kontaktabgleich; die angebotenen Fassungen von
     * `kontakt_sync` richten sich nach [groessterKontaktabgleich].
     */
    fun buildCapabilities(
        groessterKontaktabgleich: Int,
        kontaktimport: Boolean,
    ): JsonObject = buildJsonObject {
        put("art", JsonPrimitive("kontakt_faehigkeiten"))
        put("fassung", JsonPrimitive(1))
        put(
            "kontakt_sync",
            JsonArray(
                buildList<Int> {
                    add(1)
                    add(2)
                    // Versions 1 and 2 are always offered: a limit of 2 gives [1, 2], 3 gives [1,
                    // 2, 3], and 5 still stops at [1, 2, 3, 4].
                    if (groessterKontaktabgleich >= 3) add(3)
                    if (groessterKontaktabgleich >= 4) add(4)
                }.map { JsonPrimitive(it) },
            ),
        )
        put("kontakt_import", JsonArray(emptyList()))
        put("antwort", JsonPrimitive(kontaktimport))
    }

    /**
     * Every failed require, cast or conversion here throws inside runCatching and ends as null.
     * The pair holds the sync versions first and the import versions second; the `antwort` flag is
     * checked but not returned.
     */
    fun parseCapabilities(o: JsonObject): Pair<List<Int>, List<Int>>? = runCatching {
        // Keys are compared as a set, so one extra or one missing key rejects the object.
        require(o.keys == setOf("art", "fassung", "kontakt_sync", "kontakt_import", "antwort"))
        require(o["art"] == JsonPrimitive("kontakt_faehigkeiten") && o["fassung"] == JsonPrimitive(1))
        require(o["antwort"] == JsonPrimitive(true) || o["antwort"] == JsonPrimitive(false))
        Pair(o.readIdList("kontakt_sync"), o.readIdList("kontakt_import"))
    }.getOrNull()

    /** Liest eine Einladung aus ihrem Text. */
    fun parseInvite(text: String): PartnerEntry {
        val fields = SyncStateUtils.parseFields(System.currentTimeMillis() / 1000, text)
        val einlader = fields.getValue("einlader").jsonObject
        val ziel = fields.getValue("ziel").jsonObject
        // Gives an empty string for a missing or JSON-null field.
        fun text(name: String): String = einlader[name]?.jsonPrimitive?.contentOrNull.orEmpty()
        val kennung = einlader.getValue("kennung").jsonPrimitive.content
        // A blank name falls back to the `kennung`.
        val name = text("name").ifBlank { kennung }
        val host = ziel.getValue("adresse").jsonPrimitive.content
        // Unlike parseCapabilities, a missing key or a non-integer port throws straight to the
        // caller.
        val port = ziel.getValue("port").jsonPrimitive.int
        val oeffentlich = Base64Codec.parseBool(einlader.getValue("oeffentlich").jsonPrimitive.content)
        return PartnerEntry(text, name, "$host:$port", oeffentlich)
    }

    /**
     * A missing or non-array field fails the cast and throws, which parseCapabilities turns into
     * null.
     */
    private fun JsonObject.readIdList(name: String): List<Int> {
        val arr = this[name] as JsonArray
        val one = JsonPrimitive(1)
        val two = JsonPrimitive(2)
        val three = JsonPrimitive(3)
        val four = JsonPrimitive(4)
        // Lists must match exactly and in order, so [2, 1] fails. [1] and [1, 2] pass for both
        // keys, an empty list only for `kontakt_import`, and [1, 2, 3] or [1, 2, 3, 4] only for
        // `kontakt_sync`.
        require(
            (name == "kontakt_import" && arr.isEmpty()) ||
                arr == JsonArray(listOf(one)) ||
                arr == JsonArray(listOf(one, two)) ||
                (
                    name == "kontakt_sync" &&
                        (arr == JsonArray(listOf(one, two, three)) || arr == JsonArray(listOf(one, two, three, four)))
                    ),
        )
        return arr.map { (it as JsonPrimitive).content.toInt() }
    }
}

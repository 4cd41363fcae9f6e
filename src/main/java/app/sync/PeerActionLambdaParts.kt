/*
 * Kind 3 of PeerActionLambda, moved out of it so that its other kinds compile: it needs what no file in the
 * build declares: (a partner's inbox entry) JsonWriter.json (app.contact.JsonWriter, out) and AppHelpers.newId.
 * This file stays out of the build.
 */
package app.sync

import app.contact.JsonWriter
import app.hashing.AppHelpers
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Eingangsstueck
import kotlinx.serialization.json.JsonObject

// The branch of PeerActionLambda.invoke of kind 3:
internal fun PeerActionLambda.otherKinds(p: Any?): Any? {
        when (branch) {
            3 -> {
                val baumzustand = p as Baumzustand
                val eingang = baumzustand.eingang
                val id = AppHelpers.newId("toString(...)")
                val json =
                    JsonWriter.json.encodeToString(
                        JsonObject.serializer(),
                        stateD as JsonObject,
                    )
                val currentTimeMillis = System.currentTimeMillis()
                val content = stateC as String
                val title = stateA as String
                val sender = stateB as String
                // Appends the new entry and then keeps only the newest 500. For example, 500
                // entries plus one gives 501, and the oldest is dropped from the front.
                return baumzustand.copy(
                    eingang =
                        eingang
                            .plus(
                                Eingangsstueck(
                                    id,
                                    title,
                                    sender,
                                    content,
                                    json,
                                    currentTimeMillis,
                                    "",
                                ),
                            ).takeLast(500),
                )
            }
        }
}

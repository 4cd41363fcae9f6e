/*
 * Builds a callback whose job depends on kind: kinds 0 to 3 change one field of a task and pass it
 * on, and any other kind checks a JSON reply envelope.
 */
package app.ui

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.tasks.AsnReader
import app.sync2.PersonalSyncUtils

/**
 * The casts are unchecked, so if target, extra or value does not match the chosen kind, the
 * failure is thrown when the callback runs, not when it is built.
 */
@Suppress("UNCHECKED_CAST")
fun ItemActionCallback(kind: Int, target: Any, flag: Boolean, extra: Any): (Any?) -> Any = { value ->
    when (kind) {
        0 -> AsnReader.applyTaskChange(flag, extra as (Any?) -> Any, (target as Aufgabe).copy(erledigt = value as Boolean))
        1 -> AsnReader.applyTaskChange(flag, extra as (Any?) -> Any, (target as Aufgabe).copy(titel = value as String))
        2 -> AsnReader.applyTaskChange(flag, extra as (Any?) -> Any, (target as Aufgabe).copy(notiz = value as String))
        3 -> AsnReader.applyTaskChange(flag, extra as (Any?) -> Any, (target as Aufgabe).copy(faellig = value as String))
        else -> {
            val envelope = value as JsonObject
            // The result is true only when run_id, reply and records_hash all match; reply must
            // read exactly "true" or "false", or toBooleanStrict throws.
            PersonalSyncUtils.stringField(envelope, "run_id") == target as String &&
                (envelope["reply"] as JsonPrimitive).content.toBooleanStrict() == flag &&
                PersonalSyncUtils.stringField(envelope, "records_hash") == extra as String
        }
    }
}

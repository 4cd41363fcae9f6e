package app.sync2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The contact groups' diagnostics request (device_status.request version 18) and its report, checked as
 * TelefonActionHandler kind 1 takes the one (traceRequest) and sends the other (traceResponse).
 */
internal object DiagnosticsValidator {
    // Stages a diagnostics snapshot may report.
    private val SNAPSHOT_KEYS = setOf(
        "request", "permission", "snapshot", "snapshot_shape", "uid",
        "raw_versions", "account_scope", "groups", "catalog", "report", "complete",
    )

    /**
     * Accepts exactly the four keys, version 18 and action "diagnostics", throwing before any
     * write otherwise. Writes a copy as version 17, action "prepare", keeping request_id and uid.
     */
    fun upgradeToPrepare(value: JsonObject) {
        require(value.keys == setOf("version", "request_id", "action", "uid"))
        require(value["version"] == JsonPrimitive(18))
        require(value.string("action") == "diagnostics")
        SnapshotWriter.write(JsonObject(value + mapOf(
            "version" to JsonPrimitive(17),
            "action" to JsonPrimitive("prepare"),
        )))
    }

    /**
     * The key set must match exactly, so an extra or missing key fails.
     */
    fun validateSnapshot(value: JsonObject) {
        require(value.keys == setOf(
            "version", "request_id", "action", "uid", "state", "stage",
            "error_type", "reason", "raw_count", "version_count", "account_count",
            "mime_supported", "reader_complete",
        ))
        // The envelope fields must form a valid diagnostics request.
        upgradeToPrepare(JsonObject(value.filterKeys {
            it in setOf("version", "request_id", "action", "uid")
        }))
        val state = value.string("state")
        require(state in setOf("available", "failed"))
        require(value.string("stage") in SNAPSHOT_KEYS)
        // One letter, then up to 63 letters or digits, so 1 to 64 characters.
        require(value.string("error_type").matches(Regex("[A-Za-z][A-Za-z0-9]{0,63}")))
        require(value.string("reason") in setOf(
            "none",
            "contact_groups_ambiguous_account",
            "contact_groups_unknown",
            "contact_groups_unavailable",
            "contact_groups_incomplete",
            "provider_failure",
        ))
        // Counts must be non-string integers in 0..10000.
        for (key in listOf("raw_count", "version_count", "account_count")) {
            // Quoted numbers like "5" are rejected, as are 5.5 and values outside Int range.
            val count = value[key]?.jsonPrimitive?.takeUnless { it.isString }?.intOrNull
            require(count != null && count in 0..10000)
        }
        require(value["mime_supported"]?.jsonPrimitive
            ?.takeUnless { it.isString }?.booleanOrNull != null)
        require(value["reader_complete"]?.jsonPrimitive
            ?.takeUnless { it.isString }?.booleanOrNull != null)
        // "available" is only valid for a finished, error-free read. "failed" may report any
        // listed stage.
        if (state == "available") {
            require(value.string("stage") == "complete" &&
                value.string("error_type") == "None" && value.string("reason") == "none" &&
                value["reader_complete"] == JsonPrimitive(true))
        }
    }
}

/** The diagnostics request checked before its probe runs; a request of another shape throws. */
internal fun traceRequest(body: JsonObject) = DiagnosticsValidator.upgradeToPrepare(body)

/** The diagnostics report checked before it goes out. */
internal fun traceResponse(report: JsonObject) = DiagnosticsValidator.validateSnapshot(report)

/** The probe's request, version 17 "prepare", is checked as the contact-group request it stands for. */
private object SnapshotWriter {
    fun write(request: JsonObject) = ContactGroupsProtocol.validate(request)
}

private fun JsonObject.string(name: String): String = JsonFields.requireString(this, name)

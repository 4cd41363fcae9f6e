package app.sync2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The desktop's contact-group request (device_status.request, version 17) for one contact [uid]: "prepare"
 * {version, request_id, action, uid} reads its groups, "apply" also names the prepared token and the groups to set.
 */
internal object ContactGroupsProtocol {
    fun validate(request: JsonObject) {
        val action = JsonFields.requireString(request, "action")
        SyncRules.checkKeys(request, setOf("version", "request_id", "action", "uid") + if (action == "prepare") emptySet() else setOf("token", "groups"))
        require(JsonFields.requireLong(request, "version") == 17L && action in setOf("prepare", "apply"))
        WireMessages.validateId(JsonFields.requireString(request, "request_id"))
        JsonFields.requireString(request, "uid")
    }

    /** The strings of the list [key] in [request], at most [max]. */
    fun liste(max: Int, request: JsonObject, key: String): List<String> {
        val liste = request.getValue(key) as JsonArray
        require(liste.size <= max)
        return liste.map { (it as JsonPrimitive).takeIf { it.isString }!!.content }
    }

    /** The report: the request's version, id, action and uid, the token, the contact's groups, its account's ordinary groups and the account. */
    fun report(request: JsonObject, token: String, groups: List<String>, catalog: List<String>, account: JsonObject) = JsonObject(
        request.filterKeys { it in setOf("version", "request_id", "action", "uid") } + mapOf(
            "token" to JsonPrimitive(token),
            "groups" to JsonArray(groups.map(::JsonPrimitive)),
            "catalog" to JsonArray(catalog.map(::JsonPrimitive)),
            "account" to account,
        ),
    )
}

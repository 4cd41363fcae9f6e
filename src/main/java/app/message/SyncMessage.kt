package app.message

/** A partner's message as the tree's server receives it: the content of a baum-1 message (TaskActionLambda kind 3). */
typealias SyncMessage = kotlinx.serialization.json.JsonObject

package io.gitlab.sylanor.magnolienotes.daten

import app.deletion.HashUtils
import kotlinx.serialization.Serializable

@Serializable
data class ZeitSteuerBefehl(
    val operationId: String,
    val action: String,
    val expectedRevision: String,
    val entryId: String = "",
    val activity: String = "",
    val note: String = "",
) {
    /** Wirft IllegalArgumentException, wenn ein Feld ungültig ist. */
    fun validate() {
        require(HashUtils.isUuid(operationId))
        require(action in setOf("start", "pause", "resume", "finish"))
        require(HashUtils.hashRegex.matches(expectedRevision))
        // A "start" must leave entryId empty, while pause, resume and finish must name the entry
        // by UUID.
        require(if (action == "start") entryId.isEmpty() else HashUtils.isUuid(entryId))
        require(activity.length <= 120 && note.length <= 20000)
        // Only "start" may carry an activity or a note; every other action must leave both empty.
        require(action == "start" || (activity.isEmpty() && note.isEmpty()))
    }
}

/*
 * Kind 1 of TelefonActionHandler (the contact groups' diagnostics probe), moved out of it so that its kinds 0
 * (a peer online) and 2 (a progress bar's semantics) compile: it needs what no file declares: updateRequestState,
 * requestStates, DefaultSpec.message/reply, PendingMessage.send and SyncService.contactSync's tokens, stage, groups,
 * rawCount, versionCount, accountCount and context, ContactGroupManager.applyGroups, traceRequest/traceResponse.
 * This file stays out of the build.
 */
package app.sync2

import android.provider.ContactsContract
import androidx.lifecycle.V_2
import app.json.putBoolean
import app.json.putNumber
import app.json.putString
import contacts.ContactGroupManager
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// The constructor of kind 1 in TelefonActionHandler:
    constructor(service: SyncService, request: PendingMessage, verification: Boolean, account: JsonObject, label: String) :
            this(1, service, verification, label, account, request)

// The branch of TelefonActionHandler.invoke for kind 1:
        1 -> {
            val service = state as SyncService
            val callback = extra as PendingMessage
            val request = enabled
            val address = handle as JsonObject
            val description = label
            val target = value as TelefonPeer
            // previous is captured once so both updateRequestState calls receive the same prior
            // state.
            val previous = service.requestStates[callback]
            service.updateRequestState(previous, callback, target, request, address)
            // With the flag set, a prepare probe runs in place of normal handling and a
            // diagnostics report becomes the response.
            val response = if (request) {
                val contacts = service.contactSync
                val body = address["body"] as JsonObject
                // Holding the lock keeps stage, groups and counters consistent while they are read
                // into the report.
                synchronized(contacts) {
                    traceRequest(body)
                    var available = false
                    var readerComplete = true
                    var errorType = "None"
                    var reason = "none"
                    try {
                        // Keys on the right of the plus win, so version and action always override
                        // whatever the body carries.
                        val prepared = contacts.handleRequest(
                            JsonObject(
                                body + mapOf(
                                    "version" to JsonPrimitive(17),
                                    "action" to JsonPrimitive("prepare")
                                )
                            ),
                            Any()
                        )
                        // The token from the probe is removed right away so it cannot be used
                        // later.
                        contacts.tokens.remove(prepared.requireString("token"))
                        available = true
                        contacts.stage = "complete"
                    } catch (e: Exception) {
                        var failure: Throwable = e
                        readerComplete = false
                        // A failure while reading groups is reported as the group reader's outcome
                        if (contacts.stage == "groups" && contacts.groups.isNotEmpty()) {
                            // If applying the groups also fails, that error replaces the original
                            // one. If it succeeds, the reader counts as complete.
                            val groupResult = runCatching {
                                ContactGroupManager(contacts.context.contentResolver).applyGroups(contacts.groups)
                            }
                            readerComplete = groupResult.isSuccess
                            groupResult.exceptionOrNull()?.let { failure = it }
                        }
                        // Only a class name that starts with a letter and has at most 64
                        // alphanumeric characters is reported. Anything else, including an empty
                        // name, becomes "Exception".
                        errorType = failure.javaClass.simpleName
                            .takeIf { Regex("[A-Za-z][A-Za-z0-9]{0,63}").matches(it) } ?: "Exception"
                        // Only the listed codes pass through. Any other message, or none, becomes
                        // provider_failure, so free text never reaches the report.
                        reason = failure.message?.takeIf {
                            it in setOf(
                                "contact_groups_ambiguous_account",
                                "contact_groups_unknown",
                                "contact_groups_unavailable",
                                "contact_groups_incomplete"
                            )
                        } ?: "provider_failure"
                    }
                    val builder = V_2(1)
                    putNumber(builder, "version", 18)
                    putString(builder, "request_id", body.requireString("request_id"))
                    putString(builder, "action", "diagnostics")
                    putString(builder, "uid", body.requireString("uid"))
                    putString(builder, "state", if (available) "available" else "failed")
                    putString(builder, "stage", contacts.stage)
                    putString(builder, "error_type", errorType)
                    putString(builder, "reason", reason)
                    putNumber(builder, "raw_count", contacts.rawCount)
                    putNumber(builder, "version_count", contacts.versionCount)
                    putNumber(builder, "account_count", contacts.accountCount)
                    putBoolean(builder, "reader_complete", readerComplete)
                    // A failing type lookup is reported as false instead of aborting the report.
                    val mimeSupported = runCatching {
                        contacts.context.contentResolver
                            .getType(ContactsContract.Groups.CONTENT_URI) == "vnd.android.cursor.dir/group"
                    }.getOrDefault(false)
                    putBoolean(builder, "mime_supported", mimeSupported)
                    val report = builder.b()
                    traceResponse(report)
                    report
                }
            } else {
                service.contactSync.handleRequest(address["body"] as JsonObject, callback)
            }
            // Called again after handling so the request state reflects the finished work.
            service.updateRequestState(previous, callback, target, request, address)
            val status = DefaultSpec.message("device_status.report", response, 60_000L)
            callback.send(status)
            // The acceptance reply always goes out after the status report.
            callback.send(DefaultSpec.reply(description, "accepted", "none"))
            Unit
        }

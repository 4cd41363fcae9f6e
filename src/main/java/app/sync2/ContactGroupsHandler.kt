/*
 * Serves a two-step request for a contact's group labels. A "prepare" call validates the request
 * and checks permissions. It then reads one contact by lookup key, narrows it to a single account,
 * and returns its labels and group catalogue with a new token. Any other action must present that
 * token and writes the new labels through the writer stored in its ticket. Both steps hold the
 * instance lock and share the pending ticket map. They record progress in phase and the counts, so
 * a failure leaves the last step reached.
 */
package app.sync2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import app.contact.ContactWriter
import app.sync2.PersonalSyncUtils.stringField
import contacts.ContactGroupManager
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID

class ContactGroupsHandler(val context: Context) {
    /**
     * Reset to zero at the start of each request and filled from the snapshot during prepare.
     */
    var counts = 0
    var versions = 0
    var accounts = 0
    /**
     * Time source for ticket expiry, used both to purge old tickets and to stamp new ones.
     */
    internal val clock: () -> Long = { System.currentTimeMillis() }
    /**
     * Live tickets keyed by token, in insertion order.
     */
    private val pending = LinkedHashMap<String, Ticket>()
    var phase = "request"
    var ids: Set<Long> = emptySet()

    // The names under which the diagnostics probe (TelefonActionHandler kind 1) reads them: the raw contacts whose
    // groups are read, the live tickets by token, the last step and the counts.
    val groups: Set<Long> get() = ids
    internal val tokens: MutableMap<String, Ticket> get() = pending
    var stage by ::phase
    val rawCount get() = counts
    val versionCount get() = versions
    val accountCount get() = accounts

    // A null owner drops every pending ticket.
    @Synchronized
    fun removeOwner(owner: Any?) {
        // Otherwise only tickets whose owner is the very same object, compared by identity, are
        // removed.
        if (owner == null) pending.clear()
        else pending.entries.removeAll { it.value.owner === owner }
    }

    @Synchronized fun handleRequest(request: JsonObject, owner: Any): JsonObject {
        phase = "request"
        counts = 0
        versions = 0
        accounts = 0
        ids = emptySet()
        ContactGroupsProtocol.validate(request)
        phase = "permission"
        if (!hasContactPermissions()) error("contact_groups_not_granted")
        // Expired tickets are purged on every request, before the cap on live tickets is checked.
        pending.entries.removeAll { it.value.expires <= clock() }
        val uid = stringField(request, "uid")
        val revision = stringField(request, "action")
        if (revision == "prepare") {
            // At most eight live tickets, so a ninth prepare fails until one expires or is used.
            require(pending.size < 8)
            phase = "snapshot"
            var snapshot = ContactWriter(context).readSnapshot(setOf(uid))
            phase = "snapshot_shape"
            require(snapshot.complete && snapshot.kontakte.size == 1)
            var contact = snapshot.kontakte.single()
            counts = contact.rawContactIds.size
            versions = contact.rawVersions.size
            phase = "uid"
            require(contact.lookupKey == uid)
            val accountKeys = contact.origins.map { Triple(it.accountName, it.accountType, it.dataSet) }.distinct()
            accounts = accountKeys.size
            phase = "account_scope"
            var writer = ContactWriter(context)
            // For example, raw contacts 5 and 9 may come from accounts A and B, and only A's
            // catalogue may have users. The writer is then limited to {5} and the contact is
            // reread through it. No offering account, or two of them, fails.
            if (accountKeys.size > 1) {
                // Narrow the contact to the raw contacts of the single account that offers groups.
                val choices = contact.rawContactIds.map { rawId ->
                    val raw = ContactWriter(context, setOf(rawId)).readSnapshot(setOf(uid))
                    require(raw.complete && raw.kontakte.size == 1)
                    val origin = raw.kontakte.single().origins.map {
                        Triple(it.accountName, it.accountType, it.dataSet)
                    }.distinct().single()
                    val offer = ContactGroupManager(context.contentResolver).buildGroupOperations(rawId)
                    Triple(rawId, origin, offer)
                }
                val origin = choices.filter { it.third.users.isNotEmpty() }.map { it.second }.distinct()
                require(origin.size == 1) { "contact_groups_ambiguous_account" }
                val selected = choices.filter { it.second == origin.single() }.map { it.first }.toSet()
                writer = ContactWriter(context, selected)
                snapshot = writer.readSnapshot(setOf(uid))
                require(snapshot.complete && snapshot.kontakte.size == 1)
                contact = snapshot.kontakte.single()
            }
            // The contact now spans exactly one account, otherwise single() throws.
            val account = contact.origins.map { Triple(it.accountName, it.accountType, it.dataSet) }.distinct().single().let { (name, type, dataset) ->
                buildJsonObject {
                    put("name", name)
                    put("type", type)
                    put("data_set", dataset)
                }
            }
            phase = "raw_versions"
            // Every raw contact must have a recorded version.
            require(contact.rawVersions.keys.containsAll(contact.rawContactIds))
            ids = contact.rawContactIds.toSet()
            phase = "groups"
            val labels = requireNotNull(contact.details.groups) { "contact_groups_unknown" }
            phase = "catalog"
            val catalog = ContactGroupManager(context.contentResolver).buildGroupOperations(contact.rawContactId)
            val token = UUID.randomUUID().toString()
            phase = "report"
            val response = ContactGroupsProtocol.report(request, token, labels, catalog.users, account)
            // Permissions are checked again before the ticket is stored, so a revocation during
            // the reads stores nothing.
            check(hasContactPermissions())
            // Tickets stay valid for 30 seconds.
            pending[token] = Ticket(owner, contact, catalog, account, writer, clock() + 30_000)
            return response
        }
        val token = stringField(request, "token")
        val stored = requireNotNull(pending[token]) { "contact_groups_stale" }
        // The ticket must belong to the same owner object, name the same contact and still be
        // unexpired.
        require(stored.owner === owner && stored.contact.lookupKey == uid && stored.expires > clock())
        val labels = ContactGroupsProtocol.liste(100, request, "groups")
        // A label equal to a system group name, ignoring case, rejects the whole update.
        require(labels.none { label -> stored.catalog!!.system.any { it.equals(label, true) } }) { "contact_groups_system" }
        // The ticket is consumed before the write, so a failing update cannot be retried with the
        // same token.
        pending.remove(token)
        val result = stored.writer.update(stored.contact, stored.contact.details.copy(groups = labels), false, stored.catalog!!.checks)
        // The written contact must keep its lookup key and exactly the same raw contacts.
        require(result.lookupKey == uid && result.rawContactIds == stored.contact.rawContactIds)
        check(hasContactPermissions())
        return ContactGroupsProtocol.report(request, token, requireNotNull(result.details.groups), emptyList(), stored.account)
    }

    /**
     * Both read and write contact permission must be granted.
     */
    fun hasContactPermissions() = listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).all {
        context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
    }
}

/*
 * A single callable that dispatches on mode to one of seven branches: adding a picked file to
 * storage, starting a guarded sync run, answering and recording a file pairing request, completing
 * an outgoing pairing, keeping an encrypted consent manifest in step with note and task sets,
 * saving a peer config and starting an actor, and handling a location permission result. The
 * secondary constructors place their arguments into the five generic slots in differing orders,
 * and invoke casts each slot back for its mode. A slot whose type does not fit its mode fails with
 * a ClassCastException only when invoked. Modes 2 and 3 map an old Baumzustand to a new one.
 */
package app.sync

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.compose.runtime.MutableState

import app.contact.AppException
import app.contact.Base64Codec
import app.contact.EigeneIdentitaet as SelfIdentity
import app.contact.SyncStateUtils
import app.sync2.ConsentStore
import app.sync2.JsonChecks
import app.sync2.JsonEncoder
import app.sync2.JsonEncoder as JsonWriter
import app.sync2.ManifestBuilder
import app.sync2.PeerRunToken
import app.sync2.PersonalSyncUtils
import app.sync2.SharedSettingsBinding
import app.sync2.SyncService
import app.tracking.service.LocationHelper
import app.ui.refreshState
import app.util.ByteUtils
import sicherheit.Crypto

import io.gitlab.sylanor.magnolienotes.baum.DateiPaarungsAusgang
import io.gitlab.sylanor.magnolienotes.baum.DateiPaarungsBeleg
import io.gitlab.sylanor.magnolienotes.baum.Einladung
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer

import kotlin.jvm.internal.Ref

import android.content.ContentValues
import android.net.Uri
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

import java.io.Serializable

/**
 * One function object whose behaviour is chosen by mode; each constructor fills the five slots in
 * its own order, so a slot's meaning depends on the mode. Mode 0 is the attachment picker's result (the file added to
 * the note it was picked for), mode 1 the time tracking's switch (the start's ResultCallback).
 */
class SyncActionFunction(
    val mode: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?
) : (Any?) -> Any? {
    /**
     * Mode 1 layout: scope in first, syncing flag in second, context in third, service in fourth,
     * storage in fifth.
     */
    constructor(syncService: SyncService, scope: CoroutineScope, syncing: MutableState<*>, context: Context, ablage: Ablage) : this(1,  scope, syncing, context, syncService, ablage)
    /**
     * Mode 6 reaches the else branch, as any mode outside 0 to 5 would; refresh target goes first,
     * the permission-requested flag second, the location-granted flag fourth.
     */
    constructor(context: Context, permissionRequested: MutableState<*>, locationGranted: MutableState<*>, refreshTarget: MutableState<*>, refreshStatus: MutableState<*>) : this(6,  refreshTarget, permissionRequested, context, locationGranted, refreshStatus)
    /**
     * Explicit-mode constructor; note that third comes last but one in the parameter list and must
     * be Serializable, unlike the primary constructor.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, fifth: Any?, third: Serializable, mode: Int) : this(mode,  first, second, third, fourth, fifth)
    /**
     * Mode 0 layout: scope first, pending label second, context third, status fourth, storage
     * fifth.
     */
    constructor(scope: CoroutineScope, pendingLabel: MutableState<*>, ablage: Ablage, context: Context, status: MutableState<*>) : this(0,  scope, pendingLabel, context, status, ablage)
    /**
     * Mode 4 layout: the restore epoch string sits in third, notes in fourth, tasks in fifth.
     */
    constructor(consentStore: ConsentStore, binding: SharedSettingsBinding, notes: Set<*>, tasks: Set<*>, restoreEpoch: String) : this(4, consentStore, binding, restoreEpoch, notes, tasks)

    /**
     * Every branch casts the untyped slots back to generic types, which the compiler cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val o = p1
        return when (mode) {
        0 -> {
            val uri = o as Uri?
            val pendingLabel = second as MutableState<String?>
            val label = pendingLabel.value
            // The pending label is cleared whether or not a uri arrived, so a later picker result
            // cannot reuse a stale label.
            pendingLabel.value = null
            if (uri != null && label != null) {
                val ablage = fifth as Ablage
                val context = third as Context
                val status = fourth as MutableState<*>
                (first as CoroutineScope).launch {
                    ablage.addForeignFile(context, label, uri, status)
                }
            }
            Unit
        }
        1 -> {
            val isPull = o as Boolean
            // The three callbacks passed to the sync are built from the same isPull flag.
            val discard = StateUpdateLambda(0, isPull)
            val syncService = fourth as SyncService
            val hasNoMaster = SessionCleanupAction(isPull, syncService, 0)
            val runCommit = SessionCleanupAction(isPull, syncService, 1)
            val context = third as Context
            val ablage = fifth as Ablage
            val syncing = second as MutableState<Boolean>
            // Only one run at a time; the flag is released when the run ends.
            if (!syncing.value) {
                // The flag is set before launching, so a second call arriving before the coroutine
                // starts is turned away.
                syncing.value = true
                (first as CoroutineScope).launch {
                    try {
                        ablage.sync(context, hasNoMaster, runCommit, discard)
                    } finally {
                        // Being in finally, the flag is reset even when the sync throws or the
                        // coroutine is cancelled.
                        syncing.value = false
                    }
                }
            }
            Unit
        }
        2 -> {
            val alt = o as Baumzustand
            val now = System.currentTimeMillis() / 1000
            val eigen = first as SelfIdentity
            val anfrage = second as JsonObject
            val adresse = fourth as String
            // The encoded request text serves as the receipt key, so sending the same request
            // again finds the stored receipt instead of pairing anew.
            val anfrageId = JsonWriter.encode(anfrage).decodeToString()
            val beleg = alt.dateiPaarungsBelege.firstOrNull { it.anfrage == anfrageId }
            val (neu, antwortJson) = if (beleg == null) {
                // First answer to this request: check it against a still valid invitation.
                val (antwort, zweig, einladung) = run {
                    // The key set must match exactly; a missing or an extra key both reject the
                    // request.
                    if (anfrage.keys != setOf("magnolie", "paarung", "nonce", "zweig", "beweis")) {
                        throw AppException("Die Paarungsanfrage ist ung\u00fcltig.", 0)
                    }
                    if (anfrage["magnolie"]?.jsonPrimitive?.contentOrNull != "baum-paarung-2") {
                        throw AppException("Die Paarungsanfrage ist ung\u00fcltig.", 0)
                    }
                    val paarung = anfrage["paarung"]?.jsonPrimitive?.contentOrNull
                    // The invitation must match the pairing id and still be valid strictly after
                    // now in seconds; one whose gueltigBis equals now is refused.
                    val einladung = alt.einladungen.firstOrNull { it.id == paarung && it.gueltigBis > now }
                        ?: throw AppException("Die Paarungsdatei gilt nicht mehr.", 0)
                    val schluessel = Base64Codec.decode(einladung.schluessel)
                    // The nonce is decoded only as a format check; the result is not kept, and the
                    // original string is echoed in the answer.
                    Base64Codec.decode(anfrage["nonce"]?.jsonPrimitive?.contentOrNull)
                    val zweigElement = anfrage["zweig"]
                        ?: throw AppException("Die Paarungsanfrage ist ung\u00fcltig.", 0)
                    val zweig = zweigElement.jsonObject
                    if (zweig.keys != setOf("kennung", "name", "oeffentlich", "port")) {
                        throw AppException("Die Paarungsanfrage ist ung\u00fcltig.", 0)
                    }
                    val kennung = zweig["kennung"]?.jsonPrimitive?.contentOrNull
                    // Both null and empty identifiers are refused before the public key is
                    // checked.
                    if (kennung.isNullOrEmpty()) {
                        throw AppException("Die Paarungsanfrage ist ung\u00fcltig.", 0)
                    }
                    val oeffentlich = zweig["oeffentlich"]?.jsonPrimitive?.contentOrNull
                    if (!SyncStateUtils.isValidPublicKey(oeffentlich ?: "")) {
                        throw AppException("Die Paarungsanfrage ist ung\u00fcltig.", 0)
                    }
                    // The proof covers every request field except beweis itself, keyed with the
                    // invitation secret and prefixed by a request context string.
                    val unsigned = buildJsonObject {
                        for ((key, value) in anfrage) {
                            if (key != "beweis") put(key, value)
                        }
                    }
                    val beweis = Base64Codec.decode(anfrage["beweis"]?.jsonPrimitive?.contentOrNull)
                    val requestContext = "magnolie-pair-request-v2\u0000".toByteArray(Charsets.UTF_8)
                    // Compared in constant time; any mismatch gives the same generic error as
                    // malformed input.
                    if (!Base64Codec.constantTimeEquals(beweis, Crypto.mac(schluessel, requestContext, unsigned))) {
                        throw AppException("Die Paarungsanfrage ist ung\u00fcltig.", 0)
                    }
                    // The answer echoes paarung and nonce and adds this device's identity; its
                    // proof uses a separate response context string and is appended as beweis
                    // afterwards.
                    val antwortOhneBeweis = buildJsonObject {
                        put("magnolie", "baum-paarung-2-antwort")
                        put("paarung", anfrage.getValue("paarung"))
                        put("nonce", anfrage.getValue("nonce"))
                        put("zweig", eigen.toJson())
                    }
                    val responseContext = "magnolie-pair-response-v2\u0000".toByteArray(Charsets.UTF_8)
                    val antwortMac = Crypto.mac(schluessel, responseContext, antwortOhneBeweis)
                    val antwort = buildJsonObject {
                        for ((key, value) in antwortOhneBeweis) put(key, value)
                        put("beweis", Base64Codec.encode(antwortMac))
                    }
                    Triple(antwort, zweig, einladung)
                }
                // A Bluetooth MAC address goes into its own field instead of the network address.
                val bluetooth = Regex("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}").matches(adresse)
                // Identifier is cut to 32 characters and name to 60; a missing port becomes 8737.
                // An address shaped like six colon-separated hex pairs fills the Bluetooth field
                // and leaves the network address empty; any other address goes the opposite way.
                val partner = Partner(
                    ByteUtils.string(zweig, "kennung").take(32),
                    ByteUtils.string(zweig, "name").take(60),
                    ByteUtils.string(zweig, "oeffentlich"),
                    if (bluetooth) "" else adresse,
                    ByteUtils.longOrNull(zweig, "port")?.toInt() ?: 8737,
                    if (bluetooth) adresse else "",
                    true,
                    true,
                    false,
                    "",
                    "baum-fs1"
                )
                val zustand = SyncStateUtils.withPartner(alt, partner, true)
                // The used invitation is removed, so the same pairing file cannot admit a second
                // partner.
                val einladungen = zustand.einladungen.filter { it.id != einladung.id }
                // Expired receipts are dropped and at most the last 63 are kept before the new one
                // is appended, so at most 64 remain; the new one stays valid for 86400 seconds.
                val belege = zustand.dateiPaarungsBelege.filter { it.gueltigBis > now }.takeLast(63) +
                    DateiPaarungsBeleg(anfrageId, JsonWriter.encode(antwort).decodeToString(), now + 86400)
                // A sync message for the new partner is queued in the outbox, tagged with the
                // current sync epoch.
                zustand.copy(
                    postfach = zustand.postfach + SyncStateUtils.syncMessage(partner.kennung, zustand.syncEpoch),
                    einladungen = einladungen,
                    dateiPaarungsBelege = belege
                ) to antwort
            } else {
                // Repeated request: hand out the stored answer again.
                val zweig = anfrage["zweig"]?.jsonObject
                // A repeat is honoured only while its receipt is unexpired and the sender is a
                // known, trusted partner whose stored public key equals the one in the request;
                // the state is returned unchanged.
                val partner = alt.partner.firstOrNull {
                    it.kennung == ByteUtils.string(zweig ?: JsonObject(emptyMap()), "kennung")
                }
                if (beleg.gueltigBis > now && partner != null && partner.vertraut &&
                    partner.oeffentlich == ByteUtils.string(zweig!!, "oeffentlich")
                ) {
                    alt to JsonWriter.json.parseToJsonElement(beleg.antwort).jsonObject
                } else {
                    throw AppException("Die Paarungsdatei gilt nicht mehr.", 0)
                }
            }
            (fifth as Ref.ObjectRef<JsonObject>).element = antwortJson
            (third as Ref.BooleanRef).element = neu != alt
            neu
        }
        3 -> {
            val alt = o as Baumzustand
            // Clock and Bluetooth address are supplied as functions and read only at invocation.
            val now = (second as () -> Number)().toLong()
            // The response is verified against the clock before any new state is built.
            SyncStateUtils.verifyResponse(first as JsonObject, now)
            val bluetoothAdresse = (fifth as () -> String)()
            val partner = fourth as Partner
            val zustand = SyncStateUtils.withPartner(alt, partner.copy(bluetooth = bluetoothAdresse), true)
            val ausgangId = third as String
            // Only the outgoing entry with the matching id is marked finished; all others pass
            // through unchanged.
            val ausgaenge = zustand.dateiPaarungsAusgang.map { ausgang: DateiPaarungsAusgang ->
                if (ausgang.id == ausgangId) ausgang.copy(abgeschlossen = true) else ausgang
            }
            zustand.copy(
                postfach = zustand.postfach + SyncStateUtils.syncMessage(partner.kennung, zustand.syncEpoch),
                dateiPaarungsAusgang = ausgaenge
            )
        }
        4 -> {
            val db = o as SQLiteDatabase
            val consentStore = first as ConsentStore
            // The row key is the hex scope id with a ":consent" suffix, stored in the meta table.
            val scopeKey = consentStore.scopeId(second as SharedSettingsBinding).toHexString() + ":consent"
            val seal = consentStore.cipher
            val parsed: JsonObject? = db.query("meta", arrayOf("value"), "key=?", arrayOf(scopeKey), null, null, null).use { cursor ->
                if (!cursor.moveToFirst()) {
                    null
                } else {
                    val encrypted = cursor.getBlob(0)
                    // The same label and scope key are passed to encrypt below, so reads and
                    // writes must keep them identical.
                    val decrypted = seal.decrypt("local_content_scope", scopeKey, encrypted)
                    try {
                        val stored = JsonEncoder.json.parseToJsonElement(decrypted.decodeToString()) as JsonObject
                        // A stored record is accepted only with the two keys checked here, a
                        // string restore_epoch and a manifest that passes validation.
                        JsonChecks.requireKeys(stored, setOf("restore_epoch", "manifest"))
                        val restoreEpoch = stored["restore_epoch"] as? JsonPrimitive
                        require(restoreEpoch != null && restoreEpoch.isString)
                        ManifestBuilder.validate(stored.getValue("manifest") as JsonObject)
                        stored
                    } finally {
                        // The decrypted bytes are zeroed in finally, even when parsing or
                        // validation throws.
                        decrypted.fill(0)
                    }
                }
            }
            val manifest = parsed?.get("manifest") as? JsonObject
            val notes = fourth as Set<String>
            val tasks = fifth as Set<String>
            val restoreMarker = third as String
            // No stored manifest yields a fresh build; a differing restore epoch rebuilds with
            // revision plus one; a matching epoch keeps the stored manifest if its members equal
            // the candidate's, otherwise bumps the revision, so a stored revision 4 with changed
            // members becomes 5.
            val safeManifest: JsonObject = if (manifest == null) {
                ManifestBuilder.build(notes, tasks)
            } else if (parsed?.get("restore_epoch") != JsonPrimitive(restoreMarker)) {
                ManifestBuilder.build(notes, tasks, PersonalSyncUtils.longValue(manifest, "revision") + 1L)
            } else {
                ManifestBuilder.validate(manifest)
                val revision = ManifestBuilder.longField(manifest, "revision")
                val candidate = ManifestBuilder.build(notes, tasks, revision)
                if (candidate["members"] == manifest["members"]) {
                    manifest
                } else {
                    JsonObject(
                        candidate + ("revision" to JsonPrimitive(ManifestBuilder.longField(manifest, "revision") + 1L))
                    ).also { ManifestBuilder.validate(it) }
                }
            }
            // Re-seal and store only when the manifest actually changed.
            if (safeManifest != manifest) {
                val contentScope = buildJsonObject {
                    put("restore_epoch", restoreMarker)
                    put("manifest", safeManifest)
                }
                val payload = JsonEncoder.encodeUtf8(contentScope)
                val cipher = try {
                    seal.encrypt("local_content_scope", scopeKey, payload)
                } finally {
                    // The plaintext payload is zeroed whether or not encryption succeeds.
                    payload.fill(0)
                }
                val row = ContentValues().apply {
                    put("key", scopeKey)
                    put("value", cipher)
                }
                // insertWithOnConflict returns -1 on failure, which check turns into an
                // IllegalStateException; CONFLICT_REPLACE overwrites the previous row for this
                // key.
                check(db.insertWithOnConflict("meta", null, row, SQLiteDatabase.CONFLICT_REPLACE) != -1L)
            }
            // The returned manifest is the one now in effect, whether it was written or reused.
            safeManifest
        }
        5 -> {
            val config = first as JsonObject?
            val syncService = second as SyncService
            // A null config skips saving but still starts the actor.
            if (config != null) {
                syncService.peerStore().save(fourth as PeerRunToken, config)
            }
            // A refused start throws IllegalStateException with the message actor_busy.
            check(syncService.tryStartActor(fifth as TelefonPeer, "manual", third as String, true)) { "actor_busy" }
            Unit
        }
        else -> {
            val requested = second as MutableState<Boolean>
            val context = third as Context
            // Location is marked granted only when a request was pending and fine location is now
            // held; the pending flag is cleared in every case.
            if (requested.value) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    (fourth as MutableState<Boolean>).value = true
                }
            }
            requested.value = false
            // Status refresh and location start run regardless of whether the permission was
            // granted.
            refreshState(context, first as MutableState<String?>, fifth as MutableState<List<String>>)
            LocationHelper.start(context)
            Unit
        }
    }
    }
}

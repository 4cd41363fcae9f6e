/*
 * A one-argument transform keyed by a string, where kind selects the edit. Kinds 0, 1 and 24 act
 * on a ZeiterfassungStand, kinds 2 to 6 act on a Baumzustand, and kind 7 slices the key. Any other
 * kind calls u_2.d. The state kinds build their results with copy. TreeUpdate casts the result
 * back to Baumzustand, so only the tree kinds fit it.
 */
package app.sync

import app.contact.SyncStateUtils
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand
import v0.j_2
import v0.u_2

class StateTransform(
    val key: String,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(raw: Any?): Any? {
        return when (kind) {
            // Drops every trash entry whose id equals key, then normalizes the new copy. An absent
            // key leaves the trash unchanged.
            0 -> ((((raw as ZeiterfassungStand).copy(
                papierkorb = raw.papierkorb.filterNot { entry -> entry.id == key },
            )))).also { it.normalize() }
            // Restores trash entry key. It re-adds the entry's items, conflicts and pause runs,
            // and removes its month from monate when one is set. It also rewrites the trash
            // without this entry and without every other entry older than 30 days, applying
            // touch(now) first.
            1 -> run {
                val state = raw as ZeiterfassungStand
                val now = System.currentTimeMillis()
                state.normalize()
                // Trash entries can only be restored within 30 days
                val entry = state.papierkorb.firstOrNull {
                    // 2,592,000,000 ms is 30 × 86,400,000. For example, an entry removed at 1,000
                    // matches only while now < 2,592,001,000. addExact throws on Long overflow,
                    // and a missing or expired entry throws IllegalStateException.
                    it.id == key && Math.addExact(it.removedMs, 2_592_000_000L) > now
                } ?: error("expired time trash")
                // The ids of the restored items are subtracted from state.ids below.
                val rootIds = entry.entries.mapTo(linkedSetOf()) { it.id }
                ((state.touch(now).copy(
                    eintraege = state.eintraege + entry.entries,
                    ids = state.ids - rootIds,
                    monate = entry.month?.let { month -> state.monate - month } ?: state.monate,
                    papierkorb = state.papierkorb.filter { saved ->
                        saved.id != key && Math.addExact(
                            saved.removedMs,
                            2_592_000_000L,
                        ) > now
                    },
                    konflikte = state.konflikte + entry.conflicts,
                    pausenlaeufe = state.pausenlaeufe + entry.pauseRuns,
                ))).also { it.normalize() }
            }
            // Normalizes with the current time first, then sets bestaetigt true and vertraut false
            // on each partner whose kennung matches.
            2 -> run {
                val state = raw as Baumzustand
                val normalized = SyncStateUtils.normalisiere(state, System.currentTimeMillis())
                normalized.copy(
                    partner = normalized.partner.map { partner ->
                        if (partner.kennung == key) partner.copy(bestaetigt = true, vertraut = false) else partner
                    },
                )
            }
            // Keys longer than 60 characters are cut to their first 60; shorter keys are used
            // whole.
            3 -> (raw as Baumzustand).copy(name = key.take(60))
            // Removes the partner and every item in the seven partner-linked lists whose
            // partnerKennung equals key.
            4 -> {
                val state = raw as Baumzustand
                state.copy(
                    partner = state.partner.filterNot { partner -> partner.kennung == key },
                    postfach = state.postfach.filterNot { entry -> entry.partnerKennung == key },
                    eingang = state.eingang.filterNot { share -> share.partnerKennung == key },
                    kontaktEingang = state.kontaktEingang.filterNot { request -> request.partnerKennung == key },
                    kontaktAblehnungen = state.kontaktAblehnungen.filterNot { rejection -> rejection.partnerKennung == key },
                    kontaktVorschlaege = state.kontaktVorschlaege.filterNot { proposal -> proposal.partnerKennung == key },
                    kontaktSpuren = state.kontaktSpuren.filterNot { trace -> trace.partnerKennung == key },
                    kontaktLoeschStaende = state.kontaktLoeschStaende.filterNot { deletion -> deletion.partnerKennung == key },
                )
            }
            // Kinds 5 and 6 remove the proposal or the incoming share whose id equals key.
            5 -> (raw as Baumzustand).copy(
                kontaktVorschlaege = raw.kontaktVorschlaege.filterNot { proposal -> proposal.id == key },
            )
            6 -> (raw as Baumzustand).copy(
                eingang = raw.eingang.filterNot { share -> share.id == key },
            )
            // Returns four characters of key starting at index raw. For example, "abcdef" with raw
            // 1 gives "bcde"; if raw + 4 exceeds the length, it throws
            // StringIndexOutOfBoundsException.
            7 -> key.substring(raw as Int, raw + 4)
            // Sets aktuell without normalizing, unlike kinds 0 and 1.
            24 -> (raw as ZeiterfassungStand).copy(aktuell = key)
            else -> {
                // Any other kind casts raw to j_2 and passes it with key to u_2.d. Its result is
                // dropped, and Unit is returned.
                val scope = raw as j_2
                u_2.d(scope, key)
                Unit
            }
        }
    }
}

/** StateTransform on the tree, as AppActionFunction hands it to Ablage.aendereBaum (which takes a (Baumzustand) -> Baumzustand). */
fun TreeUpdate(key: String, kind: Int): (Baumzustand) -> Baumzustand = { StateTransform(key, kind)(it) as Baumzustand }

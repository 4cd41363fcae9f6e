package io.gitlab.sylanor.magnolienotes.daten

import app.sync2.DeletionDecision
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** Der gesamte gespeicherte Stand: Notizen, Aufgaben, Notizbücher, Papierkorb, Zeiterfassung und persönlicher Abgleich (Kontakt-Eingang und -Ablehnungen liegen im Baumzustand, wo ihre Aufrufer sie lesen). */
@Serializable
data class Bestand(
    val notizen: List<Notiz> = emptyList(),
    val aufgaben: List<Aufgabe> = emptyList(),
    val notizbuecher: List<Notizbuch> = emptyList(),
    val papierkorb: List<PapierkorbEintrag> = emptyList(),
    @JvmField val papierkorbEinstellungen: PapierkorbEinstellungen = PapierkorbEinstellungen(),
    val zeiterfassung: ZeiterfassungStand = ZeiterfassungStand(),
    val personalSync: PersonalSyncStand = PersonalSyncStand(),
    val pending: PersonalPending = PersonalPending(),
    /** Der gespiegelte eigene Reiter des Desktops (ScreenContent kind 6 zeigt seine Seiten). */
    val personal: PersonalCustomState = PersonalCustomState(),
    val options: Optionen = Optionen(),
)

/** Weitere Einstellungen: [extended] zeigt die erweiterte Fristenwahl (TrashScreenLambda Art 0); nichts setzt sie bisher. */
@Serializable
data class Optionen(val extended: Boolean = false)

/** Was der persönliche Abgleich zur Entscheidung hinterlegt: die Löschvorschläge des Partners. */
@Serializable
data class PersonalPending(
    val deletionProposals: List<PersonalDeletionProposal> = emptyList(),
    /** Die Entscheidungen über sie, bis der Partner sie bestätigt (SyncService.replayDecision). */
    val decisions: List<PendingPersonalDecision> = emptyList(),
)

/** Papierkorb an oder aus; Aufbewahrung in Tagen, 0 = unbegrenzt. */
@Serializable
data class PapierkorbEinstellungen(val aktiv: Boolean = true, val aufbewahrungTage: Int = 30)

/** Stand des persönlichen Abgleichs: eigene Kennung, Zähler, Objekte nach Schlüssel, angefragte Wiederherstellungen. */
@Serializable
data class PersonalSyncStand(
    val actorId: String = "",
    val counter: Long = 0,
    val entities: Map<String, PersonalSyncEntity> = emptyMap(),
    val restorationRequests: List<String> = emptyList(),
)

/** Ein abgeglichenes Objekt: live, deleted oder restored, mit Hash und Vektoruhr. */
@Serializable
data class PersonalSyncEntity(
    val state: String = "live",
    val hash: String = "",
    val clock: List<PersonalSyncClock> = emptyList(),
    val pendingPayload: String? = null,
)

@Serializable
data class PersonalSyncClock(val counter: Long, val actorId: String)

/** Löschvorschlag des Partners für ein Objekt, mit dessen bisherigem Hash und Uhr. */
@Serializable
data class PersonalDeletionProposal(
    val proposalId: String,
    val runId: String,
    val kind: String,
    val id: String,
    val parentId: String = "",
    val priorHash: String = "",
    val clock: List<PersonalSyncClock> = emptyList(),
    /** Name des Objekts und, falls gesetzt, sein Anzeigename. */
    val name: String = "",
    val displayName: String = "",
) {
    /** Wie es heißt: der Anzeigename, sonst der Name (UiContentLambda kind 3). */
    val label: String get() = displayName.ifBlank { name }

    /**
     * Sein Schlüssel unter personalSync.entities: Art und Id, durch NUL getrennt, damit Schlüssel
     * verschiedener Arten auseinanderbleiben; ein Anhang steht unter seiner Notiz.
     */
    val entityKey: String get() = if (kind == "attachment") "attachment\u0000$parentId\u0000$id" else "$kind\u0000$id"
}

/**
 * Eine Entscheidung des Nutzers über Löschvorschläge eines Laufs (delete, restore oder delete_changed),
 * für den Partner als personal_sync.deletion_decision; "pending", bis er sie bestätigt, "discarded", wenn sie
 * nicht mehr zustellbar ist.
 */
@Serializable
data class PendingPersonalDecision(
    val id: String,
    val runId: String,
    val entscheidung: String,
    val decisions: List<DeletionDecision>,
    val state: String = "pending",
)

/**
 * Der eigene Reiter des Desktops, wie das Telefon ihn spiegelt: an ([aktiv]) oder aus, für welchen Partner
 * ([owner]) und welche Sitzung ([generation]), die eigenen Einstellungen ([local]: revision, enabled) und die
 * des Desktops ([remote]), seine Seiten nach Kennung ([items]).
 */
@Serializable
data class PersonalCustomState(
    val aktiv: Boolean = false,
    val owner: String = "",
    val generation: Long = 0,
    val local: JsonObject? = null,
    val remote: JsonObject? = null,
    val items: Map<String, PersonalCustomMirror> = emptyMap(),
    val settings: JsonObject? = null,
    val extras: JsonObject? = null,
) {
    val active: Boolean get() = aktiv
    val mirrors: Map<String, PersonalCustomMirror> get() = items
}

/**
 * Eine gespiegelte Seite: ihr Inhalt, wie der Desktop ihn schickt ([source]: value, hash), ihre Revision, ob der
 * Nutzer sie behalten oder gelöscht hat ([status], bis dahin "pending"), und der Hash der zuvor gespiegelten
 * Fassung ([lastSync]: prior_hash).
 */
@Serializable
data class PersonalCustomMirror(
    val owner: String = "",
    val generation: Long = 0,
    val revision: Long? = null,
    val status: String = "pending",
    val source: JsonObject = JsonObject(emptyMap()),
    val lastSync: JsonObject? = null,
) {
    val content: JsonObject get() = source
}

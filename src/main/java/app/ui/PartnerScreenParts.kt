package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.contact.CategoryHost
import app.contact.TreeAddressChange
import androidx.compose.runtime.mutableStateOf
import app.contact.ContactStatus
import app.sync.ActionDispatcher
import app.sync.AppActionFunction
import app.sync.MergeDuplicatesAction
import app.sync.ShowErrorCoroutine
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.KontaktEingang
import kotlinx.coroutines.withContext
import app.sync.RunInBackgroundAction
import errors.ErrorFormatter
import io.gitlab.sylanor.magnolienotes.showToast
import core.PairedDevice
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import schedule.ScheduleInterval
import storage.Repository

/**
 * Die Handlungen der Partnerkarten (PartnerList) über den Motor des Baums [motor]: jede Änderung
 * geht in den Baumzustand seiner Ablage, die Seite zeigt sie mit dem nächsten Stand. Das Postfach
 * stellt [CategoryHost.probe] zu (auf dem IO-Dispatcher in [scope]); den Kontaktabgleich schaltet
 * [kontaktWahl] (ActionHandler2 Art 1: ein erst nach der Kontakte-Berechtigung). Die Kontakte jetzt abgleichen
 * ([kontakteJetzt]) und importieren ([kontaktImport]) PermissionActionHandler Art 1 und 2, einen Paarungstext löst
 * [paarungstext] ein (IdToggleLambda: nach der Kontakte-Berechtigung der Paarungsdialog des Starts).
 */
class PartnerActions(
    private val motor: CategoryHost,
    private val scope: CoroutineScope,
    private val kontaktWahl: (Any?, Any?) -> Any?,
    private val bluetooth: (Any?) -> Unit = {},
    private val seite: android.content.Context = motor.context,
    private val kontakteJetzt: (Any?) -> Unit,
    private val kontaktImport: (Any?) -> Unit,
    private val paarungstext: (String, Boolean) -> Unit,
) {
    private fun aendere(partner: Partner, aenderung: (Partner) -> Partner) = motor.ablage.aendereBaum { baum ->
        baum.copy(partner = baum.partner.map { if (it.kennung == partner.kennung) aenderung(it) else it })
    }

    /** Host und Port wie eingegeben; ein Port, der keine Zahl ist (nur bei leerem Host), lässt den bisherigen. */
    fun saveAddress(partner: Partner, host: String, port: String) =
        motor.ablage.aendereBaum(TreeAddressChange(1, partner.kennung, host, port.toIntOrNull()))

    /**
     * Verbindet sich mit der LAN-Adresse des Partners und fragt dort nach der Identität (/magnolie/v1/identitaet, wie
     * [CategoryHost.fetch]); antwortet er selbst, meldet die Seite die Verbindung, sonst den Fehler.
     */
    fun testConnection(partner: Partner) = melde {
        val antwort = app.contact.PartnerVerbindung(partner.adresse, partner.port)
            .open(5000, kotlinx.serialization.json.buildJsonObject { put("magnolie", kotlinx.serialization.json.JsonPrimitive("baum-1")) }, "/magnolie/v1/identitaet")
        if ((antwort["kennung"] as? kotlinx.serialization.json.JsonPrimitive)?.content != partner.kennung) throw app.contact.AppException("Unter dieser Adresse antwortet ein anderer Partner.", 0)
        motor.context.getString(R.string.verbindung_steht, partner.name.ifBlank { partner.fallbackName() })
    }

    /**
     * Schaltet den Abgleich der Kontaktlöschungen; [hinweis] folgt dem Schalter. Aus gilt sofort, an erst nach der
     * Bestätigung (ActionButtonContent 0 im Dialog, dessen Zustand [loeschAbgleichFrage] den Partner hält).
     */
    fun setRelay(partner: Partner, an: Boolean, hinweis: MutableState<Boolean>) {
        if (an) loeschAbgleichFrage.value = partner.kennung else aendere(partner) { it.copy(kontaktLoeschSync = false) }
        hinweis.value = an
    }

    /** Der Partner, dessen Löschabgleich auf die Bestätigung wartet, oder null. */
    val loeschAbgleichFrage: G.h0_2 = G.p0_2(androidx.compose.runtime.mutableStateOf<Any?>(null))

    /** Die im LAN gefundenen Geräte (ContactsReader Art 1) und ob gerade gesucht wird. */
    val gefunden = androidx.compose.runtime.mutableStateOf(emptyList<app.contact.Gefunden>())
    val sucht = androidx.compose.runtime.mutableStateOf(false)

    /** Sucht Partnergeräte im LAN (ServerHolder.suche, auf dem IO-Dispatcher); die Liste zeigt, was antwortete. */
    fun suchen() {
        sucht.value = true
        scope.launch {
            gefunden.value = kotlinx.coroutines.withContext(Dispatchers.IO) { runCatching { motor.serverHolder.suche() }.getOrDefault(emptyList()) }
            sucht.value = false
        }
    }

    /**
     * Versucht jeden Weg zum Partner (MagnolieEncoder.partnerEndpoints): seine LAN-Adresse, seine Fernadresse (nur, solange
     * der Fernabgleich zum Baum passt: FernAbgleichVerbindung) und sein Bluetooth-Gerät; je Weg wird eine Verbindung
     * aufgebaut (TCP, RFCOMM) und wieder geschlossen. Die Seite meldet jeden Weg mit seinem Ergebnis.
     */
    @android.annotation.SuppressLint("MissingPermission")
    fun checkReachability(partner: Partner) = melde {
        val baum = motor.ablage.baum.value
        val fern = app.contact.FernAbgleichVerbindung(partner, baum.kennung, baum.oeffentlich, baum.syncEpoch, System.nanoTime() + 5_000_000_000L)
        app.crypto.codec.MagnolieEncoder.partnerEndpoints(partner, true).joinToString("\n") { weg ->
            val (name, ergebnis) = if (weg is sync.AddressEntry) "${weg.host}:${weg.port}" to runCatching {
                if ((weg.host != partner.adresse.trim() || weg.port != partner.port) && !fern.passt(baum)) throw app.contact.AppException("Der Fernabgleich ist nicht freigegeben.", 0)
                java.net.Socket().use { it.connect(java.net.InetSocketAddress(weg.host, weg.port), 5000) }
            } else "Bluetooth ${(weg as sync.NoteEntry).note}" to runCatching {
                val adapter = motor.context.getSystemService(android.bluetooth.BluetoothManager::class.java)?.adapter ?: throw app.contact.AppException("Bluetooth ist nicht verf\u00fcgbar.", 0)
                adapter.getRemoteDevice(weg.note).createRfcommSocketToServiceRecord(app.contact.BluetoothServer.DIENST).use { it.connect() }
            }
            ergebnis.fold({ motor.context.getString(R.string.weg_erreichbar, name) }, { motor.context.getString(R.string.weg_unerreichbar, name, ErrorFormatter.format(motor.context, it)) })
        }.ifEmpty { motor.context.getString(R.string.keine_wege) }
    }

    fun linkBluetooth(partner: Partner, geraet: PairedDevice) = aendere(partner) { it.copy(bluetooth = geraet.adresse) }

    /**
     * Der eigene Name im Baum (AppActionFunction Art 1: StateTransform Art 3, höchstens 60 Zeichen, und bei laufendem
     * Baumdienst die NSD-Anmeldung unter ihm); ihn trägt die eigene Identität.
     */
    fun rename(name: String) = AppActionFunction(motor, 1)(name)

    /**
     * Entfernt den Partner aus den Freigaben der Notizen und den Aufgaben und dann mit seinen Sendungen, Eingängen und
     * Kontaktdaten aus dem Baum (AppActionFunction Art 7, StateTransform Art 4).
     */
    fun removePartner(partner: Partner) = AppActionFunction(motor, 7)(partner.kennung)

    /** Bestätigt die Paarung (StateTransform Art 2: bestätigt, noch nicht vertraut); sie wartet nicht mehr. */
    fun confirmPairing(partner: Partner) = motor.ablage.aendereBaum(app.sync.TreeUpdate(partner.kennung, 2)).also { aendere(partner) { it.copy(wartet = false) } }

    /** Delivers the mailbox now (TaskActionLambda kind 2, startSync); [abholen] while it runs, its count in [abgeholt]. */
    val abholen = androidx.compose.runtime.mutableStateOf(false)
    val abgeholt = androidx.compose.runtime.mutableStateOf<Any?>(null)
    val onFetchMail: () -> Unit = { app.sync.TaskActionLambda(motor.context, abholen, abgeholt, scope, motor)() }

    /** Die Karten im Kontakt-Eingang, für die die Prüfung geschlossen wurde (ComposableContent Art 1); neue öffnen sie wieder. */
    val pruefungGeschlossen = mutableStateOf<Any?>(null)

    /** Die Wahlen der Prüfung je Gruppe (EntryFlagUpdater): ihre Gruppen behalten, den Geburtsnamen behalten. */
    val auswahl: G.h0_2 = G.p0_2(mutableStateOf<Any?>(emptyMap<String, Any>()))

    /** Die laufende Übernahme einer Gruppe (ShowErrorCoroutine) und ob sie läuft; solange ist die Prüfung zu. */
    val uebernahme = mutableStateOf<Any?>(null)
    val uebernahmeLaeuft = mutableStateOf(false)

    /** Die Kontaktgruppe [id] der Prüfung, wie der Motor sie aus dem Kontakt-Eingang bildet. */
    private fun gruppe(id: Any?) = motor.kontaktPartner().flatMap(motor::kontoEintraege).firstOrNull { it.id == id }

    /**
     * Übernimmt die Gruppe [id] der Prüfung (ComposeScreenLambda Art 2): mit [neu] als eigenen Kontakt, sonst in ihr einziges
     * Ziel zusammengeführt (ohne eins neu); ShowErrorCoroutine schreibt sie und zeigt einen Fehler.
     */
    fun uebernimm(id: Any?, neu: Boolean) {
        motor.runningJob = scope.launch {
            val vorschau = withContext(Dispatchers.IO) { gruppe(id)?.let { motor.uebernahmeOeffnen(it.karten).vorschau } } ?: return@launch
            uebernahme.value = vorschau
            uebernahmeLaeuft.value = true
            val wahlen = vorschau.transfers.map { motor.kontaktWahl(it, neu) }.map { w ->
                ((auswahl.value as Map<*, *>)[w.gruppe] as? app.contact.ContactSelection)?.let { w.copy(geburtsnameBehalten = it.geburtsnameBehalten, gruppenBehalten = it.gruppenBehalten) } ?: w
            }
            ShowErrorCoroutine(motor, vorschau, wahlen, motor.context, uebernahme, uebernahmeLaeuft).invoke()
        }
    }

    /** Führt [arbeit] auf dem IO-Dispatcher aus und zeigt ihr Ergebnis als Meldung, einen Fehler ebenso. */
    private fun melde(arbeit: () -> String) {
        scope.launch { runCatching { withContext(Dispatchers.IO) { arbeit() } }.onSuccess { showToast(motor.context, it) }.onFailure { app.sync.ErrorToastTask(motor.context, it).run() } }
    }

    /** Führt [arbeit] auf dem IO-Dispatcher aus; ein Fehler zeigt sich als Meldung. */
    private fun imHintergrund(arbeit: () -> Unit) {
        scope.launch { runCatching { withContext(Dispatchers.IO) { arbeit() } }.onFailure { app.sync.ErrorToastTask(motor.context, it).run() } }
    }

    /** Lehnt die Karten ab, die [welche] aus dem Kontakt-Eingang wählt (ActionDispatcher Art 6). */
    private fun ablehnen(welche: (KontaktEingang) -> Boolean) = motor.ablage.aendereBaum { ActionDispatcher(6, it.kontaktEingang.filter(welche))(it) as Baumzustand }

    /**
     * Schaltet den Baumdienst (die eigene Identität, ComposeScreenLambda Art 1): an startet ihn (BaumDienst), aus hält ihn
     * an; der Baumzustand folgt sofort, und mit ihm der LAN-Server des Motors.
     */
    fun setDienst(an: Boolean) {
        motor.ablage.aendereBaum { it.copy(dienstAn = an, bluetoothAn = it.bluetoothAn && an) }
        if (an) io.gitlab.sylanor.magnolienotes.baum.BaumDienst.startBluetoothService(motor.context, false)
        else motor.context.stopService(android.content.Intent(motor.context, io.gitlab.sylanor.magnolienotes.baum.BaumDienst::class.java))
    }

    /**
     * Die Handlungen der Seite (BaumActions): die eigene Identität (Name, Baumdienst, sein Bluetooth über [bluetooth], WLAN
     * automatisch), das Entfernen eines Partners nach der Bestätigung (ActionButtonContent), der Löschabgleich, die Suche
     * im LAN, das Fragen eines gefundenen Geräts (ActionDispatchLambda Zweig 3) und ein Paarungstext ([paarungstext]), der eigene
     * Paarungstext geteilt (SharePairingJson aus der Seite [seite]) mit der eigenen Adresse als Basis-URL (ScreenContent
     * Art 7) und das Leeren der Meldungen.
     * Die des Eingangs (ReviewContentLambda Art 0): annehmen ist AppActionFunction Art 8, ablehnen Art 9; ein
     * Fehler beim Annehmen zeigt sich als Meldung, und das Stück bleibt. Bei den Kontaktvorschlägen (Art 1) sendet das
     * Bestätigen eines Löschvorschlags die Löschung an den Partner (RunInBackgroundAction), "Als Entwurf" verwirft einen
     * Vorschlag (AppActionFunction Art 3), "Zusammenführen" öffnet den Kontakt einer Dublette (Art 4), und ein Dublettenpaar
     * bleibt zusammen (MergeDuplicatesAction). Die Prüfung der Kontaktkarten eines Partners: eine Gruppe übernommen ([uebernimm])
     * oder übersprungen (ihre Karten abgelehnt), alle sicheren Gruppen angenommen (je AppActionFunction Art 5) oder alle Karten
     * abgelehnt, alle auf einmal angenommen (ActionLambda 18: AppActionFunction Art 6), geschlossen. Automatisch im WLAN
     * setzt AppActionFunction Art 2. Die Karte eines Partners (PartnerActionCallback, PartnerToggleAction): ihr Bluetooth-Ziel
     * (ContactImportHandler Art 0), das Vertrauen (Art 2: PartnerUpdater Art 0), der Kontaktabgleich ([kontaktWahl]), die
     * Paarung bestätigt (StateTransform Art 2), alles abgeglichen (CategoryHost.allesSynchronisieren), die Kontakte jetzt
     * abgeglichen und importiert. Fernziel, Paarungsdatei und Senden liest keine Seite; sie tun nichts.
     */
    val eingang: ContactActionHandlers = run {
        ContactActionHandlers(
            { rename(it as String) }, { setDienst(it as Boolean) }, bluetooth, { an -> AppActionFunction(motor, 2)(an) },
            app.sync.ContactImportHandler(motor, 0), { _, _, _ -> }, { kennung -> melde { motor.context.getString(R.string.share_sync_done, motor.allesSynchronisieren(kennung as String).toString()) } },
            { kennung, an -> kontaktWahl(kennung, an) }, kontakteJetzt, null, kontaktImport, { partner -> imHintergrund { AppActionFunction(motor, 6)(partner) } },
            { pruefungGeschlossen.value = motor.ablage.baum.value.kontaktEingang },
            { kennung, an -> motor.findPartner(kennung as String)?.let { aendere(it) { p -> p.copy(kontaktLoeschSync = an as Boolean) } } },
            { id -> scope.launch { runCatching { RunInBackgroundAction(motor, id as String)() }.onFailure { showToast(motor.context, ErrorFormatter.format(motor.context, it)) } } },
            { id -> AppActionFunction(motor, 3)(id) }, { id -> AppActionFunction(motor, 4)(id) },
            { id -> scope.launch { runCatching { MergeDuplicatesAction(motor, id as String)() }.onFailure { showToast(motor.context, ErrorFormatter.format(motor.context, it)) } } },
            { id, neu -> uebernimm(id, neu as Boolean) }, { id -> imHintergrund { gruppe(id)?.let { g -> ablehnen { it in g.karten } } } },
            { partner -> imHintergrund { motor.kontoEintraege(partner as String).filter { it.art == ContactStatus.SICHER }.forEach { AppActionFunction(motor, 5)(it.id) } } },
            { partner -> ablehnen { it.partnerId == partner } }, {}, { paarungstext(it as String, false) },
            { scope.launch { app.sync.SharePairingJson(motor, seite).run() } }, { suchen() },
            { app.sync.ActionDispatchLambda(scope, motor, motor.context, 3)(it) }, { kennung -> motor.findPartner(kennung as String)?.let(::confirmPairing) },
            { AppActionFunction(motor, 7)(it) }, {}, app.sync.ContactImportHandler(motor, 2),
            { id -> runCatching { AppActionFunction(motor, 8)(id) }.onFailure { showToast(motor.context, ErrorFormatter.format(motor.context, it)) } },
            { id -> AppActionFunction(motor, 9)(id) }, { motor.meldungenLeeren() },
        ).apply { baseUrl = motor.lanAdresse()?.let { "http://${it.hostAddress}:${motor.identitaet()?.port ?: motor.serverHolder.port}" }.orEmpty() }
    }
}

/** Wendet bestätigte Löschungen an (DeletionProposalConfirmButton, DeletionPairConfirmButton). */
interface TreeEditor {
    fun applyDeletion(proposal: PersonalDeletionProposal, bestand: Bestand, repository: Repository)

    fun applyPairDeletion(pair: Pair<*, *>, bestand: Bestand, repository: Repository)
}

/** Die Handlungen eines geplanten Laufs (ScheduleSettings). */
interface ScheduleController {
    val canRunNow: Boolean
    val onConfigure: () -> Unit
    val onRunNow: () -> Unit

    fun selectInterval(interval: ScheduleInterval)

    fun updateTarget(target: String)
}

/** Die Beschriftungen der Schaltflächen der Partnerseite und das Entfernen eines Anhangs (AttachmentRowContent). */
object ButtonContents {
    val proposalConfirm: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bestaetigen)) }
    val pairConfirm: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.bestaetigen)) }
    val partnerDetails: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.partner_details)) }
    val attachmentAction: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.anhang_entfernen)) }
    val partnerRemove: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.partner_entfernen)) }
    val deleteSyncOn: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.loeschabgleich_einschalten)) }

    // DeviceBannerComposables 4, 5 and 3: no file names their texts, so each is LambdaBodyHolderTwo's plain label.
    val firstButtonContent = LambdaBodyHolderTwo(50)
    val secondButtonContent = LambdaBodyHolderTwo(51)
    val thirdButtonContent = LambdaBodyHolderTwo(52)
}

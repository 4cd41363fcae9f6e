/*
 * Draws ten kinds of content, chosen by kind in invoke: the phone screen, a Baumzustand panel,
 * contact review, a confirm action for an entered name, trash settings, backup settings, a
 * snapshot list, two snapshot dialog actions and, for any other kind, a single note row. Each kind
 * gives its own meaning to data, context, holder and extra and reads them through casts, so a
 * caller has to pass the types that kind expects or a ClassCastException follows. Every branch
 * takes the composer from p1 and an Int from p2, and calls composer.P() instead of drawing when
 * the low two bits of p2 are 2 and composer.B() returns true. Callbacks are cached through the
 * composer: K reads the stored one, which is replaced and stored with e0 only when the f, h or d
 * checks report a change or K returns the G.l_2.a marker. Groups opened with U are closed by
 * p(false), and row or column blocks by p(true), in the same order on every pass.
 */
package app.ui

import androidx.compose.ui.Modifier as FillElement // c_2.a/c_2.b are Modifier.fillMaxWidth()/fillMaxSize(); FillElement is internal
import app.backup.BackupInterval
import app.backup.BackupStatus
import app.common.Formats
import app.crypto.codec.JournalState as SnapshotListState
import app.components.Components
import app.components.CompositionHelpers
import app.contact.ContactField
import app.contact.ContactGroup2
import app.contact.ContactStatus
import app.dialog.DialogAction
import app.rows.Rows
import app.sync.ActionLambda
import app.sync.DualStateAction
import app.sync.DualStateToggle
import app.sync.ValueLambda
import app.sync2.BluetoothTarget
import app.sync2.ConnectionState
import app.sync2.DiscoveredDesktop
import app.sync2.NamedEntry
import app.sync2.PersonalSyncUtils
import app.sync2.SyncLambda
import app.sync2.TelefonUiState
import app.text.UiTextResolver
import io.gitlab.sylanor.magnolienotes.baum.KontaktDaten
import io.gitlab.sylanor.magnolienotes.baum.KontaktWert
import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.Notizbuch
import io.gitlab.sylanor.magnolienotes.daten.PapierkorbEintrag
import io.gitlab.sylanor.magnolienotes.journal.SnapshotManifest
import io.gitlab.sylanor.magnolienotes.telefon.TelefonPeer
import java.time.Instant

/**
 * Composable content shared by several screens; [kind] selects which content is drawn.
 */
@Suppress("UNCHECKED_CAST")
class ComposeScreenLambda(
    val kind: Int,
    val data: Any?,
    val context: Any?,
    val holder: Any?,
    val extra: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Takes the primary arguments in another order: data first, then holder, extra and context,
     * all typed G.h0_2, with kind last. They are forwarded to the primary constructor as (kind,
     * data, context, holder, extra).
     */
    constructor(data: Any?, holder: G.h0_2, extra: G.h0_2, context: G.h0_2, kind: Int) :
        this(kind, data, context, holder, extra)

    /**
     * Differs from the constructor above in that context and extra may be any value and only
     * holder has to be a G.h0_2. The trailing Int is still kind.
     */
    constructor(data: Any?, context: Any?, extra: Any?, holder: G.h0_2, kind: Int) :
        this(kind, data, context, holder, extra)

    /**
     * Fixes kind 1. actions becomes data, info becomes the context shown in a plain info row,
     * holder is the name state and baumzustand goes into extra.
     */
    constructor(holder: G.h0_2, actions: BaumActions, info: String, baumzustand: Baumzustand) :
        this(1, actions, info, holder, baumzustand)

    /**
     * Kind 0 (the phone screen). data must be a TelefonUiState, context a TelefonActions, holder the
     * remove-dialog state and extra the expanded state of the notebook list.
     */
    private fun phoneContent(p1: Any?, p2: Any?): Any {
        // These three values are also read at the top of invoke. They are read again here because
        // this helper has no access to invoke's locals.
        val centerVertically = S.b_2.j
        val modifier = S.n_2.a
        val emptySlot = G.l_2.a
        val composer = p1 as G.p_2
        // The body is skipped when the low two bits of p2 are 2 and composer.B() returns true. For
        // example, p2 = 6 gives 6 and 3 = 2, so B() decides, while p2 = 3 gives 3 and the body is
        // always drawn.
        if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            // The title switch shows state.enabled and reports changes through
            // actions.onEnabledChange. state and actions come from the data and context casts,
            // which throw if the caller passed other types.
            val title = t0.d_2.e(2131427914, composer)
            val state = data as TelefonUiState
            val enabled = state.enabled
            val actions = context as TelefonActions
            Rows.switchRow(title, enabled, actions.onEnabledChange, composer, 0)
            val connection = state.connection
            val ordinal = connection.ordinal
            val targetName = state.targetName
            val peer: TelefonPeer? = state.peer
            val statusText: String
            // The status text is chosen by the ordinal of state.connection. Ordinal 0 has its own
            // text. Ordinal 2 and every ordinal not listed, such as 1, share id 2131427931.
            // Ordinals 3 and 6 format targetName into their text, and 7 and 8 format the peer's
            // name, using "" when there is no peer. Each branch wraps its lookup in its own U key
            // and p(false).
            if (ordinal != 0) {
                when (ordinal) {
                    2 -> {
                        composer.U(-467385078)
                        statusText = t0.d_2.e(2131427931, composer)
                        composer.p(false)
                    }
                    3, 6 -> {
                        composer.U(-467379496)
                        statusText = t0.d_2.f(2131427904, arrayOf<Any?>(targetName), composer)
                        composer.p(false)
                    }
                    4 -> {
                        composer.U(-467375426)
                        statusText = t0.d_2.e(2131427927, composer)
                        composer.p(false)
                    }
                    5 -> {
                        composer.U(-467388415)
                        statusText = t0.d_2.e(2131427929, composer)
                        composer.p(false)
                    }
                    7 -> {
                        composer.U(-467372136)
                        val peerName = peer?.name
                        statusText = t0.d_2.f(2131427905, arrayOf<Any?>(peerName ?: ""), composer)
                        composer.p(false)
                    }
                    8 -> {
                        composer.U(-467366883)
                        val peerName = peer?.name
                        statusText = t0.d_2.f(2131427899, arrayOf<Any?>(peerName ?: ""), composer)
                        composer.p(false)
                    }
                    9 -> {
                        composer.U(-467361888)
                        statusText = t0.d_2.e(2131427928, composer)
                        composer.p(false)
                    }
                    else -> {
                        composer.U(-467359606)
                        statusText = t0.d_2.e(2131427931, composer)
                        composer.p(false)
                    }
                }
            } else {
                composer.U(-467391459)
                statusText = t0.d_2.e(2131427926, composer)
                composer.p(false)
            }
            Components.infoRow(t0.d_2.e(2131427925, composer), statusText, null, composer, 0)
            composer.U(-467353701)
            val syncEnabled = state.enabled
            // The peer switch buttons appear only while syncing is on and no pairing code is
            // pending. The group keyed -467353701 is opened and closed whether or not they appear.
            if (syncEnabled && connection != ConnectionState.CODE_PENDING) {
                composer.U(-467348447)
                // The listed peers are knownPeers without the current peer. When peer is null, the
                // id is compared against null, so only peers with a null id drop out.
                val otherPeers = (state.knownPeers as List<TelefonPeer>).filter { it.id != peer?.id }
                for (other in otherPeers) {
                    val label = t0.d_2.f(2131427937, arrayOf<Any?>(other.name), composer)
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    composer.U(-1549287919)
                    // The two checks are combined with or rather than ||, so f and h are both
                    // called on every pass. The cached ActionLambda(12, actions, other) is
                    // replaced when either check reports a change or K returns the marker.
                    val changed = composer.f(actions) or composer.h(other)
                    var onClick = composer.K()
                    if (changed || onClick === emptySlot) {
                        onClick = ActionLambda(12, actions, other)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    Components.secondaryButton(label, fillWidth, false, false, onClick as () -> Unit, composer, 48, 12)
                }
                composer.p(false)
                // Only with a current peer is there a button bound to TelefonAction(actions, 0).
                // Its rebuild depends on actions alone.
                if (peer != null) {
                    val label = t0.d_2.e(2131427924, composer)
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    composer.U(-467335332)
                    val changed = composer.f(actions)
                    var onClick = composer.K()
                    if (changed || onClick === emptySlot) {
                        onClick = TelefonAction(actions, 0)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    Components.secondaryButton(label, fillWidth, false, false, onClick as () -> Unit, composer, 48, 12)
                }
            }
            // pairingOptions uses the same condition as the peer buttons, enabled and not
            // CODE_PENDING, inside a separate group keyed -467331978.
            composer.p(false)
            composer.U(-467331978)
            if (syncEnabled && connection != ConnectionState.CODE_PENDING) {
                PersonalSyncUtils.pairingOptions(actions.pairingActions, composer, 0)
            }
            composer.p(false)
            composer.U(-467324754)
            // The discovery part appears while syncing is on and no peer is set. Only the search
            // hint is also hidden during CODE_PENDING; the discovered list and the manual add
            // button still show then.
            if (syncEnabled && peer == null) {
                composer.U(-467323315)
                if (connection != ConnectionState.CODE_PENDING) {
                    PersonalSyncUtils.searchHint(0, composer)
                }
                composer.p(false)
                composer.U(-467317214)
                for (desktop in state.discovered as List<DiscoveredDesktop>) {
                    var name = desktop.name
                    // A desktop with a blank name is labelled by its address instead. The chosen
                    // text is then formatted into the label for id 2131427937, the same format the
                    // peer buttons use.
                    if (name.isBlank()) {
                        name = desktop.address
                    }
                    val label = t0.d_2.f(2131427937, arrayOf<Any?>(name), composer)
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    composer.U(-1549255384)
                    // Here desktop is checked with h and actions with f. ActionLambda(13, actions,
                    // desktop) is rebuilt when either check reports a change.
                    val changed = composer.f(actions) or composer.h(desktop)
                    var onClick = composer.K()
                    if (changed || onClick === emptySlot) {
                        onClick = ActionLambda(13, actions, desktop)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    Components.primaryButton(label, fillWidth, false, onClick as () -> Unit, composer, 48, 4)
                }
                composer.p(false)
                // The manual add callback comes straight from actions and is not cached through K.
                Components.secondaryButton(
                    t0.d_2.e(2131427932, composer), androidx.compose.foundation.layout.c_2.a, false, false,
                    actions.onManualAdd, composer, 48, 12,
                )
            }
            composer.p(false)
            composer.U(-467300631)
            if (connection == ConnectionState.CODE_PENDING) {
                val monospace = C0.s_2.d
                val heavy = C0.l_2.h
                D.r1_2.b(
                    state.pairingCode, null, AppColors.accent, C1.f.b0(22), null, heavy, monospace, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 130962,
                )
                val target = targetName + " \u00b7 " + state.targetAddress
                D.r1_2.b(
                    target, null, AppColors.textMuted, C1.f.b0(11), null, null, monospace, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 3072, 0, 130994,
                )
                // Row with the confirm and cancel buttons for the pairing code
                val rowPolicy = r.h0_2.b(r.j_2.g(6f), centerVertically, composer, 6)
                // This is the layout block for the row. keyHash and locals are read before Y().
                // When O_3 is true, l(factory) is called, otherwise h0(). The three G.d_2.G calls
                // pass the policy, locals and materialized modifier, and setKeyHash runs only when
                // O_3 is true or K() differs from keyHash. Everything up to the p(true) below is
                // emitted inside this block. The same shape recurs for every row and column in
                // this class.
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = S.a_2.d(composer, modifier)
                val factory = o0.k_2.b
                composer.Y()
                if (composer.O_3) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                G.d_2.G(composer, rowPolicy, o0.k_2.f)
                G.d_2.G(composer, locals, o0.k_2.e)
                val setKeyHash = o0.k_2.g
                if (composer.O_3 || composer.K() != keyHash) {
                    CompositionHelpers.setKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                G.d_2.G(composer, materialized, o0.k_2.d)
                composer.U(-1549229554)
                // The confirm button exists only when canConfirm is true, and the cancel label id
                // switches with it: 2131427896 with confirm, 2131427328 without. When confirming
                // is not possible, an extra text line is drawn after the row.
                val canConfirm = state.canConfirm
                if (canConfirm) {
                    val confirmLabel = t0.d_2.e(2131427898, composer)
                    composer.U(-1549225772)
                    val changed = composer.f(actions)
                    var onConfirm = composer.K()
                    if (changed || onConfirm === emptySlot) {
                        onConfirm = TelefonAction(actions, 1)
                        composer.e0(onConfirm)
                    }
                    composer.p(false)
                    Components.primaryButton(confirmLabel, null, false, onConfirm as () -> Unit, composer, 0, 6)
                }
                composer.p(false)
                val cancelLabel = t0.d_2.e(if (canConfirm) 2131427896 else 2131427328, composer)
                composer.U(-1549220043)
                val changed = composer.f(actions)
                var onCancel = composer.K()
                if (changed || onCancel === emptySlot) {
                    onCancel = TelefonAction(actions, 2)
                    composer.e0(onCancel)
                }
                composer.p(false)
                Components.secondaryButton(cancelLabel, null, false, false, onCancel as () -> Unit, composer, 0, 14)
                // Closes the row block opened above. The line for !canConfirm is therefore drawn
                // outside the row.
                composer.p(true)
                if (!canConfirm) {
                    D.r1_2.b(
                        t0.d_2.e(2131427897, composer), null, AppColors.textSecondary, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066,
                    )
                }
            }
            composer.p(false)
            composer.U(-467267571)
            val sansSerif = C0.s_2.b
            // Peer details consist of the name, a connected or not connected text chosen by
            // peer.connected, a muted hint and a remove button.
            if (peer != null) {
                Components.infoRow(t0.d_2.e(2131427920, composer), peer.name, null, composer, 0)
                val connectedLabel = t0.d_2.e(2131427913, composer)
                val connectedText: String
                if (peer.connected) {
                    composer.U(-1549205283)
                    connectedText = t0.d_2.e(2131427912, composer)
                    composer.p(false)
                } else {
                    composer.U(-1549203037)
                    connectedText = t0.d_2.e(2131427922, composer)
                    composer.p(false)
                }
                Components.infoRow(connectedLabel, connectedText, null, composer, 0)
                val peerHint = t0.d_2.e(2131427921, composer)
                D.r1_2.b(
                    peerHint, null, AppColors.textMuted, C1.f.b0(11), null, null, sansSerif, 0L, null, null,
                    C1.f.b0(16), 0, false, 0, 0, null, null, composer, 3072, 6, 129970,
                )
                val removeLabel = t0.d_2.e(2131427910, composer)
                val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                composer.U(-1549190765)
                // The remove callback StateAction(1, dialogState) captures only the holder state,
                // never actions, so it is rebuilt only when f reports that state changed or K
                // returns the marker.
                val dialogState = holder as G.h0_2
                val changed = composer.f(dialogState)
                var onRemove = composer.K()
                if (changed || onRemove === emptySlot) {
                    onRemove = StateAction(1, dialogState)
                    composer.e0(onRemove)
                }
                composer.p(false)
                Components.secondaryButton(removeLabel, fillWidth, false, false, onRemove as () -> Unit, composer, 48, 12)
            }
            composer.p(false)
            composer.U(-467244352)
            // The error line is drawn only for a non-blank error, in the accent colour at size 11.
            if (!state.error.isBlank()) {
                D.r1_2.b(
                    state.error, null, AppColors.accent, C1.f.b0(11), null, null, sansSerif, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130994,
                )
            }
            composer.p(false)
            // From here on, the sync now button, the bluetooth switch and its hint are always
            // drawn, whatever the values of enabled, connection or peer.
            val syncNowLabel = t0.d_2.e(2131427892, composer)
            val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
            Components.secondaryButton(syncNowLabel, fillWidth, false, false, actions.onSyncNow, composer, 48, 12)
            val bluetoothLabel = t0.d_2.e(2131427886, composer)
            val bluetoothEnabled = state.bluetoothEnabled
            Rows.switchRow(bluetoothLabel, bluetoothEnabled, actions.onBluetoothChange, composer, 0)
            val bluetoothHint = t0.d_2.e(2131427888, composer)
            D.r1_2.b(
                bluetoothHint, null, AppColors.textMuted, C1.f.b0(11), null, null, sansSerif, 0L, null, null,
                C1.f.b0(16), 0, false, 0, 0, null, null, composer, 3072, 6, 129970,
            )
            composer.U(-467221956)
            // The bluetooth scan and target buttons need both bluetoothEnabled and a current peer.
            // A target with a blank name falls back to its address, as the desktops do above.
            if (bluetoothEnabled && peer != null) {
                Components.secondaryButton(
                    t0.d_2.e(2131427887, composer), fillWidth, false, false, actions.onBluetoothScan,
                    composer, 48, 12,
                )
                for (target in state.bluetoothTargets as List<BluetoothTarget>) {
                    var name = target.name
                    if (name.isBlank()) {
                        name = target.address
                    }
                    val label = t0.d_2.f(2131427893, arrayOf<Any?>(name), composer)
                    val targetWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    composer.U(-1549151181)
                    // Unlike the desktop loop, target is checked with f, the same check used for
                    // actions. ActionLambda(14, actions, target) is replaced on either change.
                    val changed = composer.f(actions) or composer.f(target)
                    var onClick = composer.K()
                    if (changed || onClick === emptySlot) {
                        onClick = ActionLambda(14, actions, target)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    Components.primaryButton(label, targetWidth, false, onClick as () -> Unit, composer, 48, 4)
                }
            }
            composer.p(false)
            val notebooksTitle = t0.d_2.e(2131427883, composer)
            val heavy = C0.l_2.h
            D.r1_2.b(
                notebooksTitle, null, AppColors.textSecondary, 0L, null, heavy, sansSerif, 0L, null, null, 0L,
                0, false, 0, 0, null, null, composer, 196608, 0, 130970,
            )
            val toggleAllLabel = t0.d_2.e(if (state.allSelected) 2131427933 else 2131427934, composer)
            val listWidth: FillElement = androidx.compose.foundation.layout.c_2.a
            Components.secondaryButton(
                toggleAllLabel, listWidth, false, false, actions.onToggleAllNotebooks, composer, 48, 12,
            )
            val listLabel = t0.d_2.e(2131427880, composer)
            val selectedIds = state.selectedIds
            val selectedCount = selectedIds.size
            // extra has to be a G.h0_2 whose value is a Boolean, otherwise a cast here throws. The
            // value is read twice: once for the header glyph and once to decide whether the list
            // is drawn.
            val expandedState = extra as G.h0_2
            val header = listLabel + " (" + selectedCount + ") " +
                (if (expandedState.value as Boolean) "\u25b2" else "\u25bc")
            composer.U(-467181542)
            // The expand toggle has no change check. The StateAction(2, expandedState) built on
            // the first pass is kept, and only a marker returned by K causes a rebuild.
            var onToggleExpanded = composer.K()
            if (onToggleExpanded === emptySlot) {
                onToggleExpanded = StateAction(2, expandedState)
                composer.e0(onToggleExpanded)
            }
            composer.p(false)
            Components.secondaryButton(
                header, listWidth, false, false, onToggleExpanded as () -> Unit, composer, 24624, 12,
            )
            composer.U(-467179576)
            // A notebook row is on when its id is in selectedIds. The switch callback
            // ValueLambda(18, actions, entry) is rebuilt when actions or that entry changes.
            if (expandedState.value as Boolean) {
                for (entry in state.notebooks as List<NamedEntry>) {
                    val name = entry.name
                    val checked = selectedIds.contains(entry.id)
                    composer.U(-1549118597)
                    val changed = composer.f(actions) or composer.f(entry)
                    var onCheckedChange = composer.K()
                    if (changed || onCheckedChange === emptySlot) {
                        onCheckedChange = ValueLambda(18, actions, entry)
                        composer.e0(onCheckedChange)
                    }
                    composer.p(false)
                    Rows.switchRow(name, checked, onCheckedChange as (Boolean) -> Unit, composer, 0)
                }
            }
            composer.p(false)
            val notebooksHint = t0.d_2.e(2131427881, composer)
            val mutedColor = AppColors.textMuted
            D.r1_2.b(
                notebooksHint, null, mutedColor, C1.f.b0(11), null, null, sansSerif, 0L, null, null,
                C1.f.b0(16), 0, false, 0, 0, null, null, composer, 3072, 6, 129970,
            )
            // When background sync is available, its switch is shown. A battery settings button is
            // added only if the switch is on and state.batteryOptimized is true. Otherwise a muted
            // text line replaces both. Each branch opens its own group key and closes it before
            // the method ends.
            if (state.backgroundAvailable) {
                composer.U(-1597119056)
                val backgroundLabel = t0.d_2.e(2131427879, composer)
                val backgroundEnabled = state.backgroundEnabled
                Rows.switchRow(backgroundLabel, backgroundEnabled, actions.onBackgroundChange, composer, 0)
                if (backgroundEnabled && state.batteryOptimized) {
                    Components.secondaryButton(
                        t0.d_2.e(2131427878, composer), androidx.compose.foundation.layout.c_2.a, false,
                        false, actions.onOpenBatterySettings, composer, 48, 12,
                    )
                }
                composer.p(false)
            } else {
                composer.U(-1596677616)
                D.r1_2.b(
                    t0.d_2.e(2131427940, composer), null, mutedColor, C1.f.b0(11), null, null, sansSerif, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130994,
                )
                composer.p(false)
            }
        }
        return Unit
    }

    /**
     * Kind 2 reads data as the list of ContactGroup2 to review, context as the full contact list,
     * holder as the BaumActions and extra as a String handed to every bulk callback. It counts
     * groups per status and draws summary lines and a bulk action row. Then, for each group, it
     * draws a divider, a heading, details, conflicts, sources and a row of per-contact buttons.
     */
    private fun contactReviewContent(p1: Any?, p2: Any?): Any {
        val composer = p1 as G.p_2
        if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            val groups = data as List<ContactGroup2>
            // Each count walks the whole list once. A status other than the three named ones adds
            // to none of them. For example, statuses SICHER, SICHER, KONFLIKT give 2, 0 and 1.
            val confident = groups.count { it.status == ContactStatus.SICHER }
            val review = groups.count { it.status == ContactStatus.PRUEFEN }
            val conflicts = groups.count { it.status == ContactStatus.KONFLIKT }
            val allContacts = context as List<*>
            val size = allContacts.size
            // The summary uses t0.d_2.d with the contact count as quantity and both counts as
            // arguments. For example, 40 contacts in 25 groups passes 40 and then (40, 25).
            val summary = t0.d_2.d(2131361794, size, arrayOf<Any?>(allContacts.size, groups.size), composer)
            val sansSerif = C0.s_2.b
            val heavy = C0.l_2.h
            D.r1_2.b(
                summary, null, AppColors.textPrimary, C1.f.b0(13), null, heavy, sansSerif, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 199680, 0, 130962,
            )
            // The counts line passes confident as the quantity, then confident, review and
            // conflicts as the arguments.
            val counts = t0.d_2.d(2131361795, confident, arrayOf<Any?>(confident, review, conflicts), composer)
            D.r1_2.b(
                counts, null, AppColors.textSecondary, C1.f.b0(12), null, null, sansSerif, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 3072, 0, 130994,
            )
            val note = t0.d_2.e(2131427478, composer)
            val modifier = S.n_2.a
            val spacing = 6f
            D.r1_2.b(
                note, androidx.compose.foundation.layout.b_2.i(modifier, 0f, spacing, 1), AppColors.accent,
                C1.f.b0(12), null, null, sansSerif, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3120,
                0, 130992,
            )
            val arrangement = r.j_2.g(spacing)
            val centerVertically = S.b_2.j
            // Row with the two bulk action buttons
            val rowPolicy = r.h0_2.b(arrangement, centerVertically, composer, 6)
            // The bulk row block has the same shape as the pairing row in phoneContent. Its two
            // buttons each take half the width through r.j0_2.a with weight 1f.
            val keyHash = composer.P
            val locals = composer.m()
            val materialized = S.a_2.d(composer, modifier)
            val factory = o0.k_2.b
            composer.Y()
            if (composer.O_3) {
                composer.l(factory)
            } else {
                composer.h0()
            }
            G.d_2.G(composer, rowPolicy, o0.k_2.f)
            G.d_2.G(composer, locals, o0.k_2.e)
            val setKeyHash = o0.k_2.g
            if (composer.O_3 || composer.K() != keyHash) {
                CompositionHelpers.setKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            G.d_2.G(composer, materialized, o0.k_2.d)
            val applyLabel = t0.d_2.e(2131427452, composer)
            // hasConfident is false when no group is SICHER, for example 0 of 5 groups, and is
            // passed in the apply button's boolean slot.
            val hasConfident = confident > 0
            val weighted = r.j0_2.a(modifier, 1f)
            composer.U(1277720567)
            // holder is cast to BaumActions and extra to String. Both go into BaumAction with a
            // mode: 0 for apply, 1 for cancel. Each callback is rebuilt when h reports actions
            // changed or f reports text changed.
            val actions = holder as BaumActions
            val actionsChanged = composer.h(actions)
            val text = extra as String
            val applyChanged = actionsChanged or composer.f(text)
            var onApply = composer.K()
            val emptySlot = G.l_2.a
            if (applyChanged || onApply === emptySlot) {
                onApply = BaumAction(actions, text, 0)
                composer.e0(onApply)
            }
            composer.p(false)
            Components.primaryButton(applyLabel, weighted, hasConfident, onApply as () -> Unit, composer, 0, 0)
            val cancelLabel = t0.d_2.e(2131427451, composer)
            val weightedCancel = r.j0_2.a(modifier, 1f)
            composer.U(1277728400)
            val cancelChanged = composer.h(actions) or composer.f(text)
            var onCancel = composer.K()
            if (cancelChanged || onCancel === emptySlot) {
                onCancel = BaumAction(actions, text, 1)
                composer.e0(onCancel)
            }
            composer.p(false)
            Components.secondaryButton(cancelLabel, weightedCancel, false, false, onCancel as () -> Unit, composer, 0, 12)
            composer.p(true)
            // Each group starts with a full-width line in AppColors.divider, drawn before its
            // heading.
            for (group in groups) {
                r.n_2.a(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.c_2.d(
                            androidx.compose.foundation.layout.b_2.k(
                                androidx.compose.foundation.layout.c_2.a, 0f, 10f, 0f, 0f, 13,
                            ),
                            1f,
                        ),
                        AppColors.divider,
                        Z.J_2.a_3,
                    ),
                    composer,
                    0,
                )
                // Status text is chosen by ordinal: 0, 1 and 2 each have their own text. Any other
                // ordinal closes its group and then throws NoWhenBranchMatchedException, so an
                // ordinal of 3 or more ends this screen's drawing.
                val ordinal = group.status.ordinal
                val statusText: String
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            composer.U(1277738306)
                            composer.p(false)
                            throw NoWhenBranchMatchedException()
                        }
                        composer.U(1277746654)
                        statusText = t0.d_2.e(2131427468, composer)
                        composer.p(false)
                    } else {
                        composer.U(1277743453)
                        statusText = t0.d_2.e(2131427480, composer)
                        composer.p(false)
                    }
                } else {
                    composer.U(1277740316)
                    statusText = t0.d_2.e(2131427482, composer)
                    composer.p(false)
                }
                val contact: KontaktDaten = group.contact
                val heading = statusText + " \u00b7 " + Formats.displayName(contact)
                val serif = C0.s_2.c
                val bold = C0.l_2.g
                val status = group.status
                val headingColor = if (status == ContactStatus.KONFLIKT) AppColors.accent else AppColors.textPrimary
                val headingModifier = androidx.compose.foundation.layout.b_2.k(modifier, 0f, 8f, 0f, 0f, 13)
                D.r1_2.b(
                    heading, headingModifier, headingColor, C1.f.b0(15), null, bold, serif, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 199728, 0, 130960,
                )
                val sources = group.sources
                val sourceCount = sources.size
                // The source count line passes sources.size as both the quantity and the single
                // format argument.
                val sourceCountText = t0.d_2.d(2131361796, sourceCount, arrayOf<Any?>(sources.size), composer)
                D.r1_2.b(
                    sourceCountText, null, AppColors.textMuted, C1.f.b0(11), null, null, sansSerif, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130994,
                )
                composer.U(-1548489771)
                // details is a list of label-to-value pairs in a fixed order: company, each phone,
                // each email, each address, birthday, anniversary, picture, note. Blank single
                // fields are left out. Each part is wrapped in a group that is opened and closed
                // whether or not the field exists.
                val details = buildList {
                    val firma = contact.firma.takeIf { !it.isBlank() }
                    composer.U(-1548488241)
                    if (firma != null) {
                        add(t0.d_2.e(2131427458, composer) to firma)
                    }
                    composer.p(false)
                    composer.U(-1548484678)
                    for (wert in contact.telefonnummern as List<KontaktWert>) {
                        add(t0.d_2.e(2131427485, composer) to wert.wert)
                    }
                    composer.p(false)
                    composer.U(-1548480584)
                    for (wert in contact.emails as List<KontaktWert>) {
                        add(t0.d_2.e(2131427457, composer) to wert.wert)
                    }
                    composer.p(false)
                    composer.U(-1548476523)
                    for (anschrift in contact.anschriften as List<KontaktWert>) {
                        val label = t0.d_2.e(2131427453, composer)
                        // An address keeps its wert only if it is not blank, and the filtered list
                        // is joined with ", ". A blank address therefore still adds a pair, with
                        // no text after the label.
                        val parts = listOf(
                            anschrift.wert,
                        ).filter { !it.isBlank() }
                        add(label to parts.joinToString(", "))
                    }
                    composer.p(false)
                    val geburtstag = contact.geburtstag.takeIf { !it.isBlank() }
                    composer.U(-1548467852)
                    if (geburtstag != null) {
                        add(t0.d_2.e(2131427460, composer) to geburtstag)
                    }
                    composer.p(false)
                    val jubilaeum = contact.jubilaeum.takeIf { !it.isBlank() }
                    composer.U(-1548463213)
                    if (jubilaeum != null) {
                        add(t0.d_2.e(2131427466, composer) to jubilaeum)
                    }
                    composer.p(false)
                    composer.U(-1548460231)
                    // For the picture, only its presence is shown. The value paired with the label
                    // is a fixed text, never the bild content.
                    if (!contact.bild.isBlank()) {
                        add(t0.d_2.e(2131427454, composer) to t0.d_2.e(2131427488, composer))
                    }
                    composer.p(false)
                    val notiz = contact.notiz.takeIf { !it.isBlank() }
                    composer.U(-1548453585)
                    if (notiz != null) {
                        add(t0.d_2.e(2131427479, composer) to notiz)
                    }
                    composer.p(false)
                }
                composer.p(false)
                composer.U(-1548449786)
                for ((label, value) in details) {
                    // Each detail is drawn as label + ": " + value. A phone entry, for example,
                    // becomes the phone label, a colon and the number.
                    val line = label + ": " + value
                    D.r1_2.b(
                        line, null, AppColors.textPrimary, C1.f.b0(12), null, null, sansSerif, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3072, 0, 130994,
                    )
                }
                composer.p(false)
                composer.U(-1548443351)
                // Conflicting fields get a label by key. "jubilaeum" reuses the anniversary label
                // from the details list, "vcardName" and "anzeigename" share one label, and any
                // other key is shown as the raw key. The values are joined with " / ", so values A
                // and B give "A / B".
                for (field in group.conflicts as List<ContactField>) {
                    val fieldLabel = when (field.key) {
                        "jubilaeum" -> {
                            composer.U(841454302)
                            val label = t0.d_2.e(2131427466, composer)
                            composer.p(false)
                            label
                        }
                        "vcardName", "anzeigename" -> {
                            composer.U(841457811)
                            val label = t0.d_2.e(2131427344, composer)
                            composer.p(false)
                            label
                        }
                        else -> {
                            composer.U(841460531)
                            composer.p(false)
                            field.key
                        }
                    }
                    val conflictText = t0.d_2.f(
                        2131427469,
                        arrayOf<Any?>(fieldLabel, field.values.joinToString(" / ")),
                        composer,
                    )
                    D.r1_2.b(
                        conflictText, null, AppColors.accent, C1.f.b0(12), null, null, sansSerif, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 3072, 0, 130994,
                    )
                }
                composer.p(false)
                composer.U(1277840001)
                // The transform SyncLambda(8) is created once and reused while K returns it. It is
                // cast to (Any?) -> CharSequence and maps each source for the joined list.
                var sourceLabel = composer.K()
                if (sourceLabel === emptySlot) {
                    sourceLabel = SyncLambda(8)
                    composer.e0(sourceLabel)
                }
                composer.p(false)
                // The sources are joined with ", " and formatted into the text for id 2131427481,
                // then drawn muted in monospace at size 9.
                val sourceList = (group.sources as List<Any?>).joinToString(
                    ", ",
                    transform = sourceLabel as (Any?) -> CharSequence,
                )
                val sourcesText = t0.d_2.f(2131427481, arrayOf<Any?>(sourceList), composer)
                val monospace = C0.s_2.d
                D.r1_2.b(
                    sourcesText, null, AppColors.textMuted, C1.f.b0(9), null, null, monospace, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 3072, 0, 130994,
                )
                // Row with the per-contact action buttons
                val buttonArrangement = r.j_2.g(5f)
                // The per-contact button row has the same block shape as the bulk row. It is
                // closed by the p(true) after the skip button.
                val buttonRowModifier = androidx.compose.foundation.layout.b_2.k(modifier, 0f, 4f, 0f, 0f, 13)
                val buttonRowPolicy = r.h0_2.b(buttonArrangement, centerVertically, composer, 6)
                val buttonKeyHash = composer.P
                val buttonLocals = composer.m()
                val buttonMaterialized = S.a_2.d(composer, buttonRowModifier)
                val buttonFactory = o0.k_2.b
                composer.Y()
                if (composer.O_3) {
                    composer.l(buttonFactory)
                } else {
                    composer.h0()
                }
                G.d_2.G(composer, buttonRowPolicy, o0.k_2.f)
                G.d_2.G(composer, buttonLocals, o0.k_2.e)
                val buttonSetKeyHash = o0.k_2.g
                if (composer.O_3 || composer.K() != buttonKeyHash) {
                    CompositionHelpers.setKeyHash(buttonKeyHash, composer, buttonKeyHash, buttonSetKeyHash)
                }
                G.d_2.G(composer, buttonMaterialized, o0.k_2.d)
                // A SICHER group gets one primary button, ContactAction mode 0. Any other status
                // gets two secondary buttons, modes 1 and 2, and the merge button takes
                // group.mergeEnabled in the flag slot that is false for the other buttons. The
                // skip button, mode 3, follows in both cases. Each callback is rebuilt when h
                // reports that actions or group changed.
                if (status == ContactStatus.SICHER) {
                    composer.U(841481242)
                    val label = t0.d_2.e(2131427465, composer)
                    composer.U(841484063)
                    val changed = composer.h(actions) or composer.h(group)
                    var onClick = composer.K()
                    if (changed || onClick === emptySlot) {
                        onClick = ContactAction(actions, group, 0)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    Components.primaryButton(label, null, false, onClick as () -> Unit, composer, 0, 6)
                    composer.p(false)
                } else {
                    composer.U(316332348)
                    val label = t0.d_2.e(2131427462, composer)
                    composer.U(841491110)
                    val changed = composer.h(actions) or composer.h(group)
                    var onClick = composer.K()
                    if (changed || onClick === emptySlot) {
                        onClick = ContactAction(actions, group, 1)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    Components.secondaryButton(label, null, false, false, onClick as () -> Unit, composer, 0, 14)
                    val mergeLabel = t0.d_2.e(2131427467, composer)
                    composer.U(841500295)
                    val mergeChanged = composer.h(actions) or composer.h(group)
                    var onMerge = composer.K()
                    if (mergeChanged || onMerge === emptySlot) {
                        onMerge = ContactAction(actions, group, 2)
                        composer.e0(onMerge)
                    }
                    composer.p(false)
                    Components.secondaryButton(
                        mergeLabel, null, group.mergeEnabled, false, onMerge as () -> Unit, composer, 0, 10,
                    )
                    composer.p(false)
                }
                val skipLabel = t0.d_2.e(2131427416, composer)
                composer.U(841507413)
                val skipChanged = composer.h(actions) or composer.h(group)
                var onSkip = composer.K()
                if (skipChanged || onSkip === emptySlot) {
                    onSkip = ContactAction(actions, group, 3)
                    composer.e0(onSkip)
                }
                composer.p(false)
                Components.secondaryButton(skipLabel, null, false, false, onSkip as () -> Unit, composer, 0, 14)
                composer.p(true)
            }
        }
        return Unit
    }

    /**
     * Kind 5 reads data as the SettingsViewModel, context and extra as two G.h0_2 states used by
     * the enable switch and the password button, and holder as the folder name state. It draws the
     * enable switch, folder and password buttons, the interval row, the folder name field, the
     * last backup and status rows, and the backup now button.
     */
    private fun backupSettingsContent(p1: Any?, p2: Any?): Any {
        val composer = p1 as G.p_2
        if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            val enabledLabel = t0.d_2.e(2131427394, composer)
            val viewModel = data as SettingsViewModel
            val settings = viewModel.backupSettings
            val enabled = settings.enabled
            composer.U(517502334)
            val viewModelChanged = composer.f(viewModel)
            var onEnabledChange = composer.K()
            val emptySlot = G.l_2.a
            val contextState = context as G.h0_2
            val extraState = extra as G.h0_2
            // The enable toggle captures both states but checks only viewModel.
            // DualStateToggle(viewModel, extraState, contextState, 23) is rebuilt only on a
            // viewModel change or a marker from K. Note that extraState is passed before
            // contextState.
            if (viewModelChanged || onEnabledChange === emptySlot) {
                onEnabledChange = DualStateToggle(viewModel, extraState, contextState, 23)
                composer.e0(onEnabledChange)
            }
            composer.p(false)
            Rows.switchRow(enabledLabel, enabled, onEnabledChange as (Boolean) -> Unit, composer, 0)
            // The folder and password labels each switch on a flag: folderSelected picks between
            // 2131427400 and 2131427401, and passwordSet between 2131427402 and 2131427403.
            val folderLabel = t0.d_2.e(if (settings.folderSelected) 2131427400 else 2131427401, composer)
            val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
            Components.secondaryButton(folderLabel, fillWidth, false, false, viewModel.onChooseFolder, composer, 48, 12)
            val passwordLabel = t0.d_2.e(if (settings.passwordSet) 2131427402 else 2131427403, composer)
            composer.U(517525177)
            var onPassword = composer.K()
            // The password callback has no change check. DualStateAction(extraState, contextState,
            // 6) is built once and kept while K returns it.
            if (onPassword === emptySlot) {
                onPassword = DualStateAction(extraState, contextState, 6)
                composer.e0(onPassword)
            }
            composer.p(false)
            Components.secondaryButton(passwordLabel, fillWidth, false, false, onPassword as () -> Unit, composer, 24624, 12)
            val passwordHint = t0.d_2.e(2131427404, composer)
            val sansSerif = C0.s_2.b
            D.r1_2.b(
                passwordHint, null, AppColors.textMuted, C1.f.b0(11), null, null, sansSerif, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 3072, 0, 130994,
            )
            val intervalTitle = t0.d_2.e(2131427397, composer)
            val serif = C0.s_2.c
            val heavy = C0.l_2.h
            D.r1_2.b(
                intervalTitle, null, AppColors.textPrimary, C1.f.b0(14), null, heavy, serif, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 199680, 0, 130962,
            )
            // Row with one button per backup interval
            val rowPolicy = r.h0_2.b(r.j_2.g(5f), S.b_2.j, composer, 6)
            val keyHash = composer.P
            val locals = composer.m()
            // Unlike the other rows, this block materializes the fill-width element rather than
            // the plain modifier.
            val materialized = S.a_2.d(composer, fillWidth)
            val factory = o0.k_2.b
            composer.Y()
            if (composer.O_3) {
                composer.l(factory)
            } else {
                composer.h0()
            }
            G.d_2.G(composer, rowPolicy, o0.k_2.f)
            G.d_2.G(composer, locals, o0.k_2.e)
            val setKeyHash = o0.k_2.g
            if (composer.O_3 || composer.K() != keyHash) {
                CompositionHelpers.setKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            G.d_2.G(composer, materialized, o0.k_2.d)
            composer.U(1283353614)
            // There is one weighted button per interval, TAEGLICH and WOECHENTLICH. A button is
            // marked selected when settings.interval equals its interval, so at most one of the
            // two is marked. ActionLambda(25, viewModel, interval) is rebuilt when f reports
            // either value changed.
            for ((interval, labelId) in listOf(
                BackupInterval.TAEGLICH to 2131427648,
                BackupInterval.WOECHENTLICH to 2131427651,
            )) {
                val label = t0.d_2.e(labelId, composer)
                val weighted = r.j0_2.a(S.n_2.a, 1f)
                val selected = settings.interval == interval
                composer.U(-2032910343)
                val changed = composer.f(viewModel) or composer.f(interval)
                var onSelect = composer.K()
                if (changed || onSelect === emptySlot) {
                    onSelect = ActionLambda(25, viewModel, interval)
                    composer.e0(onSelect)
                }
                composer.p(false)
                Components.secondaryButton(label, weighted, false, selected, onSelect as () -> Unit, composer, 0, 4)
            }
            // The inner interval group closes with p(false), and then p(true) ends the row block.
            composer.p(false)
            composer.p(true)
            // holder's value has to be a String. The field shows it, and edits go to
            // SettingsValueChange(viewModel, folderNameState, 1), which is rebuilt when the state
            // or the view model changes.
            val folderNameState = holder as G.h0_2
            val folderName = folderNameState.value as String
            val folderNameLabel = t0.d_2.e(2131427395, composer)
            composer.U(517562078)
            val nameChanged = composer.f(folderNameState) or composer.f(viewModel)
            var onNameChange = composer.K()
            if (nameChanged || onNameChange === emptySlot) {
                onNameChange = SettingsValueChange(viewModel, folderNameState, 1)
                composer.e0(onNameChange)
            }
            composer.p(false)
            Components.textField(
                folderName, folderNameLabel, onNameChange as (String) -> Unit, null, false, false, false, false,
                composer, 0, 248,
            )
            val lastBackupLabel = t0.d_2.e(2131427399, composer)
            composer.U(517573928)
            val lastBackupAt = settings.lastBackupAt
            // A null lastBackupAt skips Formats.dateTime and falls back to the text for id
            // 2131427507. The formatting and the fallback sit in separate groups.
            val lastBackupFormatted = if (lastBackupAt == null) {
                null
            } else {
                Formats.dateTime(lastBackupAt, composer)
            }
            composer.p(false)
            composer.U(517572745)
            val lastBackupText = lastBackupFormatted ?: t0.d_2.e(2131427507, composer)
            composer.p(false)
            Components.infoRow(lastBackupLabel, lastBackupText, null, composer, 0)
            val statusLabel = t0.d_2.e(2131427647, composer)
            composer.U(778022147)
            val status = settings.status
            // Ten status ordinals each map to their own text id. An ordinal of 10 or more throws
            // NoWhenBranchMatchedException.
            val statusTextId = when (status.ordinal) {
                0 -> 2131427407
                1 -> 2131427410
                2 -> 2131427408
                3 -> 2131427405
                4 -> 2131427411
                5 -> 2131427409
                6 -> 2131427412
                7 -> 2131427414
                8 -> 2131427406
                9 -> 2131427413
                else -> throw NoWhenBranchMatchedException()
            }
            val statusText = t0.d_2.e(statusTextId, composer)
            composer.p(false)
            Components.infoRow(statusLabel, statusText, null, composer, 0)
            // Backup now receives settings.enabled && status != BackupStatus.LAEUFT in its boolean
            // slot, so enabled with status LAEUFT gives false. Its callback is
            // viewModel.onBackupNow directly and is not cached.
            Components.primaryButton(
                t0.d_2.e(2131427398, composer),
                androidx.compose.foundation.layout.c_2.a,
                settings.enabled && status != BackupStatus.LAEUFT,
                viewModel.onBackupNow,
                composer,
                48,
                0,
            )
        }
        return Unit
    }

    /**
     * Kind 6 reads data as the SnapshotListState whose entries are listed. context, holder and
     * extra are three G.h0_2 states passed on to SnapshotRowContent for every entry.
     */
    private fun snapshotListContent(p1: Any?, p2: Any?): Any {
        val composer = p1 as G.p_2
        if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            composer.U(517592688)
            val listState = data as SnapshotListState
            // The empty text is drawn only when entries is empty, inside group 517592688. The loop
            // below then draws nothing.
            if (listState.entries.isEmpty()) {
                D.r1_2.b(
                    t0.d_2.e(2131427639, composer), null, AppColors.textMuted, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066,
                )
            }
            composer.p(false)
            for (manifest in listState.entries as List<SnapshotManifest>) {
                val padded = androidx.compose.foundation.layout.b_2.i(
                    androidx.compose.foundation.layout.c_2.a, 0f, 8f, 1,
                )
                // Column holding the entry's texts and its actions
                val columnPolicy = r.s_2.a(r.j_2.c, S.b_2.m, composer, 0)
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = S.a_2.d(composer, padded)
                val factory = o0.k_2.b
                composer.Y()
                if (composer.O_3) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                G.d_2.G(composer, columnPolicy, o0.k_2.f)
                G.d_2.G(composer, locals, o0.k_2.e)
                val setKeyHash = o0.k_2.g
                if (composer.O_3 || composer.K() != keyHash) {
                    CompositionHelpers.setKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                G.d_2.G(composer, materialized, o0.k_2.d)
                // Kind and reason go through UiTexts and then UiTextResolver.resolve. Two source
                // names have fixed texts of their own, and any other name is formatted into the
                // text for id 2131427865.
                val kindText = UiTextResolver.resolve(UiTexts.snapshotKindText(manifest.kind), composer)
                val source = manifest.source.name
                val sourceText = UiTextResolver.resolve(
                    if (source == "android-app-data") {
                        UiTexts.resource(2131427863)
                    } else if (source == "android-system-contacts") {
                        UiTexts.resource(2131427864)
                    } else {
                        UiTexts.resourceWith(2131427865, source)
                    },
                    composer,
                )
                val reasonText = UiTextResolver.resolve(UiTexts.snapshotReasonText(manifest.reason), composer)
                // The journal writes createdAt as epoch milliseconds; without a time the fallback
                // text is shown.
                val createdMillis: Long? = manifest.createdAt
                composer.U(-2032851130)
                val createdFormatted = if (createdMillis != null) Formats.dateTime(createdMillis, composer) else null
                composer.p(false)
                composer.U(-2032852051)
                val createdText = createdFormatted ?: t0.d_2.e(2131427362, composer)
                composer.p(false)
                val serif = C0.s_2.c
                val heavy = C0.l_2.h
                val textColor = AppColors.textPrimary
                D.r1_2.b(
                    createdText, null, textColor, 0L, null, heavy, serif, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 196608, 0, 130970,
                )
                // Size is the payload length in bytes, shown in whole KiB below 1048576 bytes
                // (1024 * 1024) and in whole MiB from there on, truncated by integer division. For
                // example, 500 bytes gives "0 KiB", 5000 gives "4 KiB", and 5000000 gives 4882 KiB
                // and so "4 MiB".
                val bytes = manifest.payload.size
                val unit = 1024L
                val kib = bytes / unit
                val sizeText = if (bytes < 1048576L) "$kib KiB" else "${kib / unit} MiB"
                val encryptedLabel = t0.d_2.e(2131427633, composer)
                val summary = kindText + " \u00b7 " + sourceText + " \u00b7 " + sizeText + " \u00b7 " + encryptedLabel
                val sansSerif = C0.s_2.b
                D.r1_2.b(
                    summary, null, AppColors.textMuted, C1.f.b0(11), null, null, sansSerif, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 3072, 0, 130994,
                )
                D.r1_2.b(
                    reasonText, null, textColor, C1.f.b0(12), null, null, sansSerif, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, composer, 3072, 0, 130994,
                )
                val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                val contextState = context as G.h0_2
                val holderState = holder as G.h0_2
                val extraState = extra as G.h0_2
                // The entry's action area passes the manifest and the three states to
                // SnapshotRowContent in the order holder, extra, context, with mode 2. It goes
                // through O.t_2.b under key 1707934989.
                r.c_2.a(
                    fillWidth,
                    null,
                    false,
                    O.t_2.b(1707934989, SnapshotRowContent(manifest, holderState, extraState, contextState, 2), composer),
                    composer,
                    3078,
                )
                composer.p(true)
            }
        }
        return Unit
    }

    /**
     * Kind 8 reads data as the view model, context as the SnapshotManifest, extra as a String and
     * holder as a G.h0_2. DialogAction(8, ...) is rebuilt when any of the first three changes.
     * holder is read only when a rebuild happens, and the label is ScreenLambdas.actionLabel.
     */
    private fun snapshotActionContent(p1: Any?, p2: Any?): Any {
        val composer = p1 as G.p_2
        if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            composer.U(517759701)
            val viewModel = data as SettingsViewModel
            val viewModelChanged = composer.f(viewModel)
            val manifest = context as SnapshotManifest
            val manifestChanged = viewModelChanged or composer.f(manifest)
            val text = extra as String
            val changed = manifestChanged or composer.f(text)
            var onClick = composer.K()
            if (changed || onClick === G.l_2.a) {
                onClick = DialogAction(8, viewModel, manifest, text, holder as G.h0_2)
                composer.e0(onClick)
            }
            composer.p(false)
            D.M0_2.f(
                onClick as () -> Unit, null, false, null, null, null, null, null, null, ScreenLambdas.actionLabel,
                composer, 805306368, 510,
            )
        }
        return Unit
    }

    /**
     * Kinds 0, 2, 5, 6 and 8 are delegated to the helpers above.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // emptySlot is the marker that every inline kind compares K results against.
        // centerVertically and modifier are used by kind 4's rows.
        val centerVertically = S.b_2.j
        val modifier = S.n_2.a
        val emptySlot = G.l_2.a
        when (kind) {
            0 -> return phoneContent(p1, p2)
            // Kind 1 reads data as BaumActions, holder as the name state whose value is a String,
            // context as the text of an info row and extra as the Baumzustand. It shows a name
            // field, two info rows and switches for dienstAn, bluetoothAn and automatischWlan,
            // each reporting through its own callback from actions.
            1 -> {
                val composer = p1 as G.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val nameState = holder as G.h0_2
                    val name = nameState.value as String
                    val nameLabel = t0.d_2.e(2131427436, composer)
                    composer.U(-466799913)
                    val stateChanged = composer.f(nameState)
                    val actions = data as BaumActions
                    // The name callback ValueLambda(19, actions, nameState) is rebuilt when f
                    // reports the state changed or h reports actions changed.
                    val changed = stateChanged or composer.h(actions)
                    var onNameChange = composer.K()
                    if (changed || onNameChange === emptySlot) {
                        onNameChange = ValueLambda(19, actions, nameState)
                        composer.e0(onNameChange)
                    }
                    composer.p(false)
                    Components.textField(
                        name, nameLabel, onNameChange as (String) -> Unit, null, false, false, false, false,
                        composer, 0, 248,
                    )
                    Components.verticalSpace(8, composer, 6)
                    Components.infoRow(t0.d_2.e(2131427446, composer), context as String, null, composer, 0)
                    val idLabel = t0.d_2.e(2131427450, composer)
                    val baumzustand = extra as Baumzustand
                    // kennung is shown unchanged in its info row, between two vertical spaces of 8
                    // and 6.
                    Components.infoRow(idLabel, baumzustand.kennung, null, composer, 0)
                    Components.verticalSpace(6, composer, 6)
                    Rows.switchRow(t0.d_2.e(2131427431, composer), baumzustand.dienstAn, actions.onDienstAnChange, composer, 0)
                    Rows.switchRow(
                        t0.d_2.e(2131427423, composer), baumzustand.bluetoothAn, actions.onBluetoothAnChange, composer, 0,
                    )
                    Rows.switchRow(
                        t0.d_2.e(2131427421, composer), baumzustand.automatischWlan, actions.onAutomatischWlanChange,
                        composer, 0,
                    )
                    val hint = t0.d_2.e(2131427426, composer)
                    val sansSerif = C0.s_2.b
                    D.r1_2.b(
                        hint, androidx.compose.foundation.layout.b_2.k(S.n_2.a, 0f, 4f, 0f, 0f, 13),
                        AppColors.textMuted, C1.f.b0(11), null, null, sansSerif, 0L, null, null, C1.f.b0(16), 0,
                        false, 0, 0, null, null, composer, 3120, 6, 129968,
                    )
                }
                return Unit
            }
            2 -> return contactReviewContent(p1, p2)
            // Kind 3 reads data as the entered name, context as the view model, and holder and
            // extra as two states. The confirm flag is true only for a non-empty name: "a" gives
            // true, and a name of spaces also counts as non-empty, since only length is tested.
            3 -> {
                val composer = p1 as G.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val name = data as String
                    val hasName = name.length > 0
                    composer.U(517848200)
                    val viewModel = context as SettingsViewModel
                    val changed = composer.f(viewModel) or composer.f(name)
                    var onConfirm = composer.K()
                    if (changed || onConfirm === emptySlot) {
                        val extraState = extra as G.h0_2
                        val holderState = holder as G.h0_2
                        // DialogAction(6, viewModel, name, holderState, extraState) reads the two
                        // states only when it is rebuilt. The rebuild depends on the view model
                        // and the name.
                        onConfirm = DialogAction(6, viewModel, name, holderState, extraState)
                        composer.e0(onConfirm)
                    }
                    composer.p(false)
                    D.M0_2.f(
                        onConfirm as () -> Unit, null, hasName, null, null, null, null, null, null,
                        ScreenLambdas.nameConfirmLabel, composer, 805306368, 506,
                    )
                }
                return Unit
            }
            // Kind 4 reads data as the Bestand, context as the view model, holder as the state
            // handed to each delete callback and extra as the state used by the empty-trash
            // button. It shows the auto-empty switch, a row of retention choices, each trash entry
            // with restore and delete buttons, and an empty-trash button when entries exist.
            4 -> {
                val composer = p1 as G.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val autoEmptyLabel = t0.d_2.e(2131427752, composer)
                    val bestand = data as Bestand
                    val autoEmpty = bestand.papierkorbEinstellungen.aktiv
                    composer.U(517312244)
                    val viewModel = context as SettingsViewModel
                    val changed = composer.f(viewModel) or composer.h(bestand)
                    var onAutoEmptyChange = composer.K()
                    if (changed || onAutoEmptyChange === emptySlot) {
                        onAutoEmptyChange = ValueLambda(24, viewModel, bestand)
                        composer.e0(onAutoEmptyChange)
                    }
                    composer.p(false)
                    Rows.switchRow(autoEmptyLabel, autoEmpty, onAutoEmptyChange as (Boolean) -> Unit, composer, 0)
                    // Row with one button per retention period in days
                    val rowPolicy = r.h0_2.b(r.j_2.g(4f), centerVertically, composer, 6)
                    val keyHash = composer.P
                    val locals = composer.m()
                    val materialized = S.a_2.d(composer, modifier)
                    val factory = o0.k_2.b
                    composer.Y()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.h0()
                    }
                    G.d_2.G(composer, rowPolicy, o0.k_2.f)
                    G.d_2.G(composer, locals, o0.k_2.e)
                    val setKeyHash = o0.k_2.g
                    if (composer.O_3 || composer.K() != keyHash) {
                        CompositionHelpers.setKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    G.d_2.G(composer, materialized, o0.k_2.d)
                    composer.U(1283124720)
                    // Retention choices are fixed at 0, 7, 30, 90 and 365 days. A choice is marked
                    // selected when aufbewahrungTage equals it, so a stored value outside the
                    // list, such as 14, marks none. PackageSyncJob(viewModel, bestand, days) is
                    // rebuilt when any of the three changes.
                    for (days in listOf(0, 7, 30, 90, 365)) {
                        val label = days.toString()
                        val selected = bestand.papierkorbEinstellungen.aufbewahrungTage == days
                        composer.U(-2033141314)
                        // d checks the Int days. The three checks are combined with or, so all
                        // three run on every pass.
                        val daysChanged = composer.f(viewModel) or composer.h(bestand) or composer.d(days)
                        var onSelect = composer.K()
                        if (daysChanged || onSelect === emptySlot) {
                            onSelect = PackageSyncJob(viewModel, bestand, days)
                            composer.e0(onSelect)
                        }
                        composer.p(false)
                        Components.secondaryButton(label, null, false, selected, onSelect as () -> Unit, composer, 0, 6)
                    }
                    composer.p(false)
                    composer.p(true)
                    composer.U(517329638)
                    val trash = bestand.papierkorb
                    // Each entry line is the resolved deletion time text for loeschMs, then ": ",
                    // then anzeigeTitel. It is drawn with 0L where other lines pass an AppColors
                    // value.
                    for (eintrag in trash as List<PapierkorbEintrag>) {
                        val line = UiTextResolver.resolve(UiTexts.deletedAtText(eintrag.loeschMs), composer) +
                            ": " + eintrag.anzeigeTitel
                        val sansSerif = C0.s_2.b
                        D.r1_2.b(
                            line, null, 0L, C1.f.b0(12), null, null, sansSerif, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 3072, 0, 130998,
                        )
                        // Row with restore and delete buttons for the entry
                        val entryRowPolicy = r.h0_2.b(r.j_2.g(8f), centerVertically, composer, 6)
                        val entryKeyHash = composer.P
                        val entryLocals = composer.m()
                        val entryMaterialized = S.a_2.d(composer, modifier)
                        val entryFactory = o0.k_2.b
                        composer.Y()
                        if (composer.O_3) {
                            composer.l(entryFactory)
                        } else {
                            composer.h0()
                        }
                        G.d_2.G(composer, entryRowPolicy, o0.k_2.f)
                        G.d_2.G(composer, entryLocals, o0.k_2.e)
                        val entrySetKeyHash = o0.k_2.g
                        if (composer.O_3 || composer.K() != entryKeyHash) {
                            CompositionHelpers.setKeyHash(entryKeyHash, composer, entryKeyHash, entrySetKeyHash)
                        }
                        G.d_2.G(composer, entryMaterialized, o0.k_2.d)
                        val restoreLabel = t0.d_2.e(2131427419, composer)
                        composer.U(-2033123700)
                        val restoreChanged = composer.f(viewModel) or composer.h(eintrag)
                        var onRestore = composer.K()
                        if (restoreChanged || onRestore === emptySlot) {
                            // Restore uses ActionLambda(20, viewModel, eintrag), rebuilt on a view
                            // model or entry change. Delete uses ActionLambda(21, eintrag,
                            // dialogState), checks only the entry, and reads holder only when it
                            // is rebuilt.
                            onRestore = ActionLambda(20, viewModel, eintrag)
                            composer.e0(onRestore)
                        }
                        composer.p(false)
                        Components.secondaryButton(restoreLabel, null, false, false, onRestore as () -> Unit, composer, 0, 14)
                        val deleteLabel = t0.d_2.e(2131427661, composer)
                        composer.U(-2033118389)
                        val deleteChanged = composer.h(eintrag)
                        var onDelete = composer.K()
                        if (deleteChanged || onDelete === emptySlot) {
                            val dialogState = holder as G.h0_2
                            onDelete = ActionLambda(21, eintrag, dialogState)
                            composer.e0(onDelete)
                        }
                        composer.p(false)
                        Components.secondaryButton(deleteLabel, null, false, false, onDelete as () -> Unit, composer, 0, 14)
                        composer.p(true)
                    }
                    composer.p(false)
                    // The empty-trash button is drawn only for a non-empty trash. Its
                    // StateResetAction(24, confirmState) has no change check and is kept while K
                    // returns it.
                    if (!trash.isEmpty()) {
                        val emptyTrashLabel = t0.d_2.e(2131427751, composer)
                        composer.U(517352357)
                        var onEmptyTrash = composer.K()
                        if (onEmptyTrash === emptySlot) {
                            val confirmState = extra as G.h0_2
                            onEmptyTrash = StateResetAction(24, confirmState)
                            composer.e0(onEmptyTrash)
                        }
                        composer.p(false)
                        Components.secondaryButton(
                            emptyTrashLabel, null, false, false, onEmptyTrash as () -> Unit, composer, 24576, 14,
                        )
                    }
                }
                return Unit
            }
            5 -> return backupSettingsContent(p1, p2)
            6 -> return snapshotListContent(p1, p2)
            // Kind 7 is like kind 8: data is the view model and context the SnapshotManifest.
            // Here, though, the callback is DialogAction(7, viewModel, manifest, holderState,
            // extraState), rebuilt on a manifest or view model change, and the label is
            // ScreenLambdas.restoreConfirmLabel.
            7 -> {
                val composer = p1 as G.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    composer.U(517715571)
                    val viewModel = data as SettingsViewModel
                    val viewModelChanged = composer.f(viewModel)
                    val manifest = context as SnapshotManifest
                    val changed = composer.f(manifest) or viewModelChanged
                    var onRestore = composer.K()
                    if (changed || onRestore === emptySlot) {
                        val extraState = extra as G.h0_2
                        val holderState = holder as G.h0_2
                        onRestore = DialogAction(7, viewModel, manifest, holderState, extraState)
                        composer.e0(onRestore)
                    }
                    composer.p(false)
                    D.M0_2.f(
                        onRestore as () -> Unit, null, false, null, null, null, null, null, null,
                        ScreenLambdas.restoreConfirmLabel, composer, 805306368, 510,
                    )
                }
                return Unit
            }
            8 -> return snapshotActionContent(p1, p2)
            else -> {
                val composer = p1 as G.p_2
                // Every kind outside 0 to 8, negative values included, draws one note row. This
                // test is the negation of the other kinds' test: the row is drawn unless the low
                // bits of p2 are 2 and B() returns true, in which case P() is called.
                if (((p2 as Number).toInt() and 3) != 2 || !composer.B()) {
                    val notiz = data as Notiz
                    // The notebook is the first element of context whose id equals
                    // notiz.notizbuchId. With no match, the notebook text is "". Each element
                    // checked is cast to Notizbuch, so an element of another type reached before a
                    // match throws.
                    val notizbuch = (context as List<*>).firstOrNull {
                        (it as Notizbuch).id == notiz.notizbuchId
                    } as Notizbuch?
                    val notebookName = notizbuch?.name
                    val notebookText = notebookName ?: ""
                    composer.U(-2059470002)
                    // extra has to be a (Notiz) -> Unit. A tap goes through
                    // NoteCheckAction(onOpen, notiz, 1), rebuilt when f reports onOpen changed or
                    // h reports notiz changed.
                    val onOpen = extra as (Notiz) -> Unit
                    val openChanged = composer.f(onOpen)
                    val changed = openChanged or composer.h(notiz)
                    var onClick = composer.K()
                    if (changed || onClick === emptySlot) {
                        onClick = NoteCheckAction(onOpen, notiz, 1)
                        composer.e0(onClick)
                    }
                    composer.p(false)
                    composer.U(-2059467881)
                    // The long-press callback NoteStateAction(2, notiz, menuState) depends only on
                    // notiz for rebuilds. holder is read only when the callback is built.
                    val noteChanged = composer.h(notiz)
                    var onLongClick = composer.K()
                    if (noteChanged || onLongClick === emptySlot) {
                        val menuState = holder as G.h0_2
                        onLongClick = NoteStateAction(2, notiz, menuState)
                        composer.e0(onLongClick)
                    }
                    composer.p(false)
                    Rows.noteRow(notiz, notebookText, onClick as () -> Unit, onLongClick as () -> Unit, composer, 0)
                } else {
                    composer.P()
                }
                return Unit
            }
        }
        // Every branch of the when returns, so this line is not reached.
        return Unit
    }
}

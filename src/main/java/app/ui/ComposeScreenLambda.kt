package app.ui

import androidx.compose.ui.Modifier as FillElement // c_2.a/c_2.b are Modifier.fillMaxWidth()/fillMaxSize(); FillElement is internal
import app.backup.BackupInterval
import app.backup.BackupStatus
import app.common.Formats
import app.components.Components
import app.components.CompositionHelpers
import app.contact.ContactStatus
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
import app.sync2.TelefonUiState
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
     * Parameter order differs from the primary constructor. Arguments are matched by name, so
     * callers must pass holder, extra and context in this order, not the primary's.
     */
    constructor(data: Any?, holder: G.h0_2, extra: G.h0_2, context: G.h0_2, kind: Int) :
        this(kind, data, context, holder, extra)

    /**
     * Same field set as the previous constructor, with context and extra left untyped. Only holder
     * is required to be a G.h0_2.
     */
    constructor(data: Any?, context: Any?, extra: Any?, holder: G.h0_2, kind: Int) :
        this(kind, data, context, holder, extra)

    /**
     * Maps onto kind 1, which reads data as BaumActions, context as the info String, holder as the
     * name state and extra as the Baumzustand. Moving an argument to another field makes one of
     * the casts in kind 1 throw ClassCastException.
     */
    constructor(holder: G.h0_2, actions: BaumActions, info: String, baumzustand: Baumzustand) :
        this(1, actions, info, holder, baumzustand)

    /**
     * Kind 5. data must be a SettingsViewModel, context and extra G.h0_2 states, and holder the
     * G.h0_2 holding the folder name as a String.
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
            if (viewModelChanged || onEnabledChange === emptySlot) {
                // Only viewModel is compared here. extraState and contextState are captured when
                // the toggle is built and are not checked for change.
                onEnabledChange = DualStateToggle(viewModel, extraState, contextState, 23)
                composer.e0(onEnabledChange)
            }
            composer.p(false)
            Rows.switchRow(enabledLabel, enabled, onEnabledChange as (Boolean) -> Unit, composer, 0)
            // The folder button label depends on whether a folder is already selected; the
            // password label below depends on passwordSet in the same way.
            val folderLabel = t0.d_2.e(if (settings.folderSelected) 2131427400 else 2131427401, composer)
            val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
            Components.secondaryButton(folderLabel, fillWidth, false, false, viewModel.onChooseFolder, composer, 48, 12)
            val passwordLabel = t0.d_2.e(if (settings.passwordSet) 2131427402 else 2131427403, composer)
            composer.U(517525177)
            var onPassword = composer.K()
            // Built only while the slot holds emptySlot, with no inputs compared. The first pair
            // of states it captured stays in use.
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
            // Only TAEGLICH and WOECHENTLICH are offered. If settings.interval is any other value,
            // no button gets selected set to true.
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
            composer.p(false)
            // The first p(false) closes the loop's group; this p(true) closes the interval row
            // opened by composer.Y().
            composer.p(true)
            val folderNameState = holder as G.h0_2
            // The state must hold a String, or the cast throws ClassCastException.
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
            // Formats.dateTime is called only for a non-null timestamp. A null timestamp falls
            // back to the resource text below.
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
            // Every status ordinal from 0 to 9 has its own text. Adding a BackupStatus value
            // without a branch here makes this throw NoWhenBranchMatchedException.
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
            // The button's enabled flag is false while backups are switched off or a backup has
            // status LAEUFT.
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
     * Kind 5 is delegated to the helper above. The other kinds wait in ComposeScreenLambdaParts.kt
     * (out of the build) and draw nothing here.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val centerVertically = S.b_2.j
        val modifier = S.n_2.a
        val emptySlot = G.l_2.a
        when (kind) {
            5 -> return backupSettingsContent(p1, p2)
            // Kind 1. Field use matches the first secondary constructor: holder is the name state,
            // data is BaumActions, context is a String and extra is a Baumzustand.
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
                    val changed = stateChanged or composer.h(actions)
                    var onNameChange = composer.K()
                    if (changed || onNameChange === emptySlot) {
                        // Variant 19 of ValueLambda captures both actions and nameState. A change
                        // to either one rebuilds it.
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
        }
        return Unit
    }
}
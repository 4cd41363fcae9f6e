/*
 * Kind 2 of ComposeScreenLambda, moved out of it so that its other kinds (the phone screen, the partner screen's
 * own identity, the settings' sections and confirms, the note row) compile: it needs what no file declares: kind 2
 * (the contact import review) ContactGroup2, ContactField, KontaktAnschrift, SyncLambda, ContactAction, BaumAction.
 * This file stays out of the build.
 */
package app.ui

import androidx.compose.ui.Modifier as FillElement // c_2.a/c_2.b are Modifier.fillMaxWidth()/fillMaxSize(); FillElement is internal
import app.backup.BackupInterval
import app.backup.BackupStatus
import app.common.Formats
import app.common.SnapshotListState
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
import io.gitlab.sylanor.magnolienotes.baum.KontaktAnschrift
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

// The member of kind 2 in ComposeScreenLambda:
    /**
     * Kind 2. data must be a List of ContactGroup2, context the full contact list, holder a
     * BaumActions and extra a String. Any other types throw ClassCastException at the casts below.
     */
    private fun contactReviewContent(p1: Any?, p2: Any?): Any {
        val composer = p1 as G.p_2
        // When the low two bits of p2 equal 2 and composer.B() returns true, only composer.P()
        // runs and nothing below is emitted. The same check opens every content block in this
        // class.
        if (((p2 as Number).toInt() and 3) == 2 && composer.B()) {
            composer.P()
        } else {
            val groups = data as List<ContactGroup2>
            // Each group is counted under at most one status. The three counts add up to
            // groups.size only if every group is SICHER, PRUEFEN or KONFLIKT.
            val confident = groups.count { it.status == ContactStatus.SICHER }
            val review = groups.count { it.status == ContactStatus.PRUEFEN }
            val conflicts = groups.count { it.status == ContactStatus.KONFLIKT }
            val allContacts = context as List<*>
            val size = allContacts.size
            val summary = t0.d_2.d(2131361794, size, arrayOf<Any?>(allContacts.size, groups.size), composer)
            val sansSerif = C0.s_2.b
            val heavy = C0.l_2.h
            D.r1_2.b(
                summary, null, AppColors.textPrimary, C1.f.b0(13), null, heavy, sansSerif, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 199680, 0, 130962,
            )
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
            // The row uses the same 6f spacing as the padding on the note above, so the gaps stay
            // even.
            val arrangement = r.j_2.g(spacing)
            val centerVertically = S.b_2.j
            // Row with the two bulk action buttons
            val rowPolicy = r.h0_2.b(arrangement, centerVertically, composer, 6)
            val keyHash = composer.P
            val locals = composer.m()
            val materialized = S.a_2.d(composer, modifier)
            val factory = o0.k_2.b
            // The block opened by composer.Y() stays open until composer.p(true), after the cancel
            // button. Every child emitted in between belongs to this row.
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
            val hasConfident = confident > 0
            val weighted = r.j0_2.a(modifier, 1f)
            // Each composer.U call here is closed by composer.p(false) on every path. onApply is
            // rebuilt only when actions or text reports a change, or when the slot still holds
            // emptySlot. Otherwise the value from composer.K() is passed on unchanged. Every
            // callback below follows this pattern with its own inputs.
            composer.U(1277720567)
            val actions = holder as BaumActions
            val actionsChanged = composer.h(actions)
            val text = extra as String
            val applyChanged = actionsChanged or composer.f(text)
            var onApply = composer.K()
            val emptySlot = G.l_2.a
            if (applyChanged || onApply === emptySlot) {
                // Variant 0 is the apply action and variant 1 (onCancel) the cancel action. Both
                // capture the same actions and text, so the two must be compared together.
                onApply = BaumAction(actions, text, 0)
                composer.e0(onApply)
            }
            composer.p(false)
            // The third argument is false whenever no group has status SICHER.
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
            // Each group draws, in order: a divider, a heading, detail lines, conflict lines, a
            // sources line and a button row. An empty list draws only the summary, the bulk
            // buttons and the note.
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
                // Only ordinals 0, 1 and 2 have a label. Any other ordinal closes its group with
                // composer.p(false) before throwing, so the U/p pairing stays balanced up to the
                // throw.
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
                // Status label and display name are joined with a middle dot, e.g. "<status> ·
                // <name>".
                val heading = statusText + " \u00b7 " + Formats.displayName(contact)
                val serif = C0.s_2.c
                val bold = C0.l_2.g
                val status = group.status
                // Conflict groups stand out by drawing their heading in the accent color. All
                // other groups use the primary text color.
                val headingColor = if (status == ContactStatus.KONFLIKT) AppColors.accent else AppColors.textPrimary
                val headingModifier = androidx.compose.foundation.layout.b_2.k(modifier, 0f, 8f, 0f, 0f, 13)
                D.r1_2.b(
                    heading, headingModifier, headingColor, C1.f.b0(15), null, bold, serif, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 199728, 0, 130960,
                )
                val sources = group.sources
                val sourceCount = sources.size
                val sourceCountText = t0.d_2.d(2131361796, sourceCount, arrayOf<Any?>(sources.size), composer)
                D.r1_2.b(
                    sourceCountText, null, AppColors.textMuted, C1.f.b0(11), null, null, sansSerif, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130994,
                )
                composer.U(-1548489771)
                // Detail lines follow a fixed order: company, phones, emails, addresses, birthday,
                // anniversary, picture, note. Blank single-value fields add no line. Every phone,
                // email and address adds its own line.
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
                    // Blank parts are dropped before joining. For example, street "Main 1", blank
                    // city and land "DE" give "Main 1, DE". An address with every part blank still
                    // adds a line with an empty value.
                    for (anschrift in contact.anschriften as List<KontaktAnschrift>) {
                        val label = t0.d_2.e(2131427453, composer)
                        val parts = listOf(
                            anschrift.strasse,
                            anschrift.ort,
                            anschrift.region,
                            anschrift.postleitzahl,
                            anschrift.land,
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
                    // A non-blank picture adds only a fixed text line. The bild value itself is
                    // never shown.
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
                    val line = label + ": " + value
                    D.r1_2.b(
                        line, null, AppColors.textPrimary, C1.f.b0(12), null, null, sansSerif, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 3072, 0, 130994,
                    )
                }
                composer.p(false)
                composer.U(-1548443351)
                // Only "jubilaeum", "vcardName" and "anzeigename" map to a resource label. Any
                // other key is shown as it stands. Values are joined with " / ", so two values A
                // and B read "A / B".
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
                // Created only while the slot holds emptySlot. It captures no input, so it is
                // never rebuilt for a later group or recomposition.
                composer.U(1277840001)
                var sourceLabel = composer.K()
                if (sourceLabel === emptySlot) {
                    sourceLabel = SyncLambda(8)
                    composer.e0(sourceLabel)
                }
                composer.p(false)
                // Each source is turned into text by sourceLabel and joined with ", ". An empty
                // sources list gives an empty string in the formatted line.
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
                // SICHER groups get one primary button (ContactAction variant 0). Other groups get
                // two secondary buttons (variants 1 and 2); the merge button's third argument
                // comes from group.mergeEnabled. Every group then gets the skip button (variant
                // 3).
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
                // Closes the per-group button row opened by composer.Y() above.
                composer.p(true)
            }
        }
        return Unit
    }

// The branch of ComposeScreenLambda.invoke for kind 2:
internal fun ComposeScreenLambda.otherKinds(p1: Any?, p2: Any?): Any? {
        val centerVertically = S.b_2.j
        val modifier = S.n_2.a
        val emptySlot = G.l_2.a
        when (kind) {
            2 -> return contactReviewContent(p1, p2)
        }
}

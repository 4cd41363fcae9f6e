/*
 * Kinds 0, 2 and 3 of TimeEntryContent, moved out of it so that its kinds 1 (the swipe settings' menu) and 4 (the
 * note of entries sharing an id) and its last kind (a time entry's pending breaks, ZeiteintragInhalt) compile: they
 * need what no file declares, and no caller builds kinds 0 and 2: kind 0 (a status summary) app.status.StatusSummary
 * and ColorPalette.accentColor/noteColor/mutedColor; kind 2 ActionInvoker.items, ActionTask 16 (out) and
 * ButtonContentComposable.buttonContent; kind 3 ContactEntries.confirmContent. This file stays out of the build.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.contact.ActionInvoker
import app.hashing.AppHelpers
import app.hashing.ComposeHelper
import app.status.StatusSummary
import app.sync.BluetoothVerifyTask
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

// The branches of TimeEntryContent.invoke for kinds 0, 2 and 3:
            // Kind 0: content and entry are click handlers, and state is an optional
            // StatusSummary.
            0 -> if ((changed and 3) != 2 || !composer.skipping) {
                val spaced = r.j_2.g(8)
                val composableLambda = r.s_2.a(spaced, S.b_2.m, composer, 6)
                val n = composer.compoundKeyHash
                val sCurrentCompositionLocalScope = composer.currentCompositionLocalMap
                val iMaterializeModifier = S.a_2.d(composer, Modifier)
                val constructor = o0.k_2.b
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                G.d_2.G(composer, composableLambda, o0.k_2.f)
                G.d_2.G(composer, sCurrentCompositionLocalScope, o0.k_2.e)
                val setCompositeKeyHash = o0.k_2.g
                if (composer.inserting || composer.rememberedValue() != n) {
                    ComposeHelper.updateCompositeKeyHash(n, composer, n, setCompositeKeyHash)
                }
                G.d_2.G(composer, iMaterializeModifier, o0.k_2.d)
                val startText = t0.d_2.e(2131427583, composer)
                // Here enabled acts as a running flag. Both entries receive its inverse, and the
                // note below appears only while it is true.
                val running = enabled
                val z = !running
                val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
                AppHelpers.primaryEntry(startText, fillMaxWidth, z, content as Function0<*>, composer, 48, 0)
                AppHelpers.menuEntry(
                    t0.d_2.e(2131427592, composer),
                    fillMaxWidth,
                    z,
                    false,
                    entry as Function0<*>,
                    composer,
                    48,
                    8
                )
                composer.startReplaceGroup(1591741409)
                val fontFamily = C0.s_2.b
                if (running) {
                    val s = t0.d_2.e(2131427590, composer)
                    val fontSize = C1.f.b0(12)
                    D.r1_2.b(
                        s,
                        null,
                        ColorPalette.accentColor,
                        fontSize,
                        null,
                        null,
                        fontFamily,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3072,
                        0,
                        130994
                    )
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1591752189)
                // Text priority: a non-blank message wins. Otherwise a total of zero shows the
                // fixed empty text. Otherwise the plural string is picked by count and filled with
                // count and detail, so count 3 selects the form for 3. Each branch has its own
                // group key, so switching branches replaces the slots instead of reusing them.
                val summary = state as StatusSummary?
                if (summary != null) {
                    val e = summary.message
                    val str: String
                    if (!e.isBlank()) {
                        composer.startReplaceGroup(956506771)
                        str = t0.d_2.f(2131427587, arrayOf<Any?>(e), composer)
                        composer.endReplaceGroup()
                    } else if (summary.total == 0) {
                        composer.startReplaceGroup(956510115)
                        str = t0.d_2.e(2131427591, composer)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(956512569)
                        val count = summary.count
                        str = t0.d_2.d(2131361798, count, arrayOf<Any?>(count, summary.detail), composer)
                        composer.endReplaceGroup()
                    }
                    val sLR = C1.f.b0(13)
                    val sReader = C1.f.b0(19)
                    // The note color is used only when a message is shown; the count and empty
                    // texts use the muted color.
                    D.r1_2.b(
                        str,
                        null,
                        if (!e.isBlank()) ColorPalette.noteColor else ColorPalette.mutedColor,
                        sLR,
                        null,
                        null,
                        fontFamily,
                        0L,
                        null,
                        null,
                        sReader,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3072,
                        6,
                        129970
                    )
                }
                composer.endReplaceGroup()
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            2 -> if ((changed and 3) != 2 || !composer.skipping) {
                val presetId = content as ActionInvoker
                val mutableState = state as MutableState<*>
                // Enabled only when enabled is false and the map holds as many entries as the
                // invoker has items. Only the counts are compared, not the keys: 3 items with 3
                // map entries enables the button, while 2 entries keeps it disabled.
                val buttonEnabled = !enabled && (mutableState.value as Map<*, *>).size == presetId.items.size
                composer.startReplaceGroup(-349958990)
                val i33 = entry as Function1<Any?, Unit>
                val g7 = composer.changed(i33) or composer.changedInstance(presetId) or composer.changed(mutableState)
                var o9 = composer.rememberedValue()
                if (g7 || o9 === Composer.Empty) {
                    o9 = BluetoothVerifyTask(i33, presetId, mutableState, 16)
                    composer.updateRememberedValue(o9)
                }
                val it = o9 as Function0<*>
                composer.endReplaceGroup()
                D.M0_2.f(
                    it,
                    null,
                    buttonEnabled,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ButtonContentComposable.buttonContent,
                    composer,
                    805306368,
                    506
                )
            } else {
                composer.skipToGroupEnd()
            }
            3 -> if ((changed and 3) != 2 || !composer.skipping) {
                // Same inversion as the other kinds: the button is active only while enabled is
                // false.
                val buttonEnabled = !enabled
                composer.startReplaceGroup(-1347613916)
                val dialogState = entry as MutableState<*>
                val i35 = state as Function1<Any?, Unit>
                val g9 = content as Function0<*>
                val g8 = composer.changed(dialogState) or composer.changed(i35) or composer.changed(g9)
                var o10 = composer.rememberedValue()
                if (g8 || o10 === Composer.Empty) {
                    o10 = BluetoothVerifyTask(i35, g9, dialogState, 24)
                    composer.updateRememberedValue(o10)
                }
                val value = o10 as Function0<*>
                composer.endReplaceGroup()
                D.M0_2.f(
                    value,
                    null,
                    buttonEnabled,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ContactEntries.confirmContent,
                    composer,
                    805306368,
                    506
                )
            } else {
                composer.skipToGroupEnd()
            }

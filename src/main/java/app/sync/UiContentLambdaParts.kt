/*
 * Kinds 2, 5 and the rest of UiContentLambda, moved out of it so that its other kinds (an onboarding
 * step's texts, the pairing question, a deletion proposal's title, the phone share question, a block
 * status, the trash count, the sync backend's details) compile: they need what no file declares: kind 2
 * app.sync2.Presets.buttonContent (Presets, out, holds primary, secondary and tertiary), kind 5
 * ColorPalette.LOG_TEXT, the rest ColorPalette.BACKGROUND (no file gives these colours). This file stays out
 * of the build.
 */
package app.sync

import app.contact.PartnerEntry
import app.deletion.BlockStatus
import app.deletion.SettingsModel
import app.notes.collect.ButtonContent
import app.sync2.AcceptLoop
import app.sync2.PairingSession
import app.sync2.Presets
import app.sync2.TelefonUiState
import app.ui.ColorPalette
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Bestand
import io.gitlab.sylanor.magnolienotes.daten.PersonalDeletionProposal
import kotlin.jvm.functions.Function0

// The branches of UiContentLambda.invoke other than kinds 0, 1, 3, 4 and 6 to 8:
internal fun UiContentLambda.otherKinds(doc: Any, container: Any) {
        val hAlign = S.b_2.m
        val mod = S.n_2.a
        when (caseIndex) {
            2 -> {
                val composer = doc as G.p_2
                if ((((container as Number).toInt()) and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    composer.U(-524072636)
                    val sessionRef = capturedValue as PairingSession
                    // A new AcceptLoop is built only when composer.h reports sessionRef as changed
                    // or the slot still holds G.l_2.a. Otherwise the stored instance is reused, so
                    // the button keeps one action per session.
                    val stale = composer.h(sessionRef)
                    val cachedLambda = composer.K()
                    var slot = cachedLambda
                    if (stale || slot === G.l_2.a) {
                        slot = AcceptLoop(sessionRef, 2)
                        composer.e0(slot)
                    }
                    val btnAction = slot as Function0<*>
                    composer.p(false)
                    D.M0_2.f(
                        btnAction, null, false, null, null, null, null, null, null,
                        Presets.buttonContent, composer, 805306368, 510
                    )
                }
            }

            5 -> {
                val composer = doc as G.p_2
                if ((3 and (container as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val arrangement = r.j_2.g(4)
                    val mapper = r.s_2.a(arrangement, hAlign, composer, 6)
                    val pos = composer.P
                    val slots = composer.m()
                    val bakedMod = S.a_2.d(composer, mod)
                    o0.l_2.b.javaClass
                    val ctor = o0.k_2.b

                    composer.Y()
                    if (composer.O_3) composer.l(ctor) else composer.h0()
                    G.d_2.G(composer, mapper, o0.k_2.f)
                    G.d_2.G(composer, slots, o0.k_2.e)

                    val setNode = o0.k_2.g
                    if (composer.O_3 || composer.K() != pos) {
                        g0.a_2.x(pos, composer, pos, setNode)
                    }

                    d_2G(composer, bakedMod)

                    composer.U(-1547762773)

                    // Newest eight entries first
                    val logList = capturedValue as List<String>
                    // For ten entries e1..e10, the rows shown are e10 down to e3. Fewer than eight
                    // entries shows all of them, and an empty list shows none.
                    val snapped = logList.reversed().take(8)
                    val it = snapped.iterator()
                    while (it.hasNext()) {
                        val line = it.next()
                        // Each row carries a "· " prefix ahead of the log text.
                        val prefixedStr = "· $line"
                        val tgtColor = ColorPalette.LOG_TEXT
                        val spMono = C1.f.b0(12)
                        val spBody = C1.f.b0(17)
                        D.r1_2.b(
                            prefixedStr, null, tgtColor, spMono, null, null,
                            C0.s_2.b, 0L, null, null, spBody, 0, false,
                            0, 0, null, null, composer, 3072, 6, 129970
                        )
                    }

                    composer.p(false)
                    composer.p(true)
                }
            }

            else -> {
                // Any caseIndex outside 0 to 9 lands here, so capturedValue must then be a
                // ButtonContent.
                val composer = doc as G.p_2
                val mask = container
                if (((mask as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val step1 = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.c_2.b,
                        ColorPalette.BACKGROUND,
                        Z.J_2.a_3
                    )
                    val step2 = r.q0_2.u
                    val scopeFn = r.b_2.e(composer)
                    val path = r.s0_2.a
                    val step3 = S.a_2.b(step1, p0.x0_2.a, B.l0(3, scopeFn.e))
                    val step4 = r.n_2.e(S.b_2.a, false)
                    val pos2 = composer.P
                    val nextStage = composer.m()
                    val bakedMod = S.a_2.d(composer, step3)
                    o0.l_2.b.javaClass
                    val builder = o0.k_2.b

                    composer.Y()
                    if (composer.O_3) composer.l(builder) else composer.h0()
                    G.d_2.G(composer, step4, o0.k_2.f)
                    G.d_2.G(composer, nextStage, o0.k_2.e)

                    val getterFn = o0.k_2.g
                    if (composer.O_3 || composer.K() != pos2) {
                        g0.a_2.x(pos2, composer, pos2, getterFn)
                    }

                    d_2G(composer, bakedMod)

                    val content = capturedValue as ButtonContent
                    // content draws inside this container, after the setup above and before the
                    // closing p(true).
                    content.invoke(composer, 0)

                    composer.p(true)
                }
            }
        }
}

/*
 * Draws one of eleven blocks, chosen by caseIndex, from the one value captured at construction,
 * through the composer passed in as the first invoke argument. Every branch first checks the
 * second argument as a bit mask and, when composer.B() agrees, calls only composer.P() and draws
 * nothing. Branches 0, 1, 5 and the fallback open a container with the same sequence of composer
 * calls, fill it, and close it with composer.p(true). The other branches build a single string or
 * button and hand it to D.r1_2.b or D.M0_2.f. caseIndex and the type of capturedValue must agree,
 * since each branch casts the value to the type it expects.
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

// Composable content blocks; caseIndex picks the block, capturedValue is the state it renders.
class UiContentLambda(
    val caseIndex: Int,
    val capturedValue: Any?
) : Function2<Any, Any, Unit> {

    /**
     * In every branch doc must be a G.p_2 and container a Number, otherwise the casts throw
     * ClassCastException. hAlign and mod are read once here and shared by the branches that lay
     * out children.
     */
    override fun invoke(doc: Any, container: Any) {
        val hAlign = S.b_2.m
        val mod = S.n_2.a
        // Cases 0 through 9 have their own branches. Any other caseIndex, negative ones included,
        // falls to the else branch, which expects a ButtonContent.
        when (caseIndex) {
            0 -> {
                val composer = doc as G.p_2
                val mask = container as Number
                // Only the low two bits of the mask count. A mask of 6 gives 2, so composer.B() is
                // asked and may end the branch with composer.P(). A mask of 7 gives 3, so the
                // content is always built, and composer.B() is not even called because &&
                // short-circuits.
                if ((3 and mask.toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val renderer = r.s_2.a(r.j_2.c, hAlign, composer, 0)
                    val key = composer.P
                    val provRoot = composer.m()
                    val modChain = S.a_2.d(composer, mod)
                    o0.l_2.b.javaClass
                    val layoutFactory = o0.k_2.b

                    // composer.Y() here is paired with the composer.p(true) that ends this branch,
                    // after all children are added.
                    composer.Y()
                    // The same composer.O_3 flag chooses between composer.l with the factory and
                    // composer.h0(), and below it also forces g0.a_2.x to run.
                    if (composer.O_3) composer.l(layoutFactory) else composer.h0()
                    G.d_2.G(composer, renderer, o0.k_2.f)
                    G.d_2.G(composer, provRoot, o0.k_2.e)

                    val nodeUpdater = o0.k_2.g
                    // key was read from composer.P before composer.Y(). g0.a_2.x is also called
                    // when composer.K() returns a value that differs from it.
                    if (composer.O_3 || composer.K() != key) {
                        g0.a_2.x(key, composer, key, nodeUpdater)
                    }

                    d_2G(composer, modChain)

                    // Each composer.U in this file is followed by a composer.p(false) in the same
                    // branch. This one is closed after the loop, and the one inside the loop is
                    // closed within each pass.
                    composer.U(-1516827717)

                    // texts holds resource ids as Any, and each is cast to Int in turn. An empty
                    // list draws no text and no spacer.
                    val texts = (capturedValue as SetupStep).texts
                    texts.forEachIndexed { idx, resId ->
                        val childResId = resId as Int
                        composer.U(-1516825938)
                        // The spacer goes before every item except the first, so three ids give
                        // text, spacer, text, spacer, text.
                        if (idx > 0) {
                            r.c_2.b(composer, androidx.compose.foundation.layout.c_2.d(mod, 12))
                        }
                        composer.p(false)
                        val childStr = t0.d_2.e(childResId, composer)
                        D.r1_2.b(
                            childStr, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 0, 0, 131070
                        )
                    }
                    composer.p(false)
                    composer.p(true)
                }
            }

            1 -> {
                val composer = doc as G.p_2
                if ((3 and (container as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val align = hAlign
                    val renderer = r.s_2.a(r.j_2.c, align, composer, 0)
                    val key = composer.P
                    val provRoot = composer.m()
                    val modChain = S.a_2.d(composer, mod)
                    o0.l_2.b.javaClass
                    val layoutFactory = o0.k_2.b

                    composer.Y()
                    if (composer.O_3) composer.l(layoutFactory) else composer.h0()
                    G.d_2.G(composer, renderer, o0.k_2.f)
                    G.d_2.G(composer, provRoot, o0.k_2.e)

                    val nodeUpdater = o0.k_2.g
                    if (composer.O_3 || composer.K() != key) {
                        g0.a_2.x(key, composer, key, nodeUpdater)
                    }

                    d_2G(composer, modChain)

                    // The pick confirmation formats name and contact into
                    // R.string.sync_pick_confirm. After a spacer, it shows the label from
                    // R.string.sync_pick_fp_label joined to data.number by ": ", so a number of 42
                    // ends the second line in ": 42".
                    val data = capturedValue as PartnerEntry
                    val fmtArgs = arrayOf<Any?>(data.name, data.contact)
                    val headerStr = t0.d_2.f(R.string.sync_pick_confirm, fmtArgs, composer)
                    D.r1_2.b(
                        headerStr, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070
                    )

                    val spacerMod = androidx.compose.foundation.layout.c_2.d(mod, 12)
                    r.c_2.b(composer, spacerMod)

                    val detailStr = t0.d_2.e(R.string.sync_pick_fp_label, composer) + ": " + data.number
                    D.r1_2.b(
                        detailStr, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070
                    )

                    composer.p(true)
                }
            }

            3 -> {
                val composer = doc as G.p_2
                if ((((container as Number).toInt()) and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val data = capturedValue as PersonalDeletionProposal
                    // A blank label such as "  " falls back to data.id, and ifBlank treats an
                    // empty label as blank too.
                    val displayLbl = data.label.ifBlank { data.id }
                    val fmtArgs = arrayOf<Any?>(displayLbl)
                    val headerStr = t0.d_2.f(R.string.ask_del_proposed, fmtArgs, composer)
                    D.r1_2.b(
                        headerStr, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }

            4 -> {
                val composer = doc as G.p_2
                if ((((container as Number).toInt()) and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val data = capturedValue as TelefonUiState
                    val peerDevice = data.peer
                    // With no peer, the format gets the empty string as its only argument instead
                    // of a name.
                    val nameStr = peerDevice?.name ?: ""
                    val fmtArgs = arrayOf<Any?>(nameStr)
                    val headerStr = t0.d_2.f(R.string.share_confirm, fmtArgs, composer)
                    D.r1_2.b(
                        headerStr, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }

            6 -> {
                val composer = doc as G.p_2
                if ((3 and (container as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val canonicalText: String

                    val switchVal = capturedValue
                    val conflictConst = BlockStatus.CONFLICT
                    // Only BlockStatus.CONFLICT selects the conflict text, and every other
                    // BlockStatus value shows the match text. A null capturedValue makes the cast
                    // throw.
                    if (switchVal as BlockStatus == conflictConst) {
                        composer.U(-696852471)
                        canonicalText = t0.d_2.e(R.string.del_bl_conflict, composer)
                        composer.p(false)
                    } else {
                        composer.U(-696850043)
                        canonicalText = t0.d_2.e(R.string.del_bl_match, composer)
                        composer.p(false)
                    }

                    D.r1_2.b(
                        canonicalText, null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }

            7 -> {
                val composer = doc as G.p_2
                if ((3 and (container as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val data = capturedValue as Bestand
                    // The trash count serves both as the plural quantity and as the single format
                    // argument. With five entries in data.papierkorb, t0.d_2.d gets 5 and the
                    // argument 5.
                    val length = data.papierkorb.size
                    val numPrecision = data.papierkorb.size
                    val fmtArgs = arrayOf<Any?>(numPrecision)
                    val headerStr = t0.d_2.d(R.plurals.admin_trash_views, length, fmtArgs, composer)
                    D.r1_2.b(
                        headerStr, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }

            8 -> {
                val composer = doc as G.p_2
                if ((((container as Number).toInt()) and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val cfg = capturedValue as SettingsModel
                    val fmtArgs = arrayOf<Any?>(cfg.host, cfg.port, cfg.user, cfg.folder)
                    val detailStr = t0.d_2.f(R.string.sync_backend_dialog_detail, fmtArgs, composer)
                    val suffixHint = t0.d_2.e(R.string.sync_backend_service_hint, composer)

                    // The two texts are joined with an empty line between them, so the hint sits
                    // as its own paragraph below the host, port, user and folder detail.
                    val assembled = detailStr + "\n\n" + suffixHint

                    D.r1_2.b(
                        assembled, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }
            9 -> {
                val composer = doc as G.p_2
                if ((((container as Number).toInt()) and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    composer.U(533197071)
                    val attachData = capturedValue as Anhang
                    var displayLabel = attachData.name
                    val isBlankLabel = displayLabel.isBlank()
                    if (isBlankLabel) {
                        // Only an exact, case-sensitive "pdf" in art picks the PDF fallback, and
                        // any other art, "PDF" included, gets the image text. A non-blank name is
                        // shown as it is.
                        val fallbackId = if (attachData.art == "pdf") R.string.att_view_pdf else R.string.att_view_image
                        displayLabel = t0.d_2.e(fallbackId, composer)
                    }
                    composer.p(false)

                    D.r1_2.b(
                        displayLabel, null, 0L, 0L, null, null, C0.s_2.c, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131006
                    )
                }
            }

            2 -> {
                val composer = doc as G.p_2
                if ((((container as Number).toInt()) and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    composer.U(-524072636)
                    val sessionRef = capturedValue as PairingSession
                    // The value from composer.h(sessionRef) and the slot from composer.K() decide
                    // reuse. A new AcceptLoop(sessionRef, 2) is built and handed to composer.e0
                    // only when h returns true or the slot still equals G.l_2.a; otherwise the
                    // stored object is reused as the button action.
                    val stale = composer.h(sessionRef)
                    val cachedLambda = composer.K()
                    var slot = cachedLambda
                    if (stale || slot === G.l_2.a) {
                        slot = AcceptLoop(sessionRef, 2)
                        composer.e0(slot)
                    }
                    // Whatever slot ends up holding must be a Function0, or this cast throws.
                    val btnAction = slot as Function0<*>
                    composer.p(false)
                    // Its label is Presets' back one (the compiled buttonContent is named nowhere).
                    D.M0_2.f(
                        btnAction, null, false, null, null, null, null, null, null,
                        Presets.tertiary, composer, 805306368, 510
                    )
                }
            }

            5 -> {
                val composer = doc as G.p_2
                if ((3 and (container as Number).toInt()) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // The arrangement from r.j_2.g(4) and the flag 6 passed to r.s_2.a take the
                    // place of the r.j_2.c and 0 used in cases 0 and 1; the container sequence
                    // after them is the same.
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
                    // With ten entries "a0" to "a9", reversed().take(8) yields "a9" down to "a2".
                    // A list shorter than eight is shown whole, and an empty one draws nothing
                    // inside the column.
                    val snapped = logList.reversed().take(8)
                    val it = snapped.iterator()
                    while (it.hasNext()) {
                        val line = it.next()
                        // Each line gets a "· " prefix and is drawn in ColorPalette.LOG_TEXT with
                        // the sizes from C1.f.b0(12) and C1.f.b0(17).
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
                // The fallback fills ColorPalette.BACKGROUND through
                // androidx.compose.foundation.a_2.b and adds the modifier from S.a_2.b with the
                // value from r.b_2.e(composer). It then runs the same container sequence as the
                // other layout branches, with step4 in place of the column renderer.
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
                    // The ButtonContent draws the children itself, with this composer and 0 as its
                    // arguments, between the container's opening and the closing composer.p(true).
                    content.invoke(composer, 0)

                    composer.p(true)
                }
            }

        }
    }

    /**
     * Sets the modifier chain into the open container by calling G.d_2.G with o0.k_2.d, the same
     * call shape used for o0.k_2.f and o0.k_2.e. Each layout branch calls it once, after those two
     * G.d_2.G calls and any g0.a_2.x call.
     */
    internal fun d_2G(composer: G.p_2, modifier: Any?) {
        G.d_2.G(composer, modifier, o0.k_2.d)
    }
}

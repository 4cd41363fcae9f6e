/*
 * Renders one row of a lazy list in one of two modes, fixed by the constructor used. Mode 0 turns
 * a category string into a button. Mode 1 lays out an attachment with a clickable label and an
 * action button. Both modes first build a dirty mask from changed, composer.f(scope) and
 * composer.d(index), and may return early. Click lambdas are read back through composer.K() and
 * stored with composer.e0, and are rebuilt only when an input changes. The fields are shared
 * between the modes, so every cast in invoke depends on which constructor built the instance.
 */
package app.ui

import app.hashing.AppHelpers
import common.CommonComposables
import common.ComposeHelpers
import components.LabelContent
import io.gitlab.sylanor.magnolienotes.daten.Anhang
import io.gitlab.sylanor.magnolienotes.daten.Notiz

/**
 * Lazy list item: mode 0 shows a selectable name, mode 1 an attachment
 * with a button that opens it and an action button.
 */
@Suppress("UNCHECKED_CAST")
internal class AttachmentRowContent private constructor(
    private val mode: Int,
    private val items: List<*>,
    private val selectedName: Any?,
    private val enabled: Boolean,
    private val onSelect: Function1<*, *>,
    private val holder: Any?,
) : (s.c_2, Int, G.p_2, Int) -> Unit {

    /**
     * Mode 0 stores the selected category in selectedName and the note in holder, and invoke casts
     * them back to String? and Notiz?.
     */
    constructor(
        items: List<*>,
        selectedName: String?,
        enabled: Boolean,
        onSelect: Function1<*, *>,
        note: Notiz?,
    ) : this(0, items, selectedName, enabled, onSelect, note)

    /**
     * Mode 1 stores the attachments list in selectedName and previewState in holder, and invoke
     * casts them back to List<*>? and a non-null G.h0_2. Any other holder type throws
     * ClassCastException there.
     */
    constructor(
        items: List<*>,
        enabled: Boolean,
        onSelect: Function1<*, *>,
        attachments: List<*>,
        previewState: G.h0_2,
    ) : this(1, items, attachments, enabled, onSelect, previewState)

    override fun invoke(scope: s.c_2, index: Int, composer: G.p_2, changed: Int) {
        var dirty = changed
        // When the low two bits of changed are 0, dirty becomes changed plus 4 if
        // composer.f(scope) is true, otherwise plus 2.
        if ((changed and 6) == 0) {
            dirty = (if (composer.f(scope)) 4 else 2) or changed
        }
        // In the same way, if bits 0x30 are clear, 32 or 16 is added depending on
        // composer.d(index).
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // An early return needs bits 0x80, 0x10 and 0x02 set and 0x01 clear. The steps above add
        // only 2, 4, 16 or 32, so 0x80 must already be set in changed. For example, changed 0x80
        // with both checks false gives 0x92 = 146, and then composer.B() decides.
        if ((dirty and 0x93) == 146 && composer.B()) {
            composer.P()
            return
        }
        when (mode) {
            0 -> {
                // In this mode items must hold String values, and any other item throws
                // ClassCastException.
                val kategorie = items[index] as String
                composer.U(1154696603)
                var text = CommonComposables.displayName(kategorie, composer)
                composer.U(-1486770709)
                val selected = selectedName as String?
                if (kategorie == selected) {
                    text = t0.d_2.f(2131427817, arrayOf<Any>(text), composer)
                }
                composer.p(false)
                // The flag is inverted, so passing enabled = true hands false to D.M0_2.d.
                val buttonEnabled = !enabled
                // The same equality test picks AppColors.highlight at 0.35f for the selected row
                // and Z.t_2.f for the others.
                val modifier = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.j(S.n_2.a, 48),
                    if (kategorie == selected) Z.t_2.b(AppColors.highlight, 0.35f) else Z.t_2.f,
                    w.f.a(20),
                )
                composer.U(-1486764185)
                val onSelect = this.onSelect
                val changedSelect = composer.f(onSelect)
                val titleRes = holder as Notiz?
                val invalid = changedSelect or composer.h(titleRes) or composer.f(kategorie)
                var onClick = composer.K()
                // An identity match with G.l_2.a also forces a fresh NotizEditAction, which
                // composer.e0 then stores for later passes.
                if (invalid || onClick === G.l_2.a) {
                    onClick = NotizEditAction(onSelect, titleRes, kategorie, 1)
                    composer.e0(onClick)
                }
                composer.p(false)
                D.M0_2.d(
                    onClick as () -> Unit,
                    modifier,
                    buttonEnabled,
                    null,
                    null,
                    O.t_2.b(-1767390586, LabelContent(kategorie, text, selected, 7), composer),
                    composer,
                    196608,
                    24,
                )
                composer.p(false)
            }
            else -> {
                // In mode 1 items must hold Anhang values.
                val anhang = items[index] as Anhang
                composer.U(1152449072)
                val rowModifier = androidx.compose.foundation.layout.b_2.g(
                    androidx.compose.foundation.a_2.b(S.n_2.a, AppColors.chipBackground, w.f.a(8)),
                    4,
                )
                val alignment = S.b_2.k
                val measurePolicy = r.h0_2.b(r.j_2.a, alignment, composer, 48)
                val keyHash = composer.P
                val localMap = composer.m()
                val materialized = S.a_2.d(composer, rowModifier)
                val factory = o0.k_2.b
                // The factory is passed to composer.l when composer.O_3 is true, and composer.h0
                // is called otherwise. After that the G.d_2.G calls pass the measure policy, the
                // local map and the modifier.
                composer.Y()
                if (composer.O_3) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                G.d_2.G(composer, measurePolicy, o0.k_2.f)
                G.d_2.G(composer, localMap, o0.k_2.e)
                val setKeyHash = o0.k_2.g
                // The key hash is written again when composer.O_3 is true or the value from
                // composer.K() differs from composer.P.
                if (composer.O_3 || composer.K() != keyHash) {
                    ComposeHelpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                G.d_2.G(composer, materialized, o0.k_2.d)
                composer.U(-1597637926)
                val title = anhang.name
                // A blank name, including one of spaces only, falls back to a resource label:
                // 2131427740 when mime is exactly "pdf", and 2131427732 otherwise. For example,
                // mime "PDF" gets 2131427732 because the comparison is case-sensitive.
                val label = if (title.isBlank()) {
                    t0.d_2.e(if (anhang.mime == "pdf") 2131427740 else 2131427732, composer)
                } else {
                    title
                }
                composer.p(false)
                composer.U(-1597633001)
                val changedAttachment = composer.f(anhang)
                var onOpen = composer.K()
                val empty = G.l_2.a
                // The open action depends only on the attachment. A changed Anhang or the G.l_2.a
                // marker builds a new StateUpdateAction bound to the holder state.
                if (changedAttachment || onOpen === empty) {
                    onOpen = StateUpdateAction(3, anhang, holder as G.h0_2)
                    composer.e0(onOpen)
                }
                composer.p(false)
                AppHelpers.clickableItem(label, null, false, false, onOpen as () -> Unit, composer, 0, 14)
                // As in mode 0, the flag is inverted before it reaches the button.
                val buttonEnabled = !enabled
                composer.U(-1597629795)
                val onSelect = this.onSelect
                val changedSelect = composer.f(onSelect)
                val attachments = selectedName as List<*>?
                val invalid = changedSelect or composer.h(attachments) or composer.f(anhang)
                var onAction = composer.K()
                if (invalid || onAction === empty) {
                    onAction = NotizEditAction(onSelect, attachments, anhang, 0)
                    composer.e0(onAction)
                }
                composer.p(false)
                D.M0_2.f(
                    onAction as () -> Unit,
                    null,
                    buttonEnabled,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ButtonContents.attachmentAction,
                    composer,
                    805306368,
                    506,
                )
                composer.p(true)
                composer.p(false)
            }
        }
    }
}

/*
 * Mode 0 of AttachmentRowContent (a selectable option of the note, built by LazyRowContentBuilder's other mode, in
 * LazyRowContentBuilderParts.kt), moved out of it so that its attachment mode compiles: it needs
 * common.CommonComposables.displayName, components.LabelContent and Notiz.label (NotizEditAction mode 1), declared
 * nowhere. This file stays out of the build.
 */
package app.ui

import common.CommonComposables
import components.LabelContent
import io.gitlab.sylanor.magnolienotes.daten.Notiz

// The branch of AttachmentRowContent.invoke for mode 0:
internal fun AttachmentRowContent.optionItem(scope: s.c_2, index: Int, composer: G.p_2) {
        when (mode) {
            0 -> {
                // index must lie within items, and in this mode every item must be a String.
                val kategorie = items[index] as String
                composer.U(1154696603)
                var text = CommonComposables.displayName(kategorie, composer)
                composer.U(-1486770709)
                val selected = selectedName as String?
                if (kategorie == selected) {
                    // The selected category's name is passed as the argument to a formatted string
                    // resource.
                    text = t0.d_2.f(2131427817, arrayOf<Any>(text), composer)
                }
                composer.p(false)
                // The enabled flag is inverted: true disables the buttons.
                val buttonEnabled = !enabled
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
                // The click action is rebuilt when onSelect, the note or the category changes, or
                // when the stored value is still G.l_2.a. Otherwise the stored one is reused.
                if (invalid || onClick === G.l_2.a) {
                    onClick = CallbackAction(onSelect, titleRes, kategorie, 1)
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
        }
}

/*
 * Builds the contents of one row or section by arity: a category chip plus edit and delete buttons
 * for an Aufgabe or a Notiz, or a section hosting a PausenweckerScreen. The seven fields are
 * shared slots whose runtime types depend on arity, and invoke casts them back, so a value that
 * does not fit its branch fails with ClassCastException. Click actions are read via composer.K()
 * and replaced through composer.e0.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class) // r.P_2 is FlowRowScope
package app.ui

import app.sync.StateSetter
import android.content.Context

import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import io.gitlab.sylanor.magnolienotes.daten.ZeitPausenwecker
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag

import java.util.ArrayList
import java.util.Locale
import app.hashing.AppHelpers

// Aktionszeile für Aufgaben (0), Notizen (1) und den Pausenwecker-Abschnitt (2).
@Suppress("Unchecked_Cast")
class ActionRowLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke: 0 treats item as an Aufgabe, 1 as a Notiz, and any other value
     * takes the section branch with its own casts.
     */
    @JvmField
    val arity: Int

    /**
     * Holds the Function1 callback for the category chip when arity is 0 or 1, and the
     * ZeitPausenwecker in the section branch.
     */
    @JvmField
    val source: Any?

    @JvmField
    val item: Any?

    @JvmField
    val enabled: Boolean

    /**
     * An ArrayList whose emptiness controls the edit button in arities 0 and 1, or the Function2
     * passed into PausenweckerScreen in the section branch.
     */
    @JvmField
    val list: Any?

    @JvmField
    val onEdit: Any?

    @JvmField
    val onDelete: Any?

    constructor(
        source: ZeitPausenwecker,
        item: Context,
        enabled: Boolean,
        list: Function2<*, *, *>,
        onEdit: Zeiteintrag,
        onDelete: Locale
    ) {
        // Fixed at 2, so invoke takes the section branch, where each of these six values is cast
        // back to its type here.
        this.arity = 2
        this.source = source
        this.item = item
        this.enabled = enabled
        this.list = list
        this.onEdit = onEdit
        this.onDelete = onDelete
    }

    /**
     * Arity comes from the caller; any value other than 0 or 1 sends these values into the section
     * branch's casts to ZeitPausenwecker, Context and the rest.
     */
    constructor(
        enabled: Boolean,
        source: Function1<*, *>,
        item: Any?,
        list: ArrayList<*>,
        onEdit: G.h0_2,
        onDelete: G.h0_2,
        arity: Int
    ) {
        this.arity = arity
        this.enabled = enabled
        this.source = source
        this.item = item
        this.list = list
        this.onEdit = onEdit
        this.onDelete = onDelete
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (arity) {
            0 -> {
                val flowRowScope = p1 as r.P_2
                val composer = p2 as G.p_2
                // The body is skipped through composer.P() only when p3 masked with 0x11 equals
                // 0x10 and composer.B() is true; p3 = 0x10 gives 0x10 and the skip depends on B(),
                // while p3 = 0x11 gives 0x11 and always draws.
                if ((p3 as Number).toInt() and 0x11 == 0x10 && composer.B()) {
                    composer.P()
                } else {
                    val categoryLabel = t0.d_2.e(2131427823, composer)
                    val busy = enabled
                    // active is the inverse of enabled and goes to the chip and the delete button,
                    // so enabled = true passes false to both.
                    val active = !busy
                    composer.U(636300706)
                    val busyChanged = composer.g(busy)
                    val onSelect = source as Function1<*, *>
                    val callbackChanged = busyChanged or composer.f(onSelect)
                    val task = item as Aufgabe
                    val changed = callbackChanged or composer.h(task)
                    var categoryAction = composer.K()
                    val empty = G.l_2.a
                    // The category action is rebuilt when any of the g, f and h checks on busy,
                    // onSelect and task returns true, or when the K() value is identical to
                    // G.l_2.a; otherwise the stored action is reused.
                    if (changed || categoryAction === empty) {
                        categoryAction = TaskNotifyAction(1, task, onSelect, busy)
                        composer.e0(categoryAction)
                    }
                    val onCategory = categoryAction as () -> Unit
                    composer.p(false)
                    AppHelpers.chipButton(categoryLabel, null, active, onCategory, composer, 0, 2)
                    val editLabel = t0.d_2.e(2131427391, composer)
                    // All three conditions must hold: a non-empty list, hasForeignOrigin false and
                    // busy false give true, while any one of an empty list, a foreign-origin task
                    // or busy = true gives false.
                    val editEnabled = (list as ArrayList<*>).isNotEmpty() && !task.hasForeignOrigin && !busy
                    composer.U(636307626)
                    var editAction = composer.K()
                    // Unlike the category action, this edit action and the delete action below are
                    // built only while K() returns G.l_2.a, not when inputs change; they differ in
                    // the StateSetter tag, 14 here and 15 below.
                    if (editAction === empty) {
                        editAction = StateSetter(14, onEdit as G.h0_2)
                        composer.e0(editAction)
                    }
                    val onEditClick = editAction as () -> Unit
                    composer.p(false)
                    AppHelpers.actionButton(editLabel, null, editEnabled, false, onEditClick, composer, 24576, 10)
                    val deleteLabel = t0.d_2.e(2131427661, composer)
                    composer.U(636310989)
                    var deleteAction = composer.K()
                    if (deleteAction === empty) {
                        deleteAction = StateSetter(15, onDelete as G.h0_2)
                        composer.e0(deleteAction)
                    }
                    val onDeleteClick = deleteAction as () -> Unit
                    composer.p(false)
                    AppHelpers.actionButton(deleteLabel, null, active, false, onDeleteClick, composer, 24576, 10)
                }
            }
            // Mirrors the Aufgabe branch with a NoteCallbackAction, but the edit button is left
            // out entirely when list is empty, its flag is just active with no origin check, and
            // edit and delete use ResetStateAction with tags 8 and 9.
            1 -> {
                val flowRowScope = p1 as r.P_2
                val composer = p2 as G.p_2
                if ((p3 as Number).toInt() and 0x11 == 0x10 && composer.B()) {
                    composer.P()
                } else {
                    val categoryLabel = t0.d_2.e(2131427823, composer)
                    val busy = enabled
                    val active = !busy
                    composer.U(2144868814)
                    val busyChanged = composer.g(busy)
                    val onSelect = source as Function1<*, *>
                    val callbackChanged = busyChanged or composer.f(onSelect)
                    val note = item as Notiz
                    val changed = callbackChanged or composer.h(note)
                    var categoryAction = composer.K()
                    val empty = G.l_2.a
                    if (changed || categoryAction === empty) {
                        categoryAction = NoteCallbackAction(busy, onSelect, note, 1)
                        composer.e0(categoryAction)
                    }
                    val onCategory = categoryAction as () -> Unit
                    composer.p(false)
                    AppHelpers.chipButton(categoryLabel, null, active, onCategory, composer, 0, 2)
                    composer.U(2144870083)
                    if ((list as ArrayList<*>).isNotEmpty()) {
                        val editLabel = t0.d_2.e(2131427743, composer)
                        composer.U(2144875415)
                        var editAction = composer.K()
                        if (editAction === empty) {
                            editAction = ResetStateAction(8, onEdit as G.h0_2)
                            composer.e0(editAction)
                        }
                        val onEditClick = editAction as () -> Unit
                        composer.p(false)
                        AppHelpers.actionButton(editLabel, null, active, false, onEditClick, composer, 24576, 10)
                    }
                    composer.p(false)
                    val deleteLabel = t0.d_2.e(2131427661, composer)
                    composer.U(2144878937)
                    var deleteAction = composer.K()
                    if (deleteAction === empty) {
                        deleteAction = ResetStateAction(9, onDelete as G.h0_2)
                        composer.e0(deleteAction)
                    }
                    val onDeleteClick = deleteAction as () -> Unit
                    composer.p(false)
                    AppHelpers.actionButton(deleteLabel, null, active, false, onDeleteClick, composer, 24576, 10)
                }
            }
            else -> {
                // No change checks run here, so each pass builds a new PausenweckerScreen from the
                // six stored values and hands it, wrapped by O.t_2.b with the constant 92399130,
                // to AppHelpers.composeSection as its fifth argument.
                val lazyItemScope = p1 as s.c_2
                val composer = p2 as G.p_2
                if ((p3 as Number).toInt() and 0x11 == 0x10 && composer.B()) {
                    composer.P()
                } else {
                    val title = t0.d_2.e(2131427999, composer)
                    val pausenwecker = source as ZeitPausenwecker
                    val context = item as Context
                    val entry = onEdit as Zeiteintrag
                    val locale = onDelete as Locale
                    val busy = enabled
                    val onSelect = list as Function2<*, *, *>
                    AppHelpers.composeSection(
                        title,
                        null,
                        null,
                        null,
                        O.t_2.b(
                            92399130,
                            PausenweckerScreen(
                                pausenwecker,
                                context,
                                busy,
                                onSelect,
                                entry,
                                locale
                            ),
                            composer
                        ),
                        composer,
                        24576,
                        14
                    )
                }
            }
        }
        return Unit
    }
}

package app.ui

import actions.ReadHolder
import android.content.Context
import components.AsnReader
import io.gitlab.sylanor.magnolienotes.daten.Aufgabe
import io.gitlab.sylanor.magnolienotes.daten.Notiz

// Inhalte für eine Aufgabe (0), die Geräteliste (1, in ContactsReaderParts.kt, außerhalb des Builds) und eine Notiz (sonst).
@Suppress("Unchecked_Cast")
class ContactsReader(
    val mode: Int,
    val source: Any?,
    val data: Any?,
    val enabled: Boolean
) : Function2<Any?, Any?, Any?> {
    /**
     * Every mode casts p1 to G.p_2 and p2 to Number, so a value of another type throws
     * ClassCastException. The result is always Unit.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        // Only 0 and 1 are tested. Every other mode value, not just 2, takes the note path and
        // needs a Context in source and a Notiz in data.
        when (mode) {
            0 -> {
                val composer = p1 as G.p_2
                // Drawing is skipped only when the low two bits of p2 equal 2 and composer.B() is
                // true. p2 = 6 qualifies (6 and 3 = 2); p2 = 7 does not (7 and 3 = 3).
                if ((p2 as Number).toInt() and 3 == 2 && composer.B()) {
                    composer.P()
                } else {
                    // enabled is inverted before handleBack, so enabled = true passes false.
                    val active = !enabled
                    composer.U(-1712538201)
                    val context = source as Context
                    val contextChanged = composer.h(context)
                    val task = data as Aufgabe
                    val changed = contextChanged or composer.h(task)
                    var remembered = composer.K()
                    // The ReadHolder is rebuilt only when context or task reports a change or the
                    // slot holds G.l_2.a. Otherwise the stored instance is reused as onClick.
                    if (changed || remembered === G.l_2.a) {
                        remembered = ReadHolder(11, context, task)
                        composer.e0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.p(false)
                    AsnReader.handleBack(active, onClick, composer, 0)
                }
            }
            else -> {
                val composer = p1 as G.p_2
                if ((p2 as Number).toInt() and 3 == 2 && composer.B()) {
                    composer.P()
                } else {
                    val spacing = r.j_2.g(6)
                    val baseModifier = S.n_2.a
                    val rowPolicy = r.h0_2.b(spacing, S.b_2.j, composer, 6)
                    val rowKey = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = S.a_2.d(composer, baseModifier)
                    val nodeFactory = o0.k_2.b
                    composer.Y()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    G.d_2.G(composer, rowPolicy, o0.k_2.f)
                    G.d_2.G(composer, rowLocals, o0.k_2.e)
                    val setKeyHash = o0.k_2.g
                    if (composer.O_3 || composer.K() != rowKey) {
                        g0.a_2.x(rowKey, composer, rowKey, setKeyHash)
                    }
                    G.d_2.G(composer, rowModifier, o0.k_2.d)
                    val active = !enabled
                    composer.U(388273519)
                    val context = source as Context
                    val contextChanged = composer.h(context)
                    val note = data as Notiz
                    val changed = contextChanged or composer.h(note)
                    var remembered = composer.K()
                    // The rebuild rule is the same as in the task mode, keyed on context and note.
                    if (changed || remembered === G.l_2.a) {
                        remembered = ReadHolder(29, context, note)
                        composer.e0(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.p(false)
                    AsnReader.handleBack(active, onClick, composer, 0)
                    // This pairs with the row's Y(), so handleBack is placed inside the row.
                    composer.p(true)
                }
            }
        }
        return Unit
    }
}

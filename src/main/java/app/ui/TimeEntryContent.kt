package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.contact.ActionInvoker
import app.hashing.AppHelpers
import app.hashing.ComposeHelper
import app.sync.BluetoothVerifyTask
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/**
 * Composable body serving several layouts, chosen by kind. The types of content, entry and state
 * change per kind, and each branch casts them back. Kinds 0, 2 and any kind outside 0 to 4 are
 * reachable only through this primary constructor. Kinds 0-4 (and the constructor of kind 1) wait in
 * TimeEntryContentParts.kt (out of the build).
 */
class TimeEntryContent(
    @JvmField val kind: Int,
    @JvmField val content: Any?,
    @JvmField val entry: Any?,
    @JvmField val state: Any?,
    @JvmField val enabled: Boolean,
) :
    Function2<Composer, Int, Unit> {

    /**
     * Kind 4: content is the stand, entry the time entry and state the dialog state.
     */
    constructor(
        stand: ZeiterfassungStand,
        timeEntry: Zeiteintrag,
        enabled: Boolean,
        dialogState: MutableState<*>,
    ) : this(4, stand, timeEntry, dialogState, enabled)

    /**
     * Kind 3: content is onDone, entry the dialog state and state onConfirm. The field order
     * differs from the parameter order.
     */
    constructor(
        enabled: Boolean,
        dialogState: MutableState<*>,
        onConfirm: Function1<Any?, Unit>,
        onDone: Function0<Unit>,
    ) : this(3, onDone, dialogState, onConfirm, enabled)

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            else -> if ((changed and 3) != 2 || !composer.skipping) {
                // Any kind outside 0 to 4: content is a two-argument callback, entry a time entry
                // and state a set. The handler is rebuilt when any of them changes.
                D.r1_2.b(
                    t0.d_2.e(2131428001, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
                val str2 = t0.d_2.e(2131427747, composer)
                val buttonEnabled = !enabled
                composer.startReplaceGroup(1673451813)
                val i38 = content as Function2<Any?, Any?, Unit>
                val value3 = entry as Zeiteintrag
                val value4 = state as Set<*>
                val g11 = composer.changed(i38) or composer.changedInstance(value3) or composer.changedInstance(value4)
                var o13 = composer.rememberedValue()
                if (g11 || o13 === Composer.Empty) {
                    o13 = BluetoothVerifyTask(i38, value3, value4, 25)
                    composer.updateRememberedValue(o13)
                }
                val function0Var4 = o13 as Function0<*>
                composer.endReplaceGroup()
                AppHelpers.menuEntry(str2, null, buttonEnabled, false, function0Var4, composer, 0, 10)
            } else {
                composer.skipToGroupEnd()
            }
        }
        return Unit
    }
}

package app.sync

/**
 * The choice of TrashScreenLambda kind 0 (kind 2 here): the value at the picked place of [values] becomes the
 * current one ([current]) and the pending one ([pending]). A guess: no file says what the two states hold.
 */
class PickerBase(
    private val values: List<Int>,
    private val pending: G.h0_2,
    private val current: G.h0_2,
    @Suppress("unused") private val kind: Int,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        current.value = values[index]
        pending.value = values[index]
    }
}

/** The switch of TrashScreenLambda kind 4's window (kind 23): its new value goes to [onToggle]. */
class ToggleAction(@Suppress("unused") private val kind: Int, private val onToggle: (Boolean) -> Unit, @Suppress("unused") private val window: app.screens.PaymentUpdate) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) = onToggle(on)
}

/** TrashScreenLambda's click actions of three captures (kinds 10, 14, 15) are BluetoothVerifyTask's. */
typealias CallWrapper = BluetoothVerifyTask

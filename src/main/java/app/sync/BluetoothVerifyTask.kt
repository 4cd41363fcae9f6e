package app.sync

/**
 * A click action chosen by kind. Kind 25 (TimeEntryContent's last kind) hands the time entry and the set to the
 * callback; no caller in the build builds another kind (ActionDispatcher2's 7, TimeEntryContentParts' 16 and 24).
 */
class BluetoothVerifyTask(val callback: Any?, val first: Any?, val second: Any?, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = (callback as (Any?, Any?) -> Unit)(first, second)
}

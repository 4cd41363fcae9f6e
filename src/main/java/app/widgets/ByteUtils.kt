package app.widgets

/** A progress control's toggle (ToggleAction mode 0, its custom accessibility action). */
object ByteUtils {
    /** While [enabled], [state] flips between true and false; returns whether it did. [progress] stays as it is. */
    @JvmStatic
    fun applyToggle(enabled: Boolean, progress: G.l0, state: G.h0_2): Boolean {
        if (enabled) state.value = !(state.value as Boolean)
        return enabled
    }
}

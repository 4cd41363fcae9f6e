package app.ui

/**
 * Persisted by SwipePreferences under the keys enabled, left and right.
 */
data class WischAnzeige(
    val aktiv: Boolean,
    val links: LocationVerdict,
    val rechts: LocationVerdict
) {
    fun enabled(): Boolean = aktiv
    fun left(): LocationVerdict = links
    fun right(): LocationVerdict = rechts

    companion object {
        /** The compiled copy-with-defaults as Java calls it: bit i of [mask] set keeps field i (0 aktiv, 1 links, 2 rechts). */
        @JvmStatic
        fun copy(anzeige: WischAnzeige, aktiv: Boolean, links: LocationVerdict?, rechts: LocationVerdict?, mask: Int) = WischAnzeige(
            if (mask and 1 != 0) anzeige.aktiv else aktiv,
            if (mask and 2 != 0) anzeige.links else links!!,
            if (mask and 4 != 0) anzeige.rechts else rechts!!,
        )
    }
}

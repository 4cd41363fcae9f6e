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
}

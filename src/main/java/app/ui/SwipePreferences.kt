/*
 * Keeps swipe settings as three keys in a private preferences file. load rebuilds a WischAnzeige
 * with defaults for missing or unknown names, and save writes all three keys together.
 */
package app.ui

import android.content.Context

class SwipePreferences(context: Context) {
    private val prefs = context.applicationContext
        .getSharedPreferences("magnolie_swipe_view", Context.MODE_PRIVATE)

    fun load(): WischAnzeige = WischAnzeige(
        aktiv = prefs.getBoolean("enabled", true),
        links = LocationVerdict.entries.firstOrNull {
            it.name == prefs.getString("left", null)
        } ?: LocationVerdict.ABGLEICHEN,
        rechts = LocationVerdict.entries.firstOrNull {
            it.name == prefs.getString("right", null)
        } ?: LocationVerdict.LOESCHEN
    )

    fun save(value: WischAnzeige) {
        // commit writes synchronously, and a false result becomes an IllegalStateException.
        if (!prefs.edit()
                .putBoolean("enabled", value.aktiv)
                .putString("left", value.links.name)
                .putString("right", value.rechts.name)
                .commit()
        ) {
            throw IllegalStateException("swipe_preferences_unavailable")
        }
    }
}

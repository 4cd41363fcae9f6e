package app.sync

import androidx.annotation.StringRes

/**
 * titel is a string resource ID, while texte holds plain strings.
 */
data class Einrichtungsschritt(@StringRes val titel: Int, val texte: List<String>)

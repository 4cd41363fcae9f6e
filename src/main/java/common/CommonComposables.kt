package common

import io.gitlab.sylanor.magnolienotes.R

/** The shown names of the note's label options (RowOptions.list), read through the composer as the compiled rows do. */
object CommonComposables {
    @JvmStatic
    fun displayName(kategorie: String, composer: G.p_2): String = t0.d_2.e(
        when (kategorie) {
            "wichtig" -> R.string.label_wichtig
            "arbeit" -> R.string.label_arbeit
            "privat" -> R.string.label_privat
            else -> R.string.label_keins
        },
        composer,
    )
}

/*
 * A single Function0 whose invoke runs one of five actions chosen by caseIndex, with primary and
 * secondary holding that case's inputs. Cases 0 and 1 return a formatted string wrapped by
 * ComposeHelper.wrap. Cases 2, 3 and 4 call a callback or write a state and yield Unit. Any other
 * index throws UnsupportedOperationException.
 */
package app.ui

import app.tracking.service.StringHolder
import app.ui.compose.ComposeHelper
import app.ui.compose.MutableState
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.ZeitEntwurf
import io.gitlab.sylanor.magnolienotes.daten.ZeitFeierabendwecker
import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import java.util.Locale

/**
 * primary and secondary are cast to the types the chosen case expects, so a mismatch throws
 * ClassCastException inside invoke.
 */
class SwitchSupplier(
    @JvmField val caseIndex: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : Function0<Any?> {

    // caseIndex 1: wochenString
    constructor(wochenString: Locale, wochenLabel: ZeitWlanAutomatik) : this(1, wochenLabel, wochenString)

    override fun invoke(): Any? {
        return when (caseIndex) {
            1 -> {
                val wLabel = primary as ZeitWlanAutomatik
                // Formats wert as a plain integer using the locale passed as secondary.
                ComposeHelper.wrap(String.format(secondary as Locale, "%d", wLabel.wert))
            }

            4 -> {
                val jetzt = Zeiteintrag.jetzt()
                val anmerkung = secondary as String
                // Creates a zero-length entry at the current instant, with equal start and end, 0
                // minutes and secondary as its title. The callback receives this entry together
                // with true.
                Zeiteintrag(Ablage.kennung(), start = jetzt, end = jetzt, titel = anmerkung, minutes = 0L).let { entry ->
                    (primary as (Zeiteintrag, Boolean) -> Unit)(entry, true)
                }
            }

            3 -> {
                // Takes a fresh draft from the provider on each call and passes the callback a
                // copy with pauseManual set to false.
                val provider = secondary as () -> ZeitEntwurf
                (primary as (ZeitEntwurf) -> Unit)(
                    provider().copy(pauseManual = false)
                )
            }

            2 -> {
                val text = (primary as StringHolder).text
                (secondary as MutableState).value = text
                Unit
            }

            0 -> {
                val displayFormat =
                    (primary as ZeitFeierabendwecker).minuten ?: 480L
                ComposeHelper.wrap(Zeiteintrag.formatiereDauer(displayFormat, secondary as Locale))
            }

            // Kind 5 and the others wait in SwitchSupplierParts.kt (out of the build).
            else -> throw UnsupportedOperationException("SwitchSupplier $caseIndex")
        }
    }
}

package app.ui

import io.gitlab.sylanor.magnolienotes.daten.ZeitWlanAutomatik
import io.gitlab.sylanor.magnolienotes.daten.Zeiteintrag
import io.gitlab.sylanor.magnolienotes.daten.ZeiterfassungStand

/**
 * With kind 0, target is a Zeiteintrag and extra the set to remove; any other kind expects two
 * ZeitWlanAutomatik values.
 */
class StateUpdater(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any,
) : (ZeiterfassungStand) -> ZeiterfassungStand {
    override fun invoke(state: ZeiterfassungStand): ZeiterfassungStand =
        when (kind) {
            0 -> {
                var stand = state
                val eintrag = target as Zeiteintrag
                // Without a pausenlauf for this entry the state is returned unchanged.
                val pausenlauf = stand.pausenlaeufe[eintrag.id]
                if (pausenlauf != null) {
                    @Suppress("UNCHECKED_CAST")
                    val entfernt = extra as Set<Nothing>
                    val neu = pausenlauf.copy(ausstehend = pausenlauf.ausstehend.minus(entfernt))
                    stand = stand.copy(pausenlaeufe = stand.pausenlaeufe + (eintrag.id to neu))
                }
                stand
            }
            else -> {
                val aktuell = state.wlanAutomatik
                val erwartet = target as ZeitWlanAutomatik
                // Nur übernehmen, wenn sich die Automatik seitdem nicht geändert hat
                check(
                    aktuell.aktiv == erwartet.aktiv &&
                        aktuell.ssid == erwartet.ssid &&
                        aktuell.minuten == erwartet.minuten,
                )
                val neu = extra as ZeitWlanAutomatik
                // Only aktiv, ssid and minuten are taken from extra; other wlanAutomatik fields
                // stay as they were.
                val stand = state.copy(
                    wlanAutomatik = state.wlanAutomatik.copy(
                        aktiv = neu.aktiv,
                        ssid = neu.ssid,
                        minuten = neu.minuten,
                    ),
                )
                stand.pruefen()
                stand
            }
        }
}

/** StateUpdater under the name ActionTask 25 and 21 build it by. */
typealias EntryTransform = StateUpdater

/** What ActionTask 25 hands on with its change: ConstantProvider's kind 4, nothing to read back. */
typealias EntryProjection = ConstantProvider

package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner
import io.gitlab.sylanor.magnolienotes.daten.Sendung

// Only applies while the sync epoch and the send generation are still the ones the sendung was made for.
class PartnerSyncUpdate(val sendung: Sendung, val generation: Long, val sync: ActionCallback, val partner: Partner) : (Baumzustand) -> Baumzustand {
    /**
     * A stale epoch or generation returns current unchanged. Otherwise the probe flags are OR-ed,
     * so they can be set but never cleared.
     */
    override fun invoke(current: Baumzustand): Baumzustand = if (current.syncEpoch != sendung.syncEpoch || generation != sync.store.baumVersandGeneration()) current else current.copy(postfach = current.postfach.filterNot { it.id == sendung.id }, partner = current.partner.map { if (it.kennung == partner.kennung) it.copy(kontaktV3Geprueft = it.kontaktV3Geprueft || sendung.contactV3Probe, kontaktV4Geprueft = it.kontaktV4Geprueft || sendung.contactV4Probe) else it })
}

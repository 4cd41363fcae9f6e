/*
 * Builds sync sessions for the tree service. LoadNotesStep only returns the suspending block made
 * by sitzungenAufbauen. Running that block checks that the service is active, that the tree state
 * has the service switched on and that an own identity exists. It then tries a handshake with each
 * eligible partner in turn. A partner yields a session only if its handshake completes and the
 * session still fits the tree state read afterwards. Failures are caught per partner and just
 * leave that partner out.
 */
package app.ui

import app.krypto.beginneHandshake
import app.krypto.schliesseHandshakeAb
import app.sync.Sitzung
import app.sync.SyncDienst
import app.sync.oeffneVerbindung
import kotlin.collections.take
import kotlinx.coroutines.CoroutineScope

/** Die Sitzungen des Baumdienstes [host] (PeriodicRefreshJob). */
internal fun LoadNotesStep(host: SyncDienst) = sitzungenAufbauen(host)

// Baut nacheinander Sitzungen zu höchstens 32 erreichbaren Partnern auf, insgesamt höchstens 8 Sekunden lang.
internal fun sitzungenAufbauen(dienst: SyncDienst): suspend CoroutineScope.() -> List<Sitzung> = {
    val aktiv = dienst.aktiv
    if (!aktiv()) {
        emptyList()
    } else {
        val ablage = dienst.ablage
        val baumzustand = ablage.baum.value
        if (!baumzustand.dienstAn) {
            emptyList()
        } else {
            val eigen = dienst.eigeneIdentitaet()
            if (eigen == null) {
                emptyList()
            } else {
                val sitzungen = ArrayList<Sitzung>()
                val frist = System.nanoTime() + 8_000_000_000L
                // Only the first 32 partners in list order that are freigegeben, gekoppelt and
                // have a non-blank address are tried.
                val kandidaten = baumzustand.partner
                    .filter { it.freigegeben && it.gekoppelt && !it.adresse.isBlank() }
                    .take(32)
                for (partner in kandidaten) {
                    // The 8-second deadline is checked only here, before each partner, so a
                    // handshake that is already running can finish after it.
                    if (Thread.currentThread().isInterrupted || System.nanoTime() >= frist || !aktiv()) break
                    val epoch = baumzustand.syncEpoch
                    val jetzt: () -> Long = { System.nanoTime() }
                    val transport = { oeffneVerbindung(partner) }
                    var sitzung: Sitzung? = null
                    if (partner.freigegeben && partner.gekoppelt && !partner.adresse.isBlank() &&
                        partner.protokoll == "baum-fs1"
                    ) {
                        // The connection is closed in the finally block whether the handshake
                        // fails to start, fails later or succeeds.
                        val verbindung = transport()
                        try {
                            val handshake = try {
                                beginneHandshake(eigen, partner.id, partner.schluessel)
                            } catch (e: Exception) {
                                null
                            }
                            if (handshake != null) {
                                try {
                                    schliesseHandshakeAb(
                                        eigen,
                                        partner.id,
                                        partner.schluessel,
                                        handshake,
                                        verbindung.sende(1500, handshake.anfrage, "/magnolie/v2/sitzung"),
                                    ).pruefe()
                                    // Sitzung gilt 30 Sekunden
                                    sitzung = Sitzung(
                                        partner,
                                        eigen.id,
                                        eigen.schluessel,
                                        epoch,
                                        30_000_000_000L + jetzt(),
                                    )
                                } catch (e: Exception) {
                                    // Handshake gescheitert: keine Sitzung zu diesem Partner
                                }
                            }
                        } finally {
                            verbindung.trennen()
                        }
                    }
                    // The tree state is read again here, so a session built from the earlier
                    // snapshot and its epoch is kept only if passtZu accepts the current state.
                    if (sitzung != null && sitzung.passtZu(ablage.baum.value)) {
                        sitzungen.add(sitzung)
                    }
                }
                sitzungen
            }
        }
    }
}

/*
 * Holds one remote-sync connection (the partner, its own id, key and epoch, and an expiry) and
 * checks it against a tree state with passt, which decides whether the connection may still be
 * used.
 */
package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand
import io.gitlab.sylanor.magnolienotes.daten.Partner

data class FernAbgleichVerbindung(
    val partner: Partner,
    val eigeneKennung: String,
    val eigenerSchluessel: String,
    val epoch: String,
    val gueltigBis: Long,
) {
    /**
     * Prüft, ob die Verbindung noch gültig ist und zum aktuellen Baumzustand
     * und zu einem bestätigten, vertrauten Partner passt.
     */
    fun passt(baum: Baumzustand): Boolean {
        // gueltigBis is compared with System.nanoTime(), so it must be a nanoTime-based deadline
        // from the same process run. Any one mismatch here returns false: expired, service off, or
        // a changed id, key or epoch.
        if (System.nanoTime() >= gueltigBis ||
            !baum.dienstAn ||
            baum.kennung != eigeneKennung ||
            baum.oeffentlich != eigenerSchluessel ||
            baum.syncEpoch != epoch
        ) {
            return false
        }
        // An empty partner list gives false. Otherwise one entry must match the stored partner on
        // id, key, protocol, address and port, and must also be confirmed and trusted.
        return baum.partner.any {
            it.kennung == partner.kennung &&
                it.bestaetigt &&
                it.vertraut &&
                it.oeffentlich == partner.oeffentlich &&
                it.protokoll == partner.protokoll &&
                it.fernAdresse == partner.fernAdresse &&
                it.fernPort == partner.fernPort
        }
    }
}

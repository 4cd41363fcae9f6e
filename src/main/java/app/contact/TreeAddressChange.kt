package app.contact

import io.gitlab.sylanor.magnolienotes.daten.Baumzustand

/**
 * Änderung am Baum; [art] 0 setzt das Bluetooth-Ziel des Partners [kennung] (ContactImportHandler Art 0, beiBluetoothZiel),
 * jede andere seine Netzadresse, mit [port] auch seinen Port.
 */
class TreeAddressChange(val art: Int, val kennung: String, val adresse: String, val port: Int? = null) : (Baumzustand) -> Baumzustand {
    override fun invoke(zustand: Baumzustand): Baumzustand =
        zustand.copy(partner = zustand.partner.map { if (it.kennung != kennung) it else if (art == 0) it.copy(bluetooth = adresse) else it.copy(adresse = adresse, port = port ?: it.port) })
}

package app.shared

/**
 * Das Speichern eines Einstellungsformulars (Art 18: der Feierabendwecker, wie ActionTask 18): der
 * bearbeitete Wert [neu] geht mit dem gespeicherten [alt] an [onSave]; ohne bearbeiteten Wert geschieht nichts.
 */
class SaveSettingsAction(private val neu: Any?, private val onSave: (Any?, Any?) -> Unit, private val alt: Any?, kind: Int) : () -> Unit {
    override fun invoke() {
        if (neu != null) onSave(alt, neu)
    }
}

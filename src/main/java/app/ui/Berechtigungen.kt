package app.ui

import android.content.Context
import app.sync.SettingsIntentAction

/** Freigaben, die die Oberfläche beim System erbittet. */
object Berechtigungen {
    /** Öffnet die Systemseite, auf der die App exakte Alarme (den Pausenwecker) erlauben kann (SettingsIntentAction 9). */
    fun schlagweckberechtigungErbitten(context: Context) {
        SettingsIntentAction(context, 9)()
    }
}

package errors

import android.content.Context
import app.deletion.anyCauseMatches
import app.deletion.toStartFehler
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.StartFehlerArt
import javax.crypto.AEADBadTagException

/**
 * Die Meldung für einen Fehler, wie sie der Nutzer sieht (Hinweise, Dialoge). Fehlende Rechte und
 * ein voller Speicher haben eigene Texte, ebenso eine Sicherung, die das Passwort nicht öffnet (ihr
 * Prüfwert passt nicht); sonst gilt die erste Meldung in der Kette der Ursachen.
 */
object ErrorFormatter {
    @JvmStatic
    fun format(context: Context, fehler: Throwable): String = when {
        anyCauseMatches({ it is SecurityException }, fehler) -> context.getString(R.string.permission_error)
        toStartFehler(fehler).art == StartFehlerArt.SPEICHER_VOLL -> context.getString(R.string.contact_storage_full)
        anyCauseMatches({ it is AEADBadTagException }, fehler) -> context.getString(R.string.x_wrong_password)
        else -> generateSequence(fehler) { it.cause.takeIf { u -> u !== it } }
            .firstNotNullOfOrNull { it.localizedMessage?.takeIf(String::isNotBlank) }
            ?: fehler.javaClass.simpleName
    }

    @JvmStatic
    fun describe(context: Context, fehler: Throwable): String = format(context, fehler)

    @JvmStatic
    fun errorMessage(context: Context, fehler: Throwable): String = format(context, fehler)

    @JvmStatic
    fun userMessage(context: Context, fehler: Throwable): String = format(context, fehler)
}

/** Die Meldung für einen Fehler unter dem Namen, unter dem PartnerImport sie liest (ErrorFormatter.describe). */
typealias ErrorText = ErrorFormatter

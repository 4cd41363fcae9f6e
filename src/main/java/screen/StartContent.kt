package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import android.content.Context
import android.content.Intent
import app.sync.Einrichtungsschritt
import app.sync.ActionLambda
import app.sync.ResetAction
import app.sync.ScreenContent
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.MainActivity
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import G.h0_2
import G.p_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.net.Uri
import io.gitlab.sylanor.magnolienotes.daten.CryptoDecryptor
import io.gitlab.sylanor.magnolienotes.readBytes

/** The onboarding steps (app.sync.NavigationItems) and one step, under the start screen's names. */
typealias Onboarding = app.sync.NavigationItems

typealias OnboardingStep = Einrichtungsschritt

/** Closes the backup import dialog: the pending import becomes null, the password empty again. */
typealias DialogDismiss = ResetAction

/** Restart blocks of the start screen's functions, the first commit's: each composes its function again with the same arguments. */
typealias LoadingRestart = app.sync.ScreenHostLambda

typealias StartErrorRestart = app.sync.ScreenContentLambda

typealias AppRestart = app.sync.ComposableWrapper

/** MainContent's restart: app.sync.ContentWrapper composes it again with the same three cells. */
typealias MainContentRestart = app.sync.ContentWrapper

/**
 * The start screen's remembered initial values: the saveable states (7 the selected tab, 1 the
 * focus target, 2 the note that takes a picked attachment, 4 the pending file action, 5 the pending
 * backup import, 8 the call dialog) and, as kind 3, the onboarding dialog's outside dismiss, which
 * does nothing.
 */
class DefaultLambda(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        7 -> G.d_2.z(0)
        1 -> G.d_2.z("")
        3 -> Unit
        else -> G.d_2.z(null)
    }
}

/** The activity's actions of the start: 0 start again, 1 close the app, 2 drop the pairing link. */
typealias ActivityAction = app.sync.MainActivityAction

/** The partner-link dialog's dismiss button (MainActivityContent's button kinds): drops the link. */
typealias ActivityDismissButton = app.sync.MainActivityContent

/**
 * Dialog buttons of the start, the first commit's ScreenContent: 0 confirms the partner link (ActionLambda kind 6:
 * the link is consumed and its entry id waits in confirmedPairing until PairingConfirmLambda redeems it); 1 goes to
 * the next onboarding step and after the last one stores that onboarding is done (ActionLambda kind 7); 2 is the
 * onboarding step's title with its place.
 */
typealias DialogButton = ScreenContent

/** Dialog texts, the first commit's DeviceBannerComposables: 0 the backup import's password field, 1 the onboarding's back button. */
typealias DialogText = app.sync.DeviceBannerComposables

/** Dialog bodies (UiContentLambda kinds 0 and 1): the texts of an onboarding step, the question whether to pair with the link's partner. */
typealias DialogBody = app.sync.UiContentLambda

/**
 * The backup import dialog's confirm button: imports the picked backup with the typed password
 * (decrypted with CryptoDecryptor off the main thread, then the store's whole Bestand) and closes the dialog; disabled while an import or export runs.
 */
class ImportConfirmButton(
    private val pendingImport: h0_2,
    private val password: h0_2,
    private val importRunning: h0_2,
    private val exportRunning: h0_2,
    private val context: Context,
    private val ablage: Ablage,
    private val importText: String,
    private val scope: CoroutineScope,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = compose(content, composer, changed)

    private val content: @Composable () -> Unit = {
        TextButton(
            onClick = {
                val passwort = (password.value as String).toCharArray()
                ResetAction(pendingImport, password, 0)()
                importRunning.value = true
                scope.launch {
                    runCatching {
                        withContext(Dispatchers.IO) {
                            ablage.ersetzeBestand(CryptoDecryptor.decrypt(readBytes(context, Uri.parse(importText)), passwort))
                        }
                    }.onFailure { app.sync.ErrorToastTask(context, it).run() }
                    importRunning.value = false
                }
            },
            enabled = !(importRunning.value as Boolean) && !(exportRunning.value as Boolean),
        ) { Text(stringResource(R.string.import_button)) }
    }
}

/** Text shared into the app (ACTION_SEND with text): the note it becomes. */
object SharedText {
    fun extract(context: Context, intent: Intent?, notizen: List<Notiz>, info: Any?): Notiz? {
        if (intent?.action != Intent.ACTION_SEND) return null
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.takeIf { it.isNotBlank() } ?: return null
        return Notiz(
            id = Ablage.kennung(),
            titel = intent.getStringExtra(Intent.EXTRA_SUBJECT).orEmpty(),
            text = text,
            angelegt = System.currentTimeMillis(),
        )
    }
}

@Suppress("UNCHECKED_CAST")
internal fun compose(content: @Composable () -> Unit, composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit)(composer, changed)
}

/** The state handed to a Kotlin callee that takes the real MutableState. */
@Suppress("UNCHECKED_CAST")
internal fun <T> h0_2.real(): MutableState<T> = this as MutableState<T>

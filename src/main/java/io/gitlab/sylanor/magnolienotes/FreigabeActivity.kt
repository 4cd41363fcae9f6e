package io.gitlab.sylanor.magnolienotes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.contact.AttachmentUtils
import app.hashing.AppHelpers
import app.sync.ActionLambda
import app.sync.readAttachmentTask
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Notiz
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

/**
 * Nimmt Dateien an, die eine andere App teilt (Bilder und PDF, einzeln oder mehrere): sie werden die
 * Anhänge einer neuen Notiz. Geteilter Text ohne Datei geht an MainActivity.
 */
class FreigabeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ActionLambda kind 0 runs it off the UI thread once the app is ready and posts the result back on it.
        thread { ActionLambda(0, this, intent)() }
    }

    /** Die Zahl der übernommenen Anhänge; 0, wenn keiner gelesen wurde oder der Speicher nicht reicht. */
    @Suppress("DEPRECATION") // the typed forms need API 33
    fun processShareIntent(intent: Intent): Int {
        val uris = when (intent.action) {
            Intent.ACTION_SEND -> listOfNotNull(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
            Intent.ACTION_SEND_MULTIPLE -> intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()
            else -> emptyList()
        }
        val anhaenge = AttachmentUtils.uniqueNames(uris.mapNotNull { runBlocking { readAttachmentTask(this@FreigabeActivity, it) }.anhang })
        val ablage = Ablage.hole(this)
        if (anhaenge.isEmpty() ||
            !AppHelpers.calculateStorageLimits(ablage.notizen().flatMap { it.anhaenge }, emptyList(), anhaenge, filesDir.usableSpace).allowed
        ) return 0
        val jetzt = System.currentTimeMillis()
        ablage.setzeNotiz(
            Notiz(
                id = Ablage.kennung(),
                titel = intent.getStringExtra(Intent.EXTRA_SUBJECT).orEmpty(),
                text = intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty(),
                anhaenge = anhaenge,
                angelegt = jetzt,
                modifiedMs = jetzt,
            )
        )
        return anhaenge.size
    }
}

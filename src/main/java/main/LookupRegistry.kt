package main

import android.content.Context
import android.content.Intent

/**
 * Eigene Sprungziele der App: ein geteilter Text (ACTION_SEND mit Text oder Betreff) wird als Ziel
 * übernommen, jedes andere Intent nicht.
 */
object LookupRegistry {
    @Suppress("UNUSED_PARAMETER")
    fun resolve(context: Context, intent: Intent?): Intent? = intent?.takeIf {
        it.action == Intent.ACTION_SEND &&
            (it.getStringExtra(Intent.EXTRA_TEXT) != null || it.getStringExtra(Intent.EXTRA_SUBJECT) != null)
    }
}

package pruefung

import android.content.Context
import io.gitlab.sylanor.magnolienotes.MagnolieApp

/** Prüfung vor einem Weckruf: wartet auf das Ende des App-Starts; true, wenn die Ablage geladen ist. */
suspend fun WeckerCheck(context: Context): Boolean = app.crypto.codec.awaitReadyCoroutine(context.applicationContext as MagnolieApp)

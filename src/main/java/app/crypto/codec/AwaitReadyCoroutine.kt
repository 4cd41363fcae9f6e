package app.crypto.codec

import io.gitlab.sylanor.magnolienotes.MagnolieApp

/**
 * Wartet, bis die App bereit ist, und liefert das Ergebnis von [MagnolieApp.awaitReady].
 */
internal suspend fun awaitReadyCoroutine(app: MagnolieApp) =
    app.awaitReady()

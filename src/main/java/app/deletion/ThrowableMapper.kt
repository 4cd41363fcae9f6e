/*
 * Maps a failure during start to a StartFehler category by walking each throwable's cause chain
 * and testing for known failure types in a fixed priority.
 */
package app.deletion

import android.security.keystore.KeyPermanentlyInvalidatedException
import android.system.ErrnoException
import android.system.OsConstants
import io.gitlab.sylanor.magnolienotes.daten.StartFehler
import io.gitlab.sylanor.magnolienotes.daten.StartFehlerArt
import java.io.IOException
import javax.crypto.AEADBadTagException

/** Prüft die Kette von Ursachen, bis das Prädikat zutrifft; eine Ursache, die auf sich selbst zeigt, beendet die Suche. */
fun anyCauseMatches(prädikat: (Throwable) -> Boolean, start: Throwable?): Boolean {
    var t: Throwable? = start
    while (t != null) {
        if (prädikat(t)) return true
        val ursache = t.cause
        // A cause that is the current throwable itself ends the walk, so a throwable naming itself
        // as its cause returns false instead of looping.
        t = ursache.takeIf { u -> u !== t }
    }
    return false
}

// Ordnet einen Fehler beim Start anhand seiner Ursachen einer StartFehlerArt zu.
fun toStartFehler(fehler: Throwable): StartFehler {
    // An existing StartFehler is returned as it is, so it is never wrapped a second time.
    return if (fehler is StartFehler) fehler
    else when {
        // Order decides when a chain holds several types: an IOException caused by an
        // AEADBadTagException becomes MANIPULATION, because that whole-chain test runs before the
        // IOException one.
        anyCauseMatches({ t -> t is KeyPermanentlyInvalidatedException }, fehler) ->
            StartFehler(StartFehlerArt.KEY_INVALIDIERT, fehler)
        anyCauseMatches({ t -> t is AEADBadTagException }, fehler) ->
            StartFehler(StartFehlerArt.MANIPULATION, fehler)
        anyCauseMatches({ t -> t is ErrnoException && t.errno == OsConstants.ENOSPC }, fehler) ->
            StartFehler(StartFehlerArt.SPEICHER_VOLL, fehler)
        anyCauseMatches({ t -> t is IOException }, fehler) ->
            StartFehler(StartFehlerArt.EINGABE_AUSGABE, fehler)
        else -> StartFehler(StartFehlerArt.UNBEKANNTES_FORMAT, fehler)
    }
}

package app.sync2

import android.content.Context
import io.gitlab.sylanor.magnolienotes.telefon.PeerCipher

/**
 * Lazy singleton access to the shared [PeerCipher]; constructing it needs a [Context].
 * Creation is thread-safe through double-checked locking.
 */
internal class TelefonServiceProvider {
    fun getInstance(context: Context): PeerCipher {
        return PeerCipher.instance ?: synchronized(this) {
            // Rechecked under the lock, and once set, later callers' contexts are ignored.
            PeerCipher.instance ?: PeerCipher(context).also { PeerCipher.instance = it }
        }
    }
}

/*
 * Lazily builds one process-wide SyncService with double-checked locking, giving it the
 * application context rather than the caller's.
 */
package app.sync2

import android.content.Context

import io.gitlab.sylanor.magnolienotes.telefon.PeerCipher

internal class PairingProvider {
    fun getInstance(context: Context): SyncService =
        SyncService.instance ?: synchronized(this) {
            SyncService.instance ?: SyncService(
                context.applicationContext,
                PeerCipher.create(context)
            ).also { SyncService.instance = it }
        }
}

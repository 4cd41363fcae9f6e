package io.gitlab.sylanor.magnolienotes.telefon

import android.content.Context
import app.sync2.SyncService

/** Die Freigaben der persönlichen Synchronisierung, wie die Telefonregeln sie lesen: aus den Einstellungen des [SyncService]. */
class PersonalSyncConfig private constructor(private val service: SyncService) {
    val isEnabled: Boolean get() = service.settings.isSyncEnabled()

    fun selectedPackages(): Set<String> = service.settings.selectedPackages()

    companion object {
        @JvmStatic fun getInstance(context: Context) = PersonalSyncConfig(SyncService.getInstance(context))
    }
}

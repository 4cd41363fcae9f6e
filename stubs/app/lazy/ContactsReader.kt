// Stands for androidx.work.WorkManager under a compiled name: getInstance(context) is
// WorkManager.getInstance, cancelUniqueWork is the real one, enqueueUnique(name, request) is
// enqueueUniquePeriodicWork(name, KEEP, request).
package app.lazy

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

class ContactsReader private constructor(private val workManager: WorkManager) {
    fun cancelUniqueWork(name: String) = workManager.cancelUniqueWork(name)

    fun enqueueUnique(name: String, request: PeriodicWorkRequest) =
        workManager.enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, request)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = ContactsReader(WorkManager.getInstance(context))
    }
}

package app.contact

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.bluetooth.BluetoothSocket
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import androidx.work.impl.WorkDatabase
import io.gitlab.sylanor.magnolienotes.daten.Partner
import java.util.ArrayList
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.reflect.KType
import kotlinx.serialization.descriptors.SerialDescriptor
import status.ArbeitsStatus

/**
 * Sammlung kleiner Aufgaben; [art] wählt die auszuführende. Kinds 2, 4 and 9 and the else are here; the others
 * wait in ActionInvokerParts.kt (out of the build).
 */
class ActionInvoker(val art: Int, val wert: Any?) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val wert = this.wert
        return when (art) {
            // The success time is stored in milliseconds. apply() writes the preferences
            // asynchronously.
            2 -> {
                (wert as ArbeitsStatus).preferences.edit()
                    .putLong("last_success", System.currentTimeMillis())
                    .putString("last_status", "ERFOLG")
                    .apply()
                Unit
            }
            4 -> {
                (wert as Ref.BooleanRef).element = true
                Unit
            }
            9 -> ((wert as ArrayList<*>)[0] as KType).classifier
            // WorkManagerImpl.rescheduleEligibleWork, whose body this branch held inlined (in ActionInvokerParts).
            else -> {
                (wert as u1.r_2).rescheduleEligibleWork()
                Unit
            }
        }
    }
}

/*
 * Runs one of several unrelated small jobs, picked by art, and casts wert to whatever type that
 * job needs, so a mismatched art and wert fails with ClassCastException. Kind 0 is a blocking
 * accept loop for a Bluetooth server. Each accepted socket is added to the server's connection
 * set, gets a task scheduled on the server's planer after 10 seconds, and is then passed to the
 * server's worker pool. The other kinds build a PartnerDaten, record a success in preferences, set
 * a shared flag, read a type's classifier, or call rescheduleEligibleWork.
 */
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
 * Sammlung kleiner Aufgaben; [art] wählt die auszuführende. Kinds 0-2, 4 and 9 and the else are here; the others
 * wait in ActionInvokerParts.kt (out of the build).
 */
class ActionInvoker(val art: Int, val wert: Any?) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val wert = this.wert
        // Each branch yields a value, and the side-effect-only branches return Unit so every kind
        // fits the () -> Any? signature.
        return when (art) {
            0 -> {
                val server = wert as BluetoothServer
                while (server.aktiv.get()) {
                    val klient: BluetoothSocket = try {
                        // A missing server socket or a null accept result ends the loop, the same
                        // way an exception does.
                        val serverSocket = server.serverSocket ?: break
                        serverSocket.accept() ?: break
                    } catch (e: Exception) {
                        // Unlike the TCP listener, any accept failure stops this loop for good,
                        // even while aktiv is still true.
                        break
                    }
                    val verbindungen = server.verbindungen
                    verbindungen.add(klient)
                    // The future sits in a shared holder so the work handed to the pool can reach
                    // it and cancel it later.
                    val zeitgeber = Ref.ObjectRef<ScheduledFuture<*>?>()
                    try {
                        zeitgeber.element = server.planer.schedule(
                            BluetoothSocketCloser(server, klient, 0),
                            10L,
                            TimeUnit.SECONDS,
                        )
                        server.arbeiter.execute(D1.b_2(server, klient, zeitgeber, 2))
                    } catch (e: RejectedExecutionException) {
                        // When the pool refuses the job, the timer, the set entry and the socket
                        // are all undone so nothing stays tracked.
                        zeitgeber.element?.cancel(false)
                        verbindungen.remove(klient)
                        runCatching { klient.close() }
                    }
                }
                Unit
            }
            1 -> {
                val partner = wert as Partner
                // Copies only the partner's name and kennung; no other Partner data is carried
                // over.
                PartnerDaten(partner.name, partner.kennung)
            }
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
            // Reads only the first list element, so an empty list throws
            // IndexOutOfBoundsException.
            9 -> ((wert as ArrayList<*>)[0] as KType).classifier
            // WorkManagerImpl.rescheduleEligibleWork, whose body this branch held inlined (in ActionInvokerParts).
            else -> {
                (wert as u1.r_2).rescheduleEligibleWork()
                Unit
            }
        }
    }
}

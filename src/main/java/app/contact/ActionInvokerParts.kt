/*
 * Kinds 3, 5-8, 10-12 and the inlined else of ActionInvoker, moved out of it so that its kinds 0-2, 4 and 9
 * compile: kinds 3 and 5-8, 10-12
 * are library internals under compiled names no file declares (U1.c1_2, U1.M_2, U1.h0_2, U1.e1_2, V1.k2_2,
 * C.t_2 kind 4, Y1.c_2, g0.d_2.z, a2.c_2, a2.b_2, a2.g_2, c2.f0_2, M1.C_2, c2.b0_2, D1.c_2). The else is
 * WorkManagerImpl.rescheduleEligibleWork inlined (private fields of WorkManagerImpl, SystemJobScheduler and
 * the generated WorkSpecDao): ActionInvoker's else calls that public method. This file stays out of the build.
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


// The branches of ActionInvoker.invoke other than kinds 0-2, 4 and 9:
@Suppress("UNCHECKED_CAST")
internal fun ActionInvoker.otherKinds(): Any? {
        val wert = this.wert
        return when (art) {
            3 -> {
                val datenbank: SQLiteDatabase = (wert as U1.c1_2).c.writableDatabase
                datenbank
            }
            5 -> {
                val quelle = wert as U1.M_2
                U1.h0_2(quelle.c, 0, quelle.f, 6)
            }
            6 -> wert as U1.e1_2
            7 -> {
                // Jede Sekunde erneut auslösen; ein noch ausstehender Aufruf wird vorher entfernt.
                val takt = wert as V1.k2_2
                val ausstehend = takt.e
                val handler = takt.c
                if (ausstehend != null) {
                    handler.removeCallbacks(ausstehend)
                }
                // The counter is incremented before the callback, so the callback sees the current
                // tick count.
                takt.d++
                takt.b.invoke()
                val naechster = C.t_2(4, takt)
                // The new runnable is stored so the next call can remove it before posting again.
                takt.e = naechster
                handler.postDelayed(naechster, 1000L)
                Unit
            }
            8 -> {
                val serialisierer = wert as Y1.c_2
                val beschreibung = g0.d_2.z(
                    "kotlinx.serialization.Polymorphic",
                    a2.c_2.b,
                    arrayOf<SerialDescriptor>(),
                    M1.C_2(20, serialisierer),
                )
                val basisklasse = serialisierer.a
                a2.b_2(beschreibung, basisklasse)
            }
            10 -> {
                val beschreibung = wert as a2.g_2
                c2.f0_2.d(beschreibung, beschreibung.k)
            }
            11 -> g0.d_2.z("kotlin.Unit", a2.l_2.e, arrayOf<SerialDescriptor>(), M1.C_2(22, wert as c2.b0_2))
            12 -> {
                D1.c_2.a(wert as u1.o_2)
                Unit
            }
            else -> {
                val arbeit = wert as u1.r_2
                val kontext = arbeit.b
                if (Build.VERSION.SDK_INT >= 34) {
                    x1.a_2.b(kontext).cancelAll()
                }
                // The JobScheduler service may be null. The job list is checked for null and empty
                // before cancelling each job by id.
                val jobScheduler = kontext.getSystemService("jobscheduler") as JobScheduler?
                val jobs = x1.d_2.d(kontext, jobScheduler)
                if (jobs != null && !jobs.isEmpty()) {
                    for (info in jobs as ArrayList<JobInfo>) {
                        x1.d_2.c(jobScheduler, info.id)
                    }
                }
                val datenbank: WorkDatabase = arbeit.d
                val dao = datenbank.u()
                val raum = dao.a_3
                // The statement runs between raum.c() and raum.k(). raum.k() and the release of
                // the statement run even when the statement throws.
                raum.b()
                val anweisungen = dao.n
                val anweisung = anweisungen.a()
                try {
                    raum.c()
                    try {
                        anweisung.c()
                        raum.p()
                    } finally {
                        raum.k()
                    }
                } finally {
                    anweisungen.f(anweisung)
                }
                // This runs only after the database step has finished without an exception.
                u1.i_2.b(arbeit.c, datenbank, arbeit.f)
                Unit
            }
        }
}

/*
 * Runs a background job chosen by art from four untyped arguments. Kind 0 serves one TCP client
 * that ListenerTask accepted, using the ServerHolder, the socket, the timer holder and the
 * ServerContext. Every other kind calls cancel with a single workSpecId on each entry of a list,
 * then passes the list on to u1.i_2.b.
 */
package app.contact

import androidx.work.impl.WorkDatabase
import java.net.Socket
import java.util.concurrent.ScheduledFuture
import kotlin.jvm.internal.Ref

/** Hintergrundaufgabe; [art] 0 bearbeitet eine angenommene Verbindung. */
class TaskRunnable(
    val art: Int,
    val erstes: Any?,
    val zweites: Any?,
    val drittes: Any?,
    val viertes: Any?,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (art) {
            0 -> {
                val server = erstes as ServerHolder
                val klient = zweites as Socket
                val zeitgeber = drittes as Ref.ObjectRef<ScheduledFuture<*>?>
                val verbindungen = (viertes as ServerContext).verbindungen as MutableSet<Socket>
                // The finally block cancels the closing timer and untracks the socket even when
                // bearbeiten throws, so the connection set does not keep finished clients.
                try {
                    server.bearbeiten(klient)
                } finally {
                    zeitgeber.element?.cancel(false)
                    verbindungen.remove(klient)
                }
            }
            else -> {
                // All entries are cancelled before the list is passed on, with the same workSpecId
                // used for each one.
                val planer = erstes as List<u1.g_2>
                for (eintrag in planer) {
                    eintrag.cancel((zweites as C1.j_2).workSpecId)
                }
                u1.i_2.b(drittes as t1.b_2, viertes as WorkDatabase, planer)
            }
        }
    }
}

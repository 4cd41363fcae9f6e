/*
 * Holds the shared runtime state that ListenerTask and TaskRunnable read by casting its untyped
 * fields, plus two static helpers that keep a menu in step with available actions. The
 * ServerSocket constructor creates a running flag already set to true, an empty activeSocket slot,
 * a concurrent connection set and a one-thread scheduler. The other constructor leaves those four
 * null.
 */
package app.contact

import android.view.Menu
import java.net.DatagramSocket
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.NoWhenBranchMatchedException

/**
 * Laufzeitzustand eines Servers: Socket, Arbeiter, Laufflag, belegter
 * UDP-Socket, offene Verbindungen und Zeitgeber.
 */
class ServerContext private constructor(
    val socket: Any,
    var executor: Any?,
    var running: Any?,
    var activeSocket: Any?,
    var verbindungen: Any?,
    var scheduler: Any?,
) {
    constructor(rechteck: o0.h0_2) : this(rechteck, Y.d_2.e, null, null, null, null)

    constructor(buchse: ServerSocket, arbeiter: ThreadPoolExecutor) : this(
        buchse,
        arbeiter,
        AtomicBoolean(true),
        AtomicReference<DatagramSocket>(),
        ConcurrentHashMap.newKeySet<Socket>(),
        ScheduledThreadPoolExecutor(1, NamedDaemonThreadFactory(1)).apply {
            // Each served connection cancels its timer when done; this policy removes cancelled
            // timers from the queue at once, instead of leaving them queued until their delay runs
            // out.
            removeOnCancelPolicy = true
        },
    )

    companion object {
        /** Fügt den Menüeintrag für [option] mit passendem Systemtitel hinzu. */
        @JvmStatic
        fun menuEintragHinzufuegen(option: Int, menu: Menu) {
            val id = m.j_2.c(option)
            // The same m.j_2.c value is used as item id, title selector and order; only 0 to 3 map
            // to a system title, and any other value throws NoWhenBranchMatchedException before
            // anything is added.
            val titel = when (m.j_2.c(option)) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            // A show-as-action value of 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
            menu.add(0, id, m.j_2.c(option), titel).setShowAsAction(1)
        }

        /** Zeigt den Eintrag nur, wenn eine Aktion dafür vorhanden ist. */
        @JvmStatic
        fun menuEintragAbgleichen(menu: Menu, option: Int, aktion: Function0<*>?) {
            // Checking findItem first means repeated calls never add a duplicate entry and never
            // try to remove one that is absent.
            if (aktion != null && menu.findItem(m.j_2.c(option)) == null) {
                menuEintragHinzufuegen(option, menu)
            } else if (aktion == null && menu.findItem(m.j_2.c(option)) != null) {
                menu.removeItem(m.j_2.c(option))
            }
        }
    }
}

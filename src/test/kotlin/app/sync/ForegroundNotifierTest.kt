/*
 * Starts the tree's service BaumDienst and the time tracking's service ZeitDienst under
 * Robolectric and reads the notification posted with id 8741 to see which channel is in front.
 * While both run, the time tracking's channel is shown, even in the tree service's own last
 * foreground notification. Destroying ZeitDienst switches the shared notification to the tree's
 * channel, and destroying BaumDienst removes it. The server holder's port is set to 0 before the
 * services start, and the server is stopped at the end.
 */
package app.sync

import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.baum.BaumDienst
import io.gitlab.sylanor.magnolienotes.zeit.ZeitDienst
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The tree's and the time tracking's services post one foreground notification (ForegroundNotifier). */
@RunWith(RobolectricTestRunner::class)
class ForegroundNotifierTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun theTimeTrackingsNotificationWinsWhileItRunsThenTheTreesShowsUntilBothStop() {
        assertTrue(runBlocking { app.awaitReady() })
        CategoryHost.getInstance(app).serverHolder.port = 0
        val baum = Robolectric.buildService(BaumDienst::class.java).create().startCommand(0, 1)
        val zeit = Robolectric.buildService(ZeitDienst::class.java).create().startCommand(0, 2)
        // Idling the main looper runs the work the services queued there before the notification
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Null once no notification with that id remains.
        fun kanal() = manager.getNotification(8741)?.channelId
        assertEquals("magnolie_time_tracking", kanal())
        assertEquals("magnolie_time_tracking", shadowOf(baum.get()).lastForegroundNotification.channelId)
        zeit.destroy()
        assertEquals("magnolie_baum", kanal())
        baum.destroy()
        assertEquals(null, kanal())
        CategoryHost.getInstance(app).serverHolder.stoppe()
    }
}

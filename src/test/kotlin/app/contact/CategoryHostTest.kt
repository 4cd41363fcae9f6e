/*
 * Tests CategoryHost, the engine shared per application whose state mirrors the store's tree and
 * whose events hold the last message text. The first test checks that both lookups return one
 * instance, that a tree change and stop() reach both state and store, and that showMessage
 * surfaces a resource string. The second switches the tree service on through
 * ToggleServiceCoroutine, runs the started BaumDienst by hand, waits for its LAN server and
 * switches it off again. The third feeds inbox entries to AppActionFunction mode 8 and checks that
 * none leaves the inbox. Each test awaits app readiness first.
 */
package app.contact

import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.daten.Partner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.sync.AppActionFunction
import app.sync.ToggleServiceCoroutine
import io.gitlab.sylanor.magnolienotes.daten.Eingangsstueck
import io.gitlab.sylanor.magnolienotes.baum.BaumDienst

/** The partner-tree engine: its state is the store's tree, its events carry the last message. */
@RunWith(RobolectricTestRunner::class)
class CategoryHostTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Test
    fun stateFollowsTheStoreAndEventsCarryTheLastMessage() {
        assertTrue(runBlocking { app.awaitReady() })
        // partner.PartnerManager.get and CategoryHost.getInstance must return the same object, so
        // both entry points reach one engine.
        val host = partner.PartnerManager.get(app)
        assertSame(host, CategoryHost.getInstance(app))
        // Seeds the stored tree with bluetooth on and one partner, so the address change and
        // stop() have something to act on.
        Ablage.hole(app).aendereBaum { it.copy(bluetoothAn = true, partner = listOf(Partner("p1", adresse = "127.0.0.1"))) }

        // A tree change through the store is what the engine's state shows; the address change goes to that partner only.
        host.treeState.aendereBaum(TreeAddressChange(1, "p1", "127.0.0.2"))
        assertEquals("127.0.0.2", host.state().value.partner.single().adresse)
        assertEquals("127.0.0.2", host.findePartner("p1")?.adresse)

        // stop() must clear bluetoothAn both in the engine's state and in the stored tree.
        host.stop()
        assertFalse(host.state().value.bluetoothAn)
        assertFalse(Ablage.hole(app).baum.value.bluetoothAn)

        // showMessage takes a string resource id; events() then holds the resolved text.
        host.showMessage(R.string.app_name)
        assertEquals(app.getString(R.string.app_name), host.events().value)
    }

    @Test
    fun switchingBluetoothOnStartsTheTreeServiceWhichRunsTheLanServerAndOffStopsBluetooth() {
        assertTrue(runBlocking { app.awaitReady() })
        val host = CategoryHost.getInstance(app)
        // Port 0 lets the system pick a free port, so the server cannot clash with another
        // listener.
        host.serverHolder.port = 0
        // The coroutine is invoked with the runBlocking scope; switching on only requests the
        // service, which the shadow application records as the next started service.
        runBlocking { ToggleServiceCoroutine(true, app, host)(this) }
        val dienst = shadowOf(app).nextStartedService
        assertEquals(BaumDienst::class.java.name, dienst.component!!.className)

        // Robolectric does not run a requested service by itself, so BaumDienst is built from the
        // captured intent and given one start command.
        Robolectric.buildService(BaumDienst::class.java, dienst).create().startCommand(0, 1)
        assertTrue(host.state().value.dienstAn && host.state().value.bluetoothAn)
        // The server comes up asynchronously; the loop checks every 20 ms for at most five
        // seconds.
        val frist = System.currentTimeMillis() + 5000
        while (host.serverHolder.server == null && System.currentTimeMillis() < frist) Thread.sleep(20)
        assertTrue(host.serverHolder.server != null)

        // Switching off returns an empty result and turns bluetooth off in the state.
        assertTrue(runBlocking { ToggleServiceCoroutine(false, app, host)(this) }.isEmpty())
        assertFalse(host.state().value.bluetoothAn)
        // Clears dienstAn and stops the server so no listener outlives the test.
        host.ablage.aendereBaum { it.copy(dienstAn = false) }
        host.serverHolder.stoppe()
    }

    @Test
    fun anAppointmentAndAnEntryOfAnUnreadableKindStayInTheInbox() {
        assertTrue(runBlocking { app.awaitReady() })
        val host = CategoryHost.getInstance(app)
        // Two inbox entries from p1: a termin with an empty JSON body and a notiz whose body names
        // its kind.
        host.ablage.aendereBaum {
            it.copy(eingang = listOf(Eingangsstueck("e1", "termin", "p1", "", "{}", 0), Eingangsstueck("e2", "notiz", "p1", "", """{"art":"notiz"}""", 0)))
        }
        // Mode 8 on the termin entry posts the accept-appointment text as an event instead of
        // consuming the entry.
        AppActionFunction(host, 8)("e1")
        assertEquals(app.getString(R.string.termin_annehmen), host.events().value)
        // Mode 8 on the notiz entry throws AppException, which runCatching captures.
        assertTrue(runCatching { AppActionFunction(host, 8)("e2") }.exceptionOrNull() is AppException)
        // Neither call removed an entry, and the inbox keeps its order.
        assertEquals(listOf("e1", "e2"), host.ablage.baum.value.eingang.map { it.id })
    }
}

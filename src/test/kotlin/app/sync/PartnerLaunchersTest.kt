/*
 * Tests the start screen's partner callbacks. einladung builds a pairing text with inviter k1, a
 * key of 32 bytes of 7 in Base64, a loopback target and an expiry in epoch seconds. startPairing
 * puts a valid text into offer and clears busy, while an expiry of 1 leaves offer null and shows a
 * toast. PartnerImportResult reads such a text from a file and adds k1 as a waiting partner.
 * PartnerLauncherResult with a granted permission starts BaumDienst and fills the device list with
 * the bonded addresses.
 */
package app.sync

import android.bluetooth.BluetoothAdapter
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.contact.CategoryHost
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import io.gitlab.sylanor.magnolienotes.baum.BaumDienst
import io.gitlab.sylanor.magnolienotes.startPairing
import java.io.File
import java.util.Base64
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import screen.PartnerImportResult
import screen.PartnerLauncherResult

/** The start's partner callbacks: a pairing text becomes the offer, a pairing file is redeemed, the Bluetooth permission starts the tree's Bluetooth. */
@RunWith(RobolectricTestRunner::class)
class PartnerLaunchersTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()
    private val schluessel = Base64.getEncoder().encodeToString(ByteArray(32) { 7 })
    private fun einladung(gueltigBis: Long) =
        """{"einlader":{"kennung":"k1","name":"Anna","oeffentlich":"$schluessel"},"ziel":{"adresse":"127.0.0.1","port":8737},"gueltigBis":$gueltigBis}"""
    private fun state(value: Any?) = G.d_2.z(value) as G.h0_2

    @Test
    fun aPairingTextBecomesTheOfferAndAnExpiredOneIsRefused() = runBlocking {
        assertTrue(app.awaitReady())
        val host = CategoryHost.getInstance(app)
        val (busy, offer) = state(false) to state(null)
        // Valid for 60 seconds from now, so the expiry check passes during the test.
        val gueltig = einladung(System.currentTimeMillis() / 1000 + 60)
        // coroutineScope waits for every coroutine startPairing launches in this scope before the
        // asserts read the states.
        coroutineScope { startPairing(this, busy, offer, host, app, gueltig, true, true, 0) }
        assertEquals(gueltig to false, offer.value to busy.value)

        offer.value = null
        // An expiry of 1 second after the epoch is long past, so the text is refused.
        coroutineScope { startPairing(this, busy, offer, host, app, einladung(1), true, true, 0) }
        assertNull(offer.value)
        assertEquals("Die Einladung gilt nicht mehr.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPickedPairingFileAddsItsInviterAsAWaitingPartner() = runBlocking {
        assertTrue(app.awaitReady())
        val host = CategoryHost.getInstance(app)
        // The trailing newline shows the import tolerates a text followed by a line break.
        val datei = File(app.cacheDir, "einladung.txt").apply { writeText(einladung(System.currentTimeMillis() / 1000 + 60) + "\n") }
        coroutineScope { PartnerImportResult(this, app, host)(Uri.fromFile(datei)) }
        assertTrue(host.findPartner("k1")!!.wartet)
        assertEquals("Synchronisiert: Anna", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGrantedBluetoothPermissionStartsTheTreesBluetoothAndListsThePairedDevices() = runBlocking {
        assertTrue(app.awaitReady())
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT")
        // One bonded device with a fixed address is what the device list must show afterwards.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")))
        val host = CategoryHost.getInstance(app)
        val geraete = state(emptyList<Any>())
        coroutineScope { PartnerLauncherResult(this, host, app, geraete)(true) }
        // nextStartedService holds the intent the callback used to start a service.
        assertEquals(BaumDienst::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(listOf("00:11:22:33:44:55"), (geraete.value as List<*>).map { (it as core.PairedDevice).adresse })
    }
}

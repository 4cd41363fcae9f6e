/*
 * Robolectric tests of CallSettingsAction invoked with a permission result map. Each case passes a
 * pending MutableState holding the setting's type, and after the call that value has been cleared
 * to the empty string whether the permission was granted or denied. A granted answer permission
 * switches answer calls on in SyncService; a denied phone state permission leaves incoming and
 * general calls off and shows a toast; a granted dial permission on a device without telephony
 * still leaves outgoing control off. The service singleton is reset before and after each test so
 * state does not carry over.
 */
package app.sync

import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.sync2.SyncService
import io.gitlab.sylanor.magnolienotes.MagnolieApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The call settings' permission result (kind 0): the pending setting is taken only when granted. */
@RunWith(RobolectricTestRunner::class)
class CallSettingsActionTest {
    private val app = ApplicationProvider.getApplicationContext<MagnolieApp>()

    @Before fun reset() { SyncService.instance = null }

    @After fun stop() { SyncService.instance = null }

    /**
     * Wraps the setting's type string as the pending value that CallSettingsAction clears once it
     * has handled the result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun pending(type: String) = mutableStateOf<Any?>(type) as MutableState<Any?>

    @Test fun grantedAnswerIsStoredAndDeniedIncomingIsNot() {
        val service = SyncService.getInstance(app)
        val answer = pending("answer")
        CallSettingsAction(service, answer, app, 0)(mapOf("android.permission.ANSWER_PHONE_CALLS" to true))
        assertTrue(service.isAnswerGranted())
        assertTrue(service.state().value.answerCallsEnabled)
        assertEquals("", answer.value)

        val incoming = pending("incoming")
        CallSettingsAction(service, app, incoming, 0)(mapOf("android.permission.READ_PHONE_STATE" to false))
        assertFalse(service.state().value.incomingCallsEnabled)
        assertEquals("Berechtigung für Anrufe verweigert", ShadowToast.getTextOfLatestToast())
        assertEquals("", incoming.value)

        // The general calls setting with READ_PHONE_STATE denied must also stay off.
        CallSettingsAction(service, pending("calls"), app, 0)(mapOf("android.permission.READ_PHONE_STATE" to false))
        assertFalse(service.state().value.callsEnabled)
    }

    @Test fun dialWithoutTelephonyKeepsTheSetting() {
        // Removing the telephony feature makes the device report no system dialer, which the
        // granted CALL_PHONE case must then refuse.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false)
        val service = SyncService.getInstance(app)
        val dial = pending("dial")
        CallSettingsAction(service, dial, app, 0)(mapOf("android.permission.CALL_PHONE" to true))
        assertFalse(service.isOutgoingControlGranted())
        assertEquals("Kein Systemwähler verfügbar.", ShadowToast.getTextOfLatestToast())
        assertEquals("", dial.value)
    }
}

/*
 * Tests that WifiDebugLog records only once the developer preferences magnolie_developer have both
 * enabled and wifi set. The first record happens before they are set and is dropped; after the
 * commit, a failure for transport wifi is kept and the unknown transport carrier-pigeon is
 * dropped. buildReport(false) therefore lists exactly one event, with transport wifi and failure
 * true.
 */
package app.sync

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The opt-in WLAN debug log keeps only known events and reports them back as JSON. */
@RunWith(RobolectricTestRunner::class)
class WifiDebugLogTest {
    private val STAGE = "online"

    @Test
    fun recordsKnownEventsOnlyWhenEnabled() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val log = WifiDebugLog(context)
        log.record(STAGE, "wifi")
        context.getSharedPreferences("magnolie_developer", Context.MODE_PRIVATE).edit()
            .putBoolean("enabled", true).putBoolean("wifi", true).commit()
        log.record(STAGE, "wifi", failure = true)
        log.record(STAGE, "carrier-pigeon")
        val events = log.buildReport(false)["events"] as JsonArray
        assertEquals(1, events.size)
        val event = events[0] as JsonObject
        assertEquals("wifi", event["transport"]!!.jsonPrimitive.content)
        assertEquals("true", event["failure"]!!.jsonPrimitive.content)
    }
}

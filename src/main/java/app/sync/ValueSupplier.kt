/*
 * A no-argument supplier whose kind selects a value. The value can be crash metadata from Build
 * and the current time, a constant wrapped by G.d_2.z, a clock reading, the device serial, default
 * phone-sync capabilities or a random UUID. Many kinds return Unit.
 */
package app.sync

import android.os.Build
import app.sync2.PhoneSyncHelper
import app.sync2.SerialProvider
import java.time.Instant
import java.util.UUID

class ValueSupplier : () -> Any? {
    val kind: Int
    /**
     * The provider argument is not used; this constructor only sets kind 15, so invoke reads
     * Build.getSerial.
     */
    constructor(provider: SerialProvider) {
        kind = 15
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Nullable Build strings become empty through orEmpty, and zeitUtc is the ISO-8601
                // text of Instant.now.
                CrashMetadata(
                    zeitUtc = Instant.now().toString(),
                    androidVersion = Build.VERSION.RELEASE.orEmpty(),
                    api = Build.VERSION.SDK_INT,
                    hersteller = Build.MANUFACTURER.orEmpty(),
                    modell = Build.MODEL.orEmpty(),
                )
            }
            1 -> G.d_2.z("tracking")
            2 -> G.d_2.z(null)
            3 -> Unit
            4 -> G.d_2.z(null)
            5 -> G.d_2.z(null)
            6 -> Unit
            7 -> G.d_2.z(0)
            8 -> G.d_2.z(false)
            9 -> Unit
            10 -> Unit
            // Whole seconds since the epoch, truncated. Kind 13 instead gives monotonic
            // milliseconds, which are not tied to wall-clock time.
            11 -> System.currentTimeMillis() / 1000L
            12 -> Unit
            13 -> System.nanoTime() / 1_000_000L
            // This kind always fails
            14 -> throw NullPointerException()
            // Build.getSerial throws SecurityException when the app lacks the required permission.
            15 -> Build.getSerial()
            16 -> Unit
            17 -> Unit
            18 -> Unit
            19 -> PhoneSyncHelper.defaultCapabilities()
            20 -> Unit
            // Any kind not listed, including negative values, falls through to G.d_2.z(false).
            21 -> G.d_2.z(true)
            22 -> G.d_2.z(null)
            23 -> G.d_2.z(720)
            24 -> G.d_2.z(750)
            25 -> G.d_2.z(emptyList<Any?>())
            26 -> G.d_2.z(false)
            27 -> Unit
            28 -> G.d_2.z(UUID.randomUUID().toString())
            else -> G.d_2.z(false)
        }
    }
}

/*
 * Wraps a receiver and a numeric kind into a zero-argument callable, so one class can stand in for
 * several bound method references. Calling invoke switches on the kind: it runs the backup test,
 * empties the trash, or opens a Bluetooth RFCOMM listening socket and hands it with its connector
 * to a new ResourcePool.
 */
package app.sync

import android.os.Build
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.backup.BackupSettings
import app.sync2.DeletionException
import app.sync2.PhoneConnector
import app.sync2.ResourcePool
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.sicherung.AutoSicherungsWorker
import java.util.UUID
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function references sharing one class; [forChildren] selects the target. */
class ActionInvoker : FunctionReferenceImpl, Function0<Any?> {
    /**
     * Fixed at construction and read on every invoke; it picks the branch, and therefore the type
     * the receiver is cast to.
     */
    @JvmField
    val forChildren: Int

    /**
     * Short form with arity 0 and flags 0: kind 1 records Ablage.papierkorbLeeren as owner, name
     * and signature, and every other value records BackupSettings.jetztTesten.
     */
    constructor(forChildren: Int, kind: Any?) : super(
        0,
        kind,
        if (forChildren == 1) Ablage::class.java else BackupSettings::class.java,
        if (forChildren == 1) "papierkorbLeeren" else "jetztTesten",
        if (forChildren == 1) "papierkorbLeeren()V" else "jetztTesten()V",
        0,
    ) {
        this.forChildren = forChildren
    }

    /**
     * Full form passes all reference metadata unchanged to FunctionReferenceImpl and only stores
     * forChildren itself.
     */
    constructor(
        arity: Int,
        kind: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        forChildren: Int,
    ) : super(arity, kind, owner, name, signature, flags) {
        this.forChildren = forChildren
    }

    override fun invoke(): Any? {
        // Each branch casts receiver to a fixed type, so the receiver must match forChildren or a
        // ClassCastException is thrown. Kinds 3-8 and the else (library internals) wait in
        // ActionInvokerParts.kt (out of the build).
        return when (forChildren) {

            0 -> (receiver as BackupSettings).jetztTesten()

            1 -> (receiver as Ablage).papierkorbLeeren()

            2 -> {
                val empfangsPaket = receiver as PhoneConnector
                // Permission is checked first, so the adapter is never touched without it.
                if (!empfangsPaket.hasPermission()) throw SecurityException("Bluetooth permission missing")
                // A null adapter is reported as a DeletionException with code 0.
                val adapter = empfangsPaket.bluetoothAdapter() ?: throw DeletionException("Bluetooth ist nicht verfügbar.", 0)

                // Listens under a fixed service UUID with the app's name string as the service
                // record name; the server socket and the connector go together into the
                // ResourcePool that invoke returns.
                @Suppress("MissingPermission")
                ResourcePool(
                    adapter.listenUsingRfcommWithServiceRecord(
                        empfangsPaket.context.getString(R.string.magnolie_notes),
                        UUID.fromString("7b1d9e2a-5c43-4f68-a172-9d30e6b4c851"),
                    ),
                    empfangsPaket,
                )
            }

            else -> null
        }
    }
}

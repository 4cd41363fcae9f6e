package app.sync

import android.os.Build
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.backup.BackupSettings
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.sicherung.AutoSicherungsWorker
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function references sharing one class; [forChildren] selects the target. */
class ActionInvoker : FunctionReferenceImpl, Function0<Any?> {
    @JvmField
    val forChildren: Int

    /**
     * forChildren 1 is described as Ablage.papierkorbLeeren and every other value as
     * BackupSettings.jetztTesten.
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
        // ClassCastException is thrown. Kind 2 (the phone sync's Bluetooth listen), 3-8 and
        // the else (library internals) wait in ActionInvokerParts.kt (out of the build).
        return when (forChildren) {

            0 -> (receiver as BackupSettings).jetztTesten()

            1 -> (receiver as Ablage).papierkorbLeeren()

            else -> null
        }
    }
}

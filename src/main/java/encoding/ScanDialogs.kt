package encoding

import androidx.compose.runtime.Composer
import app.crypto.codec.MagnolieEncoder
import devices.ScanState

/** The list display dialog of the start screen: for the task list (rescan) or the notes (MagnolieEncoder.renderEditDialog). */
object ScanDialogs {
    @JvmStatic
    fun ScanDialog(rescan: Boolean, scan: ScanState?, onResult: Function1<*, *>, onDismiss: Function0<*>, composer: Composer, changed: Int) {
        if (scan == null) return
        MagnolieEncoder.renderEditDialog(rescan, scan, onResult, onDismiss, composer, changed)
    }
}

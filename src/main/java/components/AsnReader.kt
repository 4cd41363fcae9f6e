package components

import app.hashing.AppHelpers
import io.gitlab.sylanor.magnolienotes.R

/** The print button of ContactsReader's task and note contents: prints through onClick while enabled. */
object AsnReader {
    @JvmStatic
    fun handleBack(enabled: Boolean, onClick: Function0<*>, composer: G.p_2, changed: Int) =
        AppHelpers.actionButton(t0.d_2.e(R.string.drucken, composer), null, enabled, false, onClick, composer, 0, 10)
}

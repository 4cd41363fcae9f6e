package app.sync2

import d2.h_2

/**
 * Builder block for JsonEncoder.instance, one body per kind. The first commit gives no body for
 * kind 1, so the builder keeps the library defaults.
 */
internal class JsonSetupAction(val kind: Int) : (h_2) -> Unit {
    override fun invoke(builder: h_2) {}
}

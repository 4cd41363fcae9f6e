/*
 * A two-argument callback whose behavior depends on which constructor built it. Kind 0 applies a
 * change to an Ablage in a coroutine launched on the given scope, and uses busyFlag to keep a
 * second change from starting. Kind 1 handles a partner toggle. For true, it passes a
 * PartnerAction to withContactsPermission. For false, it applies a PartnerUpdater directly to the
 * host's tree state.
 */
package app.sync

import G.h0_2
import android.content.Context
import app.contact.CategoryHost
import app.contact.PartnerUpdater
import c.i_2
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import io.gitlab.sylanor.magnolienotes.withContactsPermission as requestContactsPermission

class ActionHandler2 : (Any?, Any?) -> Any? {
    /**
     * Set to 0 or 1 by the constructors; invoke sends any value other than 0 down the partner
     * branch.
     */
    val kind: Int
    val context: Context
    val busyFlag: h0_2
    val source: Any
    val target: Any

    constructor(captureSink: CoroutineScope, busyFlag: h0_2, context: Context, target: Ablage) {
        kind = 0
        this.source = captureSink
        this.busyFlag = busyFlag
        this.context = context
        this.target = target
    }

    constructor(source: CategoryHost, target: i_2, context: Context, busyFlag: h0_2) {
        kind = 1
        this.source = source
        this.target = target
        this.context = context
        this.busyFlag = busyFlag
    }

    /**
     * Both arguments are cast without checks to the types each kind expects, so arguments of the
     * wrong kind throw ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val change = first as (Any?) -> Any?
                val success = second as () -> Any?
                val unitSupplier = ValueSupplier(6)
                val archive = target as Ablage
                // Only one change runs at a time
                if (busyFlag.value != true) {
                    // The flag is set before launching, so a call that arrives before the
                    // coroutine runs sees busy and does nothing. The flag is also handed to the
                    // task.
                    busyFlag.value = true
                    val task = ApplyChangeCoroutine(success, context, unitSupplier, archive, change, busyFlag)
                    (source as CoroutineScope).launch(block = task)
                }
                return kotlin.Unit
            }
            else -> {
                val partnerKennung = first as String
                val shouldUpdate = second as Boolean
                val host = source as CategoryHost
                // true routes through the contacts-permission helper with PartnerAction kind 3.
                // false updates the tree directly with PartnerUpdater kind 2 and false.
                if (shouldUpdate) {
                    val action = PartnerAction(3, host, partnerKennung)
                    requestContactsPermission(target as i_2, context, busyFlag, action)
                } else {
                    val update = PartnerUpdater(2, partnerKennung, false)
                    host.treeState.aendereBaum(update)
                }
                return kotlin.Unit
            }
        }
    }
}

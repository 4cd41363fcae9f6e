/*
 * Compiled lifecycle names: t_2 = androidx.lifecycle.LifecycleOwner; N_2.d(owner, block) =
 * LifecycleOwner.whenStarted(block) (androidx.lifecycle PausingDispatcher): runs the block while the
 * owner is at least STARTED.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

typealias t_2 = LifecycleOwner

object N_2 {
    @Suppress("DEPRECATION")
    @JvmStatic
    suspend fun <T> d(owner: LifecycleOwner, block: suspend CoroutineScope.() -> T): T = owner.whenStarted(block)
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.sync

import app.contact.CategoryHost
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Ruft den Eintrag zu [key] ab und liefert das Ergebnis als Result.
 */
class ResultCallLambda(val repository: CategoryHost, val key: String, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var scope: Any? = null

    /**
     * Every call builds a fresh instance with the same repository and key and stores the coroutine
     * scope on it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        ResultCallLambda(repository, key, completion as Continuation<Any?>).run {
            this.scope = value
            return this as Continuation<Unit>
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Runs the body directly on the new instance.
        return create(p1 as CoroutineScope, p2 as Continuation<*>).let { continuation -> continuation as ResultCallLambda; continuation.invokeSuspend(Result.success(Unit)) }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in is rethrown before any fetch.
        result.getOrThrow()
        // Any exception from fetch comes back as a failed Result instead of propagating (FetchItemCoroutine).
        val safeResult = FetchItemCoroutine(scope as CoroutineScope, repository, key).run()
        return safeResult
    }

}

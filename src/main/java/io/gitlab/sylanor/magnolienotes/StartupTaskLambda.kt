/*
 * Runs one startup action, reports the outcome as StartZustand in PasswordFailure.passwortZustand
 * and as a Result in completed, and passes the action's value to onDone.
 */
package io.gitlab.sylanor.magnolienotes

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class StartupTaskLambda<T>(
    private val action: suspend () -> T,
    private val PasswordFailure: StartSteuerung,
    private val completed: CompletableDeferred<Result<Unit>>,
    private val onDone: (T) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            try {
                val uebernahme = action.invoke()
                // The state becomes Bereit before completed is completed, so anyone awaiting
                // completed already sees the new state.
                PasswordFailure.passwortZustand.value = StartZustand.Bereit
                completed.complete(Result.success(Unit))
                // Failures in onDone must not invalidate startup success.
                runCatching { onDone.invoke(uebernahme) }
            } catch (e: Throwable) {
                PasswordFailure.passwortZustand.value = StartZustand.Fehler(MagnolieApp.startFehlerArt(e))
                completed.complete(Result.failure(e))
            }
        } finally {
            // beschaeftigt is cleared in finally, whether the action succeeded or threw.
            PasswordFailure.beschaeftigt = false
        }
    }
}

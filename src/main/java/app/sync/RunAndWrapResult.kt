/*
 * Runs process on the held text and two flags inside runCatching, so any exception it throws comes
 * back as a failed Result instead of propagating.
 */
package app.sync

import app.contact.CategoryHost
import kotlinx.coroutines.CoroutineScope

// เรียก process() แล้วห่อผลลัพธ์/ข้อผิดพลาดด้วย runCatching
class RunAndWrapResult(
    private val service: CategoryHost,
    private val text: String,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
) : suspend (CoroutineScope) -> Result<String> {
    /**
     * The scope argument is unused; invoking just delegates to execute.
     */
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute(): Result<String> = runCatching {
        service.process(text, firstFlag, secondFlag)
    }
}

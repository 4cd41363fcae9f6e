package app.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ModifierChainTest {
    /** The chain folds first before second, and a composed element makes all(NonLambdaFilter) false. */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun foldsInChainOrder() {
        val first = Modifier.alpha(0.5f)
        val second = Modifier.rotate(3f)
        val chain = CombinedFold(first, second)
        assertEquals(listOf(first, second), chain.foldIn(listOf<Modifier>()) { acc, e -> acc + e })
        assertEquals("[$first, $second]", chain.toString())
        assertTrue(chain.all(NonLambdaFilter))
        assertFalse(CombinedFold(first, LambdaContinuation({ _: Any? -> null } as kotlin.jvm.functions.Function1<Any?, Any?>, { _: Any?, _: Any?, _: Any? -> null } as kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>)).all(NonLambdaFilter))
    }

    /** A second caller cancels the first one's job; the slot is empty once both ended. */
    @Test
    fun replacingCancelsThePreviousJob() = runBlocking {
        val holder = AtomicReference<JobHolder?>(null)
        val started = CompletableDeferred<Unit>()
        coroutineScope {
            val first = async { replaceJob({ "a" }, holder) { started.complete(Unit); CompletableDeferred<Unit>().await() } }
            started.await()
            assertEquals("b", replaceJob({ "b" }, holder) { it })
            yield()
            assertTrue(first.isCancelled)
        }
        assertNull(holder.get())
    }
}

/*
 * Checks that ErrorFormatter turns a throwable into a message for the user. A SecurityException
 * anywhere in the causes yields the app's permission text. Otherwise the first message found along
 * the causes is used, and without any message the exception's simple class name is used.
 */
package errors

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.gitlab.sylanor.magnolienotes.R
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user's message for a failure: own texts for missing rights, else the first message in the causes. */
@RunWith(RobolectricTestRunner::class)
class ErrorFormatterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun missingRightAndCauseMessage() {
        // The SecurityException is only the cause, so the formatter looks past the outer
        // exception.
        assertEquals(
            context.getString(R.string.permission_error),
            ErrorFormatter.format(context, IllegalStateException(SecurityException("x"))),
        )
        // The outer message is null, so the cause's message is returned as it is.
        assertEquals("Datei fehlt", ErrorFormatter.describe(context, RuntimeException(null, IOException("Datei fehlt"))))
        // No message in the whole chain gives the simple class name.
        assertEquals("IllegalStateException", ErrorFormatter.userMessage(context, IllegalStateException()))
    }
}

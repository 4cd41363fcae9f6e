/*
 * Runs emoji initialization on a background thread: initialize builds a one-thread executor and
 * hands it, this instance and the callback to an InitRunnable.
 */
package app.sync2

import android.content.Context
import app.crypto.codec.LoaderCallback
import emoji.Initializer
import emoji.NamedThreadFactory
import tasks.InitRunnable
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class EmojiCompatInitializer : Initializer {
    val context: Context

    public constructor(context: Context, mode: Int) {
        // Only mode 1 swaps in the application context; any other value keeps the context as
        // given.
        this.context =
            if (mode != 1) {
                context
            } else {
                context.applicationContext
            }
    }

    override fun initialize(callback: LoaderCallback) {
        val factory: ThreadFactory = NamedThreadFactory("EmojiCompatInitializer")
        // Core size 0 and a maximum of 1 give a single worker, which ends after 15 idle seconds.
        val threadPoolExecutor = ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, LinkedBlockingDeque(), factory)
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        threadPoolExecutor.execute(InitRunnable(this, callback, threadPoolExecutor, 3))
    }
}

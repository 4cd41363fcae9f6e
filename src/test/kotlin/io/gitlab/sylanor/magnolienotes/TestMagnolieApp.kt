package io.gitlab.sylanor.magnolienotes

import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import java.util.concurrent.Executor
import standin.keystore.AndroidKeyStoreStandIn

/**
 * Robolectric takes this in place of MagnolieApp (the "Test" prefix); it installs the keystore stand-in first.
 * WorkManager and the journal writer are kept once per process: each test's application gets its own, and
 * its work runs in the thread that hands it in, so none of it reaches into the next test.
 */
class TestMagnolieApp : MagnolieApp() {
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        val sofort = Executor { it.run() }
        val konfiguration = Configuration.Builder().setExecutor(sofort).setTaskExecutor(sofort).build()
        WorkManagerImpl.setDelegate(TestWorkManagerImpl(this, konfiguration, WorkManagerTaskExecutor(sofort)))
        JournalWriter.instance = null
        super.onCreate()
    }
}

/** The app's data is loaded and the onboarding counts as done, as after the first start. */
fun MagnolieApp.bereitOhneEinfuehrung() {
    org.junit.Assert.assertTrue(kotlinx.coroutines.runBlocking { awaitReady() })
    getSharedPreferences("magnolie_ui_settings", 0).edit().putBoolean("onboarding_completed_v1", true).commit()
}

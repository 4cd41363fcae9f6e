package app.work

import android.content.Context
import io.gitlab.sylanor.magnolienotes.daten.Ablage

/**
 * Zusammengelegter Halter kleiner Helfer. sp(n) ist die Schriftgröße n sp als gepackte TextUnit
 * (androidx.compose.ui.unit.TextUnitKt.getSp), wie sie die übersetzten Text-Aufrufe weiterreichen.
 */
object AppStatusReader {
    @JvmStatic
    fun sp(value: Int): Long = C1.f.b0(value)

    /** Der Bestand, wie die Ablage ihn gerade hält (SettingsIntentAction 6, neben ensureReady und reload). */
    @JvmStatic
    fun read(context: Context) = Ablage.hole(context).bestand.value

    /** Die App ist bereit: ihre Daten sind geladen (MagnolieApp.startZustand; PeriodicRefreshJob, app.ui.LoadEntriesCoroutine). */
    @JvmStatic
    fun isReady(context: Context) =
        (context.applicationContext as? io.gitlab.sylanor.magnolienotes.MagnolieApp)?.startZustand?.value == io.gitlab.sylanor.magnolienotes.StartZustand.Bereit
}

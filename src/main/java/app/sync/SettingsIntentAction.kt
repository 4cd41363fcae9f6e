/*
 * Carries out a numbered step for the given context. Most ids open a system settings screen, id 4
 * shares the newest crash log, and ids 5 to 8 call app helpers for the journal, status and
 * storage. invoke returns whatever the chosen call returns, or Unit where the branch supplies it.
 */
package app.sync

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import app.work.AppStatusReader
import io.gitlab.sylanor.magnolienotes.R
import io.gitlab.sylanor.magnolienotes.daten.Ablage
import io.gitlab.sylanor.magnolienotes.journal.JournalWriter
import java.io.File

class SettingsIntentAction(
    private val context: Context,
    private val actionId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val d = context
        return when (actionId) {
            // The package: URI selects this app's own details page.
            0 -> {
                d.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + d.packageName),
                    ),
                )
            }
            1 -> d.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            2 ->
                d.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, d.packageName),
                )
            // Gives the notification listener settings action as a raw string.
            3 -> d.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
            4 -> {
                val dir = File(d.filesDir, "diagnostics")
                val kandidaten =
                    listOf(File(dir, "magnolie-crash.txt"), File(dir, "magnolie-crash.txt.old"))
                // Prefers the current crash file and falls back to the rotated .old copy. If
                // neither is a file, nothing is shared and the branch returns Unit.
                val quelle = kandidaten.firstOrNull { it.isFile }
                if (quelle != null) {
                    // The authority has to match a FileProvider declared as the package name plus
                    // .dateien, or getUriForFile throws.
                    val uri = FileProvider.getUriForFile(d, "${d.packageName}.dateien", quelle)
                    val intent =
                        Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_STREAM, uri)
                            putExtra(Intent.EXTRA_SUBJECT, quelle.name)
                            // The ClipData and the read-grant flag together let the receiving app
                            // open the content URI.
                            clipData = ClipData.newRawUri(quelle.name, uri)
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    d.startActivity(
                        Intent.createChooser(intent, d.getString(R.string.crashlog_teilen_titel)),
                    )
                } else {
                    Unit
                }
            }
            5 -> {
                // Writes a journal entry under the pre-sync label.
                JournalWriter.getInstance(d).write("pre-sync", false)
                Unit
            }
            // Ids 6 to 8 return whatever these helpers return.
            6 -> AppStatusReader.read(d)
            7 -> Ablage.ensureReady(d)
            8 -> Ablage.reload(d)
            9 -> {
                // The exact-alarm request screen exists only from API 31. On older versions this
                // branch does nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    // If the screen can't be started, the exception is swallowed and the branch
                    // still returns Unit.
                    runCatching {
                        d.startActivity(
                            Intent(
                                Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                                Uri.parse("package:" + d.packageName),
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        )
                    }
                }
                Unit
            }
            10 -> d.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            11 -> d.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            else -> {
                // Any other id opens the same exact-alarm screen from API 31, but without the
                // runCatching used for id 9.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    d.startActivity(
                        Intent(
                            Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                            Uri.parse("package:" + d.packageName),
                        ),
                    )
                }
                Unit
            }
        }
    }
}

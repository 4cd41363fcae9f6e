package app.backup

import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Namen der automatischen Sicherungen und die Auswahl der älteren, die über die Aufbewahrung hinausgehen. */
object BackupUtils {
    /** Der Zeitstempel im Namen, in UTC, so dass Namen nach der Zeit sortieren. */
    val TIMESTAMP_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS").withZone(ZoneOffset.UTC)

    private val NAME = Regex("""magnolie-notes-auto-\d{8}-\d{6}-\d{3}-[0-9a-f]{32}\.magnolie""")

    /** Eine automatische Sicherung: ihr Name, wie createBackup ihn vergibt, und ein Dateityp, kein Ordner. */
    fun isValidBackup(dokument: SicherungsDokument): Boolean =
        NAME.matches(dokument.name) && dokument.mime != "vnd.android.document/directory"

    /**
     * Die automatischen Sicherungen außer der neuesten [aufbewahrung] (die eben geschriebene
     * [neu] zählt mit und bleibt immer), älteste zuerst.
     */
    fun selectForDeletion(aufbewahrung: Int, neu: String, dokumente: List<SicherungsDokument>): List<SicherungsDokument> {
        val aeltere = dokumente.filter { isValidBackup(it) && it.name != neu }.sortedByDescending { it.name }
        return aeltere.drop(aufbewahrung - 1).reversed()
    }
}

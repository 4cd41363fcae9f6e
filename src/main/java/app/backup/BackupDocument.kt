/*
 * Holds one listed document's URI string, name, MIME type and modification time.
 */
package app.backup

data class BackupDocument(val kennung: String, @JvmField val name: String, val mime: String, val geaendert: Long) {
    /** In the order ContactGroupManager.createBackup gives them: modification time first. */
    constructor(geaendert: Long, kennung: String, name: String, mime: String) : this(kennung, name, mime, geaendert)

    /** The document's URI string (kennung), as createBackup looks it up. */
    val uri: String get() = kennung
}

typealias SicherungsDokument = BackupDocument

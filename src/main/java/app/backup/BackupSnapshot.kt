package app.backup

/** Die gelesenen Dokumente eines Sicherungsordners; [incomplete], wenn die Liste abgeschnitten ist. */
data class BackupSnapshot(val documents: List<SicherungsDokument>, val incomplete: Boolean)

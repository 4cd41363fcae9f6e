/*
 * Holds one listed document's URI string, name, MIME type and modification time.
 */
package app.backup

data class SicherungsDokument(val kennung: String, val name: String, val mime: String, val geaendert: Long)

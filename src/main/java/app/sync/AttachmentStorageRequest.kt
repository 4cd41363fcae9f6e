package app.sync

/** MIME-Typ und Dateiname, unter denen ein Anhang gespeichert werden soll. */
internal data class AttachmentStorageRequest(val mime: String, val name: String) {
    /**
     * Prints both fields under its own label instead of the default data-class format.
     */
    override fun toString(): String = "AnhangSpeicherAnfrage(mime=$mime, name=$name)"
}

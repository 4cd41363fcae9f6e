package screens

/** An attachment's checked MIME type, the file extension for exporting it, and its decoded bytes. */
class AttachmentFormat(val mime: String, val extension: String, val bytes: ByteArray)

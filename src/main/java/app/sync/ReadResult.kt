package app.sync

/** The result of reading an attachment under the name AttachmentImporter gives it. */
typealias ReadResult = Ergebnis

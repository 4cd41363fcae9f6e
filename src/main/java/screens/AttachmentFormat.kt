package screens

/** An attachment's checked MIME type, the file extension for exporting it, and its decoded bytes: the first commit's FileContent. */
typealias AttachmentFormat = app.sync.FileContent

package app.importer

/** The importer under the names LoadFileContentTask uses. */
typealias DocumentReader = app.document.DocumentReader
typealias ImportResult = app.document.ImportResult
typealias ImportException = app.document.ImportException

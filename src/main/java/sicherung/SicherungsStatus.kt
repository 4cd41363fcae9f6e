package sicherung

/** Ergebnis des letzten Imports aus Datei oder Ordner; null, solange keiner lief. */
typealias SicherungsStatus = app.document.ImportResult?

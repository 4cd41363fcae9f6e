package app.deletion

/** Ein exportiertes Dokument: sein Name und sein Inhalt (MappingFunction 8 macht daraus einen WiederherstellungsPaarCommit). */
class ExportDokument(val name: String, val inhalt: ByteArray)

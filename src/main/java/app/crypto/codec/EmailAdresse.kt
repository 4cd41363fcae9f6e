package app.crypto.codec

/** Eine E-Mail-Adresse als eigener Typ (MappingFunction 15 prüft nur, dass ein Wert einer ist). */
class EmailAdresse(val adresse: String)

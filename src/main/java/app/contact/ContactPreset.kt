package app.contact

/**
 * Entscheidung für eine übernommene Kontaktgruppe: als neuen Kontakt anlegen, einen vorhandenen
 * ersetzen, oder den neuesten Stand nehmen (ERSETZEN und NEUESTE brauchen genau einen Rohkontakt).
 */
enum class ContactPreset { NEU, ERSETZEN, NEUESTE }

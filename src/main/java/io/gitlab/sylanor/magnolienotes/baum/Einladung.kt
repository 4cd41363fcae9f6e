package io.gitlab.sylanor.magnolienotes.baum

import kotlinx.serialization.Serializable

/**
 * Eine offene Einladung der Paarung über Dateien: ihre Kennung (das Feld "paarung" der Anfrage), der
 * gemeinsame Schlüssel (Base64), mit dem Anfrage und Antwort ihren Beweis tragen, und ihr Ablauf in Sekunden.
 */
@Serializable
data class Einladung(
    val id: String,
    val schluessel: String,
    val gueltigBis: Long,
)

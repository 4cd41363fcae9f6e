package sicherheit

/**
 * Die sichere Sitzung mit einem Partner ist gescheitert; die Meldung ist für die Oberfläche.
 * [code] trägt den HTTP-Status, mit dem die Gegenstelle eine Anfrage abgelehnt hat, sonst 0
 * (MagnolieEncoder.sendMessage kennt die Klasse als ProtocolException).
 */
class SessionException(message: String, val code: Int = 0) : Exception(message)

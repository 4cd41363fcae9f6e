package sicherheit

/** Die sichere Sitzung mit einem Partner ist gescheitert; die Meldung ist für die Oberfläche. */
class SessionException(message: String) : Exception(message)

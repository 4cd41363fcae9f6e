package app.backup

/** Der Schlüssel einer vorhandenen Passworthülle fehlt im Keystore. */
class KeyMissingException : Exception()

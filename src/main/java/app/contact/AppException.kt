package app.contact

/** Ein Fehler des Partner-Baums mit einer Nachricht für den Nutzer und einem Code. */
class AppException(message: String, val code: Int = 0) : Exception(message)

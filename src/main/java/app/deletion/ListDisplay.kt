package app.deletion

/** The list display under the name most of its users give it. */
typealias ListDisplay = ListenAnzeige

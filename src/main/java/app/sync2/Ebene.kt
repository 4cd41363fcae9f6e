package app.sync2

/**
 * One level: whether its object is present ([objekt]), the keys collected for it
 * ([schluessel]) and whether its result is still expected ([erwartet]).
 */
internal data class Ebene(
    val objekt: Boolean,
    val schluessel: MutableSet<String> = mutableSetOf(),
    var erwartet: Boolean = true,
)

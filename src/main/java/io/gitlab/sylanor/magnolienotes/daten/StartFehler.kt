package io.gitlab.sylanor.magnolienotes.daten

/** Art eines Fehlers beim Start. */
enum class StartFehlerArt { KEY_INVALIDIERT, MANIPULATION, SPEICHER_VOLL, EINGABE_AUSGABE, UNBEKANNTES_FORMAT }

class StartFehler(val art: StartFehlerArt, cause: Throwable?) : Exception(art.name, cause)

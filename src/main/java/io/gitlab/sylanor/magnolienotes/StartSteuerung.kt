package io.gitlab.sylanor.magnolienotes

import kotlinx.coroutines.flow.MutableStateFlow

/** Steuert den App-Start: der eine Startzustand und ob gerade ein Start läuft. */
class StartSteuerung {
    val passwortZustand = MutableStateFlow<StartZustand>(StartZustand.Laden)

    @Volatile
    var beschaeftigt = false
}

package app.ui

/** The swipe settings under the name the start screen and the settings screens use. */
typealias SwipeSettings = WischAnzeige

package app.ui

/** The swipe display under the name the task list and the time entries use. */
typealias FilterState = WischAnzeige

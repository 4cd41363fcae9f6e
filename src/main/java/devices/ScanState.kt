package devices

/** The start screen's name for the list display (sorting, day groups). */
typealias ScanState = app.deletion.ListDisplay

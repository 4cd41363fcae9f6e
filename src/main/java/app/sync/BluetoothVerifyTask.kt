package app.sync

/** The compiled name of ActionTask under which TimeEntryContent (kinds 2, 3 and its last, 25) and ActionDispatcher2 (7) build it. */
typealias BluetoothVerifyTask = ActionTask

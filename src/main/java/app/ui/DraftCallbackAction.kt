package app.ui

/** The editor's chip under its compiled name: SwitchSupplier kind 3, the draft's pause computed again from its plan instead of the typed one. */
typealias DraftCallbackAction = SwitchSupplier

package app.ui

/** The phone screen's callbacks (ComposeScreenLambda kind 0, ActionLambda 12-14) are the personal sync's [ExportSettings]. */
typealias TelefonActions = ExportSettings

/** The phone screen's dialog callbacks (ActionTask kind 10) are the same. */
typealias PeerDialogCallbacks = ExportSettings

/** Its pairing buttons run [CallbackAction] on them: 0 onConfirm(null), 1 and 2 onToggle(true/false). */
typealias TelefonAction = CallbackAction

/** Its remove and notebook-list buttons set their states as the app menu's do: 1 true, 2 inverted. */
typealias StateAction = StateResetAction

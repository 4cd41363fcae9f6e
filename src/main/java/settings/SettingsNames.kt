package settings

/** The start screen's names for the list display settings, the attachment event and the swipe action. */
typealias ScanSettings = app.ui.ListViewPreferences

typealias PendingAttachment = app.ui.AttachmentEvent

typealias SwipeAction = app.ui.LocationVerdict

package app.store

/** Where a deletion decision's new Bestand is confirmed (DeletionResolver.submit): the screen's callbacks. */
typealias LocalStore = app.ui.ExportSettings

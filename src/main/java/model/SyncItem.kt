package model

/** A contact import's preview as the partner page's import sections show it (ScreenContent kinds 8, 9; ActionLambda kind 18). */
typealias SyncItem = app.contact.ImportPreview

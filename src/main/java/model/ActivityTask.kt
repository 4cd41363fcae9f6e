package model

/** The partner link the start's confirm button takes (ScreenContent kind 0, ActionLambda kind 6). */
typealias ActivityTask = app.contact.PartnerEntry

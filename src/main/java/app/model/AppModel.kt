package app.model

/** The tree's engine under the name launchActionTask (PersonalSyncAction) hands to launchAction. */
typealias AppModel = app.contact.CategoryHost

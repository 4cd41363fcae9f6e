package app.ui

/** The states that launchActionTask (PersonalSyncAction) hands to launchAction: the pairing's busy flag and its offer. */
typealias ViewState = G.h0_2

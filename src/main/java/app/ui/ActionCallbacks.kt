package app.ui

/** The personal sync's callbacks as ProposalAction and ProposalDialogContent name them (ArchiveAction's ExportSettings). */
typealias ActionCallbacks = ExportSettings

/** The proposal's button label (ProposalDialogContent kind 0) is StatusButtonLabel. */
internal typealias ProposalStatusLabel = StatusButtonLabel

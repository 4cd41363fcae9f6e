package app.status

/** The import page's last result as its status line (TimeEntryContent kind 0) reads it. */
typealias StatusSummary = app.document.ImportResult

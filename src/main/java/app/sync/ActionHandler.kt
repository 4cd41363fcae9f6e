package app.sync

/** ActionLambda's error handler for HtmlViewer (kind 3): the start's ContextAction, which has the same (context, kind) form. */
typealias ActionHandler = screen.ContextAction

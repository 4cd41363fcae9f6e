package actions

/** ActionLambda under the name ContactsReader builds it by (kind 11 the task, 29 the note as HTML). */
internal typealias ReadHolder = app.sync.ActionLambda

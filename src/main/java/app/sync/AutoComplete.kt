package app.sync

/** ActionLambda under the name TrashScreenLambda builds it by (kinds 22 and 23: restore the time trash group, pick it for deleting for good). */
internal typealias AutoComplete = ActionLambda

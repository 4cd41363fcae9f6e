package app.ui

/** The event FieldSetterAction kind 4 takes: no file says which; the kind checks only its type and sets the state. */
typealias UiEvent = Any

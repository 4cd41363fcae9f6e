package app.notes.bundle

/** A note's published link (what EntryPublishJob keeps); ActionLambda kind 27 opens its url. */
class NoteLink(val url: String)

package app.sync2

/** An app whose notifications can be forwarded to the desktop. */
data class AppChoice(val packageName: String, val label: String)

/** An entry listed by name, such as a notebook offered for the personal sync. */
data class NamedEntry(val id: String, val name: String)

/** An entry listed by its label. */
data class LabeledEntry(val label: String)

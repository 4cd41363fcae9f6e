package app.deletion

/** The task row of the hierarchy under the name most of its users give it. */
typealias HierarchicalTask = HierarchischeAufgabe

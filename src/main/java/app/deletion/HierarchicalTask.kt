package app.deletion

/** The task row of the hierarchy under its German name (TaskHierarchy's); Java needs the class's own name. */
typealias HierarchischeAufgabe = HierarchicalTask

package app.deletion

/** Der Name, unter dem TrashManager die Aufgabenhierarchie ([TaskHierarchy]) ruft. */
typealias Aufgabenindex = TaskHierarchy

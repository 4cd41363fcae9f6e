package app.ui

/** Fälligkeit einer Aufgabe in der Liste (TaskListLambda Art 1 ermittelt sie, Task.Row zeigt sie). */
enum class DueStatus { OHNE, ERLEDIGT, UEBERFAELLIG, HEUTE, MORGEN, WOCHE, SPAETER }

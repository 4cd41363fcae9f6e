// Stands for androidx.compose.ui.Modifier.Element (the elements a modifier chain folds over).
package app.ui.layout

typealias SnapshotWriter = androidx.compose.ui.Modifier.Element

/*
 * Pairs a stored JSON string with a Settings preview value.
 */
package app.deletion

class StoragePreview(
    val bestandJson: String,
    val vorschau: Settings,
)

/*
 * Pairs an Int resource with an optional quantity and an argument list.
 */
package app.ui

data class LokalisierterTechnischerWert(
    val resource: Int,
    val menge: Int?,
    val argumente: List<Any?>
)

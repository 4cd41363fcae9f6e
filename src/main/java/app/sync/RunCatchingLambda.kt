/*
 * Wraps runCatching, so any Throwable from the block becomes a failed Result.
 */
package app.sync

internal inline fun RunCatchingLambda(block: () -> Any?) = runCatching(block)

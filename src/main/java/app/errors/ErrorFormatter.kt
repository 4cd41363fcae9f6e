package app.errors

/** The one formatter of failure messages, under this import name. */
typealias ErrorFormatter = errors.ErrorFormatter

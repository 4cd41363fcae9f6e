package app.error

/** The one formatter of failure messages, under this import name. */
typealias ErrorFormatter = errors.ErrorFormatter

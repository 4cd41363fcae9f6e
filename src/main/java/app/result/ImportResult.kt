/*
 * Makes app.document.ImportResult available under the package app.result.
 */
package app.result

typealias ImportResult = app.document.ImportResult

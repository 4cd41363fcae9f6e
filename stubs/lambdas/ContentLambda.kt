/* Readable alias of a composable content lambda: invoke(composer, changed). */
package lambdas

typealias ContentLambda = Function2<Any?, Any?, Any?>

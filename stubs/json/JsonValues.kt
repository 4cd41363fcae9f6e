// Stands for the JsonPrimitive(...) factories of kotlinx.serialization.json (app.json.JsonValues).
package json

typealias JsonValues = app.json.JsonValues

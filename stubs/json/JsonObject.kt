// Stands for kotlinx.serialization.json.JsonObject under the package json (SharedSettingsWriteAction).
package json

typealias JsonObject = kotlinx.serialization.json.JsonObject

// Stands for kotlinx.serialization.json.Json(from = Json.Default, builderAction) (JsonKt.Json).
package app.lazy

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object t_2 {
    @JvmStatic fun e(builderAction: (JsonBuilder) -> Unit): Json = Json { builderAction(this) }
}

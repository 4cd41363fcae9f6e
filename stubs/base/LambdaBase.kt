// Stands for androidx.compose.ui.platform.InspectorValueInfo, the base of Compose's composed-modifier
// element; the first argument (the arity of the compiled lambda base) is not used by it.
package base

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import kotlin.jvm.functions.Function1

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
abstract class LambdaBase(arity: Int, inspectorInfo: Function1<Any?, Any?>) :
    InspectorValueInfo(inspectorInfo as InspectorInfo.() -> Unit)

package app.lazy

import androidx.compose.ui.graphics.drawscope.DrawScope

/** The geometry of the drawn icons (LambdaDispatcher): lengths as fractions of the width, points at a fraction of the height. */
object LazyListMap {
    @JvmStatic
    fun fractionOfWidth(scope: DrawScope, fraction: Float): Float = scope.size.width * fraction

    /** The point at [x] and at [fractionOfHeight] of the height, packed as an Offset. */
    @JvmStatic
    fun pointAt(scope: DrawScope, fractionOfHeight: Float, x: Float): Long = C1.f.J(x, scope.size.height * fractionOfHeight)
}

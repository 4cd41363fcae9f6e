/*
 * Aliases of androidx.compose.ui.graphics.drawscope under their compiled names. d_2 = DrawScope with
 * L = Dp.toPx, d = size (packed), B = drawArc (useCenter false); its statics d0 = drawLine and
 * Q = drawOval(color, topLeft, size, style) with the compiled default masks. h_2(width, cap, join, mask) = Stroke.
 * A real DrawScope is seen as d_2 through d_2.view (the Canvas alias hands its draw block that view).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package b0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

interface d_2 : DrawScope {
    fun L(dp: Float): Float = Dp(dp).toPx()

    fun d(): Long = size.packedValue

    fun B(
        color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, alpha: Float,
        style: DrawStyle, colorFilter: ColorFilter?, blendMode: Int
    ) = drawArc(
        Color(color.toULong()), startAngle, sweepAngle, false, Offset(topLeft), Size(size), alpha, style,
        colorFilter, BlendMode(blendMode)
    )

    companion object {
        @JvmStatic
        fun view(scope: DrawScope): d_2 = scope as? d_2 ?: DrawScopeView(scope)

        /** drawLine with the compiled mask: bit 4 set = default cap. */
        @JvmStatic
        fun d0(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, mask: Int) =
            scope.drawLine(
                Color(color.toULong()), Offset(start), Offset(end), strokeWidth,
                if (mask and 16 != 0) Stroke.DefaultCap else StrokeCap(cap)
            )

        /** drawOval(color, topLeft, size, style) with the compiled mask's defaults for alpha, filter and blend mode. */
        @JvmStatic
        fun Q(scope: DrawScope, color: Long, topLeft: Long, size: Long, style: DrawStyle, mask: Int) =
            scope.drawOval(Color(color.toULong()), Offset(topLeft), Size(size), style = style)
    }
}

private class DrawScopeView(scope: DrawScope) : d_2, DrawScope by scope

fun h_2(width: Float, cap: Int, join: Int, mask: Int): Stroke = Stroke(
    width = width,
    cap = if (mask and 4 != 0) Stroke.DefaultCap else StrokeCap(cap),
    join = if (mask and 8 != 0) Stroke.DefaultJoin else StrokeJoin(join)
)

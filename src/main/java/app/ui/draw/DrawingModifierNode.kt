/*
 * A layout node that draws through a cached draw block. On the first draw, or after an
 * invalidation, it clears the holder's drawResult and runs ReceiverLambda under
 * AppStatusReader.observeReads, which must leave a drawResult set. The stored block is then reused
 * on every draw until a density, layout direction or measured size change resets drawResultValid.
 * At construction the node installs itself as the holder's density source.
 */
package app.ui.draw

import app.lazy.SwitchLambda
import app.ui.layout.LayoutNode
import app.ui.node.DrawCacheNode
import app.ui.node.DrawModifierNode
import app.ui.node.DrawScope
import app.ui.node.NodeCoordinator
import app.ui.unit.Density
import app.ui.unit.LayoutDirection
import app.ui.util.SizeUtils
import app.util.ErrorUtils
import app.work.AppStatusReader
import contacts.ReceiverLambda

class DrawingModifierNode(
    val drawDensityHolder: DrawDensityHolder,
    var onDraw: DrawScope.() -> Unit
) : LayoutNode(),
    DrawModifierNode,
    DensityProvider, DrawCacheNode {

    var drawResultValid: Boolean = false
    var cacheHandle: CacheHandle? = null

    init {
        // From here on, the holder's density and fontScale follow this node's layout density.
        drawDensityHolder.delegate = this
        SwitchLambda(15, this)
    }

    /**
     * All three change callbacks lead here. It clears the cache handle, the validity flag and the
     * stored result, then calls AppStatusReader.invalidateDraw for this node.
     */
    fun invalidateDrawCache() {
        cacheHandle?.reset()
        drawResultValid = false
        drawDensityHolder.drawResult = null
        AppStatusReader.invalidateDraw(this)
    }

    override val density: Density
        get() = NodeCoordinator.layoutNodeOf(this).density
    override val layoutDirection: LayoutDirection
        get() = NodeCoordinator.layoutNodeOf(this).layoutDirection

    override fun size(): Long = SizeUtils.toSize(NodeCoordinator.coordinatorOf(this, 128).size)

    override fun draw(drawScope: DrawScope) {
        if (!drawResultValid) {
            drawDensityHolder.drawResult = null
            // The result is cleared first so the check below sees only what this pass registered.
            AppStatusReader.observeReads(this, ReceiverLambda(5, this, drawDensityHolder))
            // If the observed pass leaves drawResult null, ErrorUtils.throwIllegalState is called
            // instead of drawing.
            if (drawDensityHolder.drawResult == null) {
                ErrorUtils.throwIllegalState("DrawResult not defined, did you forget to call onDraw?")
            }

            // Set only once a drawResult exists, so later draws skip the rebuild.
            drawResultValid = true
        }

        val onBuildDrawCache = drawDensityHolder.drawResult!!.delegate
        onBuildDrawCache.let { it(drawScope) }
    }

    override fun onLayoutDirectionChange() {
        invalidateDrawCache()
    }

    override fun onDensityChange() {
        invalidateDrawCache()
    }

    /**
     * A size change clears the flag and the stored result, so the block is rebuilt for the new
     * bounds.
     */
    override fun onMeasureResultChanged() {
        invalidateDrawCache()
    }
}

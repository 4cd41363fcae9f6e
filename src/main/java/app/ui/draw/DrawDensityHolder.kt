/*
 * Reports density and font scale from whichever DensityProvider is set as delegate. It also keeps
 * the latest ContactGroupManager created by registerDrawBlock as drawResult.
 */
package app.ui.draw

import app.ui.node.DrawScope
import app.ui.unit.Density
import contacts.ContactGroupManager

class DrawDensityHolder : Density {
    var drawResult: ContactGroupManager? = null

    /**
     * Until another provider is assigned, density reads go to EmptyDrawCache.
     */
    var delegate: DensityProvider = EmptyDrawCache

    override val density: Float
        get() = delegate.density.density
    override val fontScale: Float
        get() = delegate.density.fontScale


    fun registerDrawBlock(onDraw: DrawScope.() -> Unit): ContactGroupManager {
        return ContactGroupManager().also {
            it.delegate = onDraw
            // Each call replaces the previous result, so only the most recent block is kept.
            drawResult = it
        }
    }
}

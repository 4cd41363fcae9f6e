/*
 * A function object that returns a ViewParent's own parent, shared through PARENT_GETTER; the
 * result may be null.
 */
package app.view

import android.view.ViewParent

class ViewParentGetter : Function1<ViewParent, ViewParent?> {
    override fun invoke(view: ViewParent): ViewParent? = view.getParent()

    companion object {
        val PARENT_GETTER = ViewParentGetter()
    }
}

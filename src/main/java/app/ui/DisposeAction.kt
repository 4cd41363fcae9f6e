package app.ui

import app.contact.CategoryHost

/** The partner engine's dispose (AppActionFunction kind 0): when the main screen leaves, its running work is cancelled. */
class DisposeAction(val kind: Int, val motor: CategoryHost) : G.K_2 {
    override fun dispose() = motor.cancelPending()
}

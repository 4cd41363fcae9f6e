/*
 * Stands for Compose ui's counter of semantics identifiers (SemanticsModifierKt's lastIdentifier), which is
 * internal: a counter of its own, since its only caller (TrashScreenLambda's avatar) just reads it.
 */
package app.semantics

import java.util.concurrent.atomic.AtomicInteger

object SemanticsIds {
    @JvmField val counter = AtomicInteger(0)
}

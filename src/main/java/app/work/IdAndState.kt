/*
 * Pairs a mutable id string with its WorkState, exposed as plain Java fields.
 */
package app.work

import status.WorkState

data class IdAndState(
    @JvmField var id: String,
    @JvmField var state: WorkState
)

/*
 * Outbox item pairing a payload with its message id, with hashCode built from both fields.
 */
package app.sync2

import d2.y_2

data class OutboxEntry(val payload: y_2, val messageId: String) {
    override fun hashCode(): Int = messageId.hashCode() * 31 + payload.hashCode()

    override fun toString(): String = "TelefonOutboxEintrag(messageId=$messageId, payload=$payload)"
}

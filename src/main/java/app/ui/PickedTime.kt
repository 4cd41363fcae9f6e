package app.ui

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Hands a picked local date and time in [zone] on as epoch milliseconds. Where the clocks are set
 * back and the time exists twice, the offset the former value [millis] had is kept, else the
 * earlier one; a time the clocks skip is not taken and sets [owner] (the editor's error flag),
 * which any valid pick clears.
 */
internal fun applyLocalTimeOffset(zone: ZoneId, owner: G.h0_2, value: LocalDateTime, millis: Long, onPicked: (Long) -> Unit) {
    val offsets = zone.rules.getValidOffsets(value)
    owner.value = offsets.isEmpty()
    if (offsets.isEmpty()) return
    val bisher = zone.rules.getOffset(Instant.ofEpochMilli(millis))
    onPicked(value.toInstant(if (bisher in offsets) bisher else offsets.first()).toEpochMilli())
}

/*
 * Sets the hour and minute chosen in a time picker on base's local date-time and passes the result
 * to applyLocalTimeOffset with zone, owner, millis and onPicked.
 */
package app.ui

import android.app.TimePickerDialog
import android.widget.TimePicker
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

internal class TimePickedListener(
    private val base: ZonedDateTime,
    private val millis: Long,
    private val onPicked: ((Long) -> Unit),
    private val zone: ZoneId,
    private val owner: G.h0_2,
) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(
        view: TimePicker?,
        hourOfDay: Int,
        minute: Int,
    ) {
        // Date, seconds and nanos are kept from base, so 08:15:30 with 14:05 picked becomes
        // 14:05:30.
        val value = base.toLocalDateTime()
            .withHour(hourOfDay)
            .withMinute(minute)
        applyLocalTimeOffset(zone, owner, value, millis, onPicked)
    }
}

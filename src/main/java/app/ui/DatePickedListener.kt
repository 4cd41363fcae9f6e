/*
 * Turns a date chosen in a date picker into a local date-time that keeps base's time of day, then
 * hands it with zone, owner, millis and onPicked to applyLocalTimeOffset.
 */
package app.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

internal class DatePickedListener(
    private val base: ZonedDateTime,
    private val millis: Long,
    private val onPicked: ((Long) -> Unit),
    private val zone: ZoneId,
    private val owner: G.h0_2,
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(
        view: DatePicker?,
        year: Int,
        month: Int,
        dayOfMonth: Int,
    ) {
        // The dialog's month counts from 0 and is shifted by one, so picking March arrives as 2
        // and is set as month 3; hour, minute and seconds stay as in base.
        val time = base.toLocalDateTime()
        // Day 1 first, so that switching the month never hits an invalid day
        val value = time.withYear(year)
            .withDayOfMonth(1)
            .withMonth(month + 1)
            .withDayOfMonth(dayOfMonth)
        applyLocalTimeOffset(zone, owner, value, millis, onPicked)
    }
}

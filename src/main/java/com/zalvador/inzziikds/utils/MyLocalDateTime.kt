/*
 * Captures the current local date and time once, in the system default time zone. It exposes the
 * day, month, hour and minute as numbers or as two-digit strings.
 */
package com.zalvador.inzziikds.utils

import kotlin.time.Clock

import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

class MyLocalDateTime {
    /**
     * Read once at construction, so every getter reports the same instant; a new instance is
     * needed for a fresh time.
     */
    private val dateTime =
        Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

    val day get() = dateTime.day
    val month get() = dateTime.month.number

    /**
     * Zero-padded to two digits, so 7 becomes 07.
     */
    val dayString get() = dateTime.day.toString().padStart(2, '0')
    val monthString get() = dateTime.month.number.toString().padStart(2, '0')

    val hour get() = dateTime.hour
    val minute get() = dateTime.minute
    val hourString get() = dateTime.hour.toString().padStart(2, '0')
    val minuteString get() = dateTime.minute.toString().padStart(2, '0')
}

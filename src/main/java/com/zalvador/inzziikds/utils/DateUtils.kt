/*
 * Holds date helpers much like DateTimeUtils, working with java.sql.Date and Time. It adds a
 * 'T'-separated formatter that returns an empty string for null and a method that merges a clock
 * time into a date.
 */
package com.zalvador.inzziikds.utils

import java.sql.Date
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {

    fun getTime(hour: Int, minute: Int, second: Int): Time {
        return Time(hour, minute, second)
    }
    fun getCurrentDateTime(): Date = Date(System.currentTimeMillis())
    fun getCurrentDateWithoutTime(): Date = Date(System.currentTimeMillis())

    fun getCurrentTime(): Time = Time(System.currentTimeMillis())

    fun getCurrentDateTimeAsString(): String {
        val parser = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        return parser.format(Date(System.currentTimeMillis()))
    }

    fun getDateTimeAsString(date: Date?): String {
        val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return parser.format(date)
    }

    fun getDateAsString(date: Date?): String {
        val parser = SimpleDateFormat("yyyy-MM-dd")
        return parser.format(date)
    }

    fun getTimeAsString(time: Time?): String {
        val parser = SimpleDateFormat("HH:mm:ss")
        return parser.format(time)
    }

    fun getTimeAsString(dateTime: Date?): String {
        // This overload formats the full date and time, not just the time. It uses Locale.ENGLISH,
        // so the output does not change with the device language.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        if (dateTime == null) {
            return "";
        } else {
            return sdf.format(dateTime)
        }
    }


    /**
     * Reads the hour, minute and second of time in the default time zone and adds them to the
     * instant of date, returning epoch milliseconds. A date at midnight plus 14:30:15 gives that
     * day at 14:30:15. Calendar.add carries past midnight, so 20:00 plus 06:00 gives 02:00 the
     * next day.
     */
    fun addTimeToDate(date: Date, time: Time): Long {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(date.getTime())
        val calTime = Calendar.getInstance()
        calTime.setTimeInMillis(time.getTime())
        calendar.add(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY))
        calendar.add(Calendar.MINUTE, calTime.get(Calendar.MINUTE))
        calendar.add(Calendar.SECOND, calTime.get(Calendar.SECOND))
        return calendar.getTimeInMillis()
    }
}

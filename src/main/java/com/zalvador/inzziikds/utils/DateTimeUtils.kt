/*
 * Trims date-time strings and converts between java.util.Date, java.sql.Date, java.sql.Time and
 * fixed text patterns. The trimming helpers return null for null input. Each formatting method
 * builds its own SimpleDateFormat per call, so no formatter instance is shared between threads.
 * Every pattern here uses the default locale and time zone.
 */
package com.zalvador.inzziikds.utils

import java.sql.Date
import java.sql.Time
import java.text.ParseException
import java.text.SimpleDateFormat

object DateTimeUtils {

    fun trimMillsFromStringDateTime(date: String?): String? {
        if (date == null) {
            return null
        }
        // Cuts at the first dot anywhere in the text, so "yyyy-MM-ddTHH:mm:ss.SSS" becomes
        // "yyyy-MM-ddTHH:mm:ss". Text without a dot comes back unchanged.
        return if (!date.contains(".")) date
        else date.substring(0, date.indexOf('.'))
    }

    fun trimTimeFromStringDateTime(date: String?): String? {
        if (date == null) {
            return null
        }
        // Without a 'T' separator, the first 10 characters are kept, which is the length of
        // "yyyy-MM-dd". Shorter strings pass through unchanged.
        return if (!date.contains("T")) {
            if (date.length > 10)
                date.substring(0, 10)
            else
                date
        } else {
            // The date part before the first 'T' is kept, whatever its length.
            date.substring(0, date.indexOf('T'))
        }
    }

    fun getCurrentDateTime(): Date = Date(System.currentTimeMillis())
    fun getCurrentDateWithoutTime(): Date = Date(System.currentTimeMillis())
    fun getCurrentTime(): Time = Time(System.currentTimeMillis())
    fun getCurrentDateTimeAsString(): String {
        val parser = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        return parser.format(Date(System.currentTimeMillis()))
    }

    fun getCurrentDateTimeAsLongString(): String {
        val parser = SimpleDateFormat("EEEE HH:mm:ss dd-MM-yyyy")
        return parser.format(Date(System.currentTimeMillis()))
    }
    fun getStringAsDateTime(dateTimeStr: String?): java.util.Date? {
        // Only a ParseException maps to null. Parsing reads from the start and ignores trailing
        // text, so a value carrying milliseconds still parses.
        return try {
            val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            parser.parse(dateTimeStr)
        } catch (ex: ParseException) {
            null
        }
    }
    fun getDayOfWeek(date: java.util.Date?): String {
        val sdf = SimpleDateFormat("EEEE")
        return sdf.format(date)
    }
    fun getDayOfWeek(date: java.sql.Date?): String {
        val sdf = SimpleDateFormat("EEEE")
        return sdf.format(date)
    }
    fun getDateTimeAsString(date: java.util.Date?): String {
        val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return parser.format(date)
    }
    @JvmStatic
    fun getDateTimeAsString(date: Date?): String {
        val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return parser.format(date)
    }
    fun getDateAsString(date: java.util.Date?): String {
        val parser = SimpleDateFormat("yyyy-MM-dd")
        return parser.format(date)
    }
    fun getDateAsString(date: java.sql.Date?): String {
        val parser = SimpleDateFormat("yyyy-MM-dd")
        return parser.format(date)
    }
    fun getTimeAsString(time: Time?): String {
        val parser = SimpleDateFormat("HH:mm:ss")
        return parser.format(time)
    }
    fun getTime(hour: Int, minute: Int, second: Int): Time {
        return Time(hour, minute, second)
    }

}

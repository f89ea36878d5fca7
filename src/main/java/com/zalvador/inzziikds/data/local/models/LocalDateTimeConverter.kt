/*
 * Lets Room persist LocalDateTime as epoch milliseconds, with nulls passed through in both
 * directions. Both directions use the device's current default time zone, so a zone change between
 * write and read shifts the time read back.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.room.TypeConverter
import kotlin.jvm.JvmStatic
import kotlin.time.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

object LocalDateTimeConverter {
    @TypeConverter
    @JvmStatic
    fun toLocalDateTime(dateTime: Long?): LocalDateTime? {
        return dateTime?.let {
            Instant.fromEpochMilliseconds(it).toLocalDateTime(TimeZone.currentSystemDefault())
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromLocalDateTime(dateTime: LocalDateTime?): Long? {
        return dateTime?.toInstant(TimeZone.currentSystemDefault())?.toEpochMilliseconds()
    }
}

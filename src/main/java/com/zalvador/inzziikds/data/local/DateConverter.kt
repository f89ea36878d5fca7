/*
 * Converts between column values and Kotlin types for Room. Dates and times become epoch
 * milliseconds. The ticket status, item data type and delivery type enums become their integer
 * values. Each to/from pair must stay inverse so that stored values read back unchanged.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.TypeConverter
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import java.sql.Date
import java.sql.Time
import kotlin.jvm.JvmStatic

object DateConverter {
    @TypeConverter
    @JvmStatic
    fun toDate(dateLong: Long?): Date? {
        // Null stays null in both directions, so nullable date columns round-trip.
        return if (dateLong == null) null else Date(dateLong)
    }

    @TypeConverter
    @JvmStatic
    fun fromDate(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun toTime(timeLong: Long?): Time? {
        return if (timeLong == null) null else Time(timeLong)
    }

    @TypeConverter
    fun fromTime(time: Time?): Long? {
        return time?.time
    }

    @TypeConverter
    @JvmStatic
    fun toKitchenPrintJobStatus(value: Int): KitchenTicketStatus {
        return KitchenTicketStatus.getByValue(value)
    }

    @TypeConverter
    @JvmStatic
    fun fromKitchenPrintJobStatus(value: KitchenTicketStatus): Int {
        return value.value
    }

    @TypeConverter
    @JvmStatic
    fun toKitchenPrintJobLineType(value: Int): TransactionItemDataType? {
        return TransactionItemDataType.getByValue(value)
    }

    @TypeConverter
    @JvmStatic
    fun fromKitchenPrintJobLineType(value: TransactionItemDataType): Int {
        return value.value
    }

    @TypeConverter
    @JvmStatic
    fun toDeliveryType(value: Int): DeliveryType {
        return DeliveryType.getByValue(value)
    }

    @TypeConverter
    @JvmStatic
    fun fromDeliveryType(value: DeliveryType?): Int {
        // A null delivery type is stored as 0, so it reads back as DeliveryType.getByValue(0)
        // rather than null.
        return value?.value ?: 0
    }
}

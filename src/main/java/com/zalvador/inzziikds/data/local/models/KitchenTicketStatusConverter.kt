/*
 * Lets Room persist KitchenTicketStatus as an Int column, mapping each direction through the
 * enum's getByValue and getValue helpers.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.room.TypeConverter
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import kotlin.jvm.JvmStatic

object KitchenTicketStatusConverter {
    @TypeConverter
    @JvmStatic
    fun toKitchenTicketStatusType(value: Int):
                KitchenTicketStatus =
        KitchenTicketStatus.getByValue(value)

    @TypeConverter
    @JvmStatic
    fun fromKitchenTicketStatusType(value: KitchenTicketStatus): Int =
        KitchenTicketStatus.getValue(value)
}

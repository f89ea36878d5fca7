/*
 * Room converters that store DeliveryType as an Int column, passing each direction to
 * DeliveryType.getByValue or getValue; @JvmStatic makes them static on the JVM.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.room.TypeConverter
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType

object DeliveryTypeConverter {
    @TypeConverter
    @JvmStatic
    public fun toDeliveryType(value : Int): DeliveryType {
        return DeliveryType.getByValue(value)
    }

    @TypeConverter
    @JvmStatic
    public fun fromDeliveryType(value: DeliveryType): Int {
        return DeliveryType.getValue(value)
    }
}

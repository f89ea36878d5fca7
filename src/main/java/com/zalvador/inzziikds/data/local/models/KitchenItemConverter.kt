package com.zalvador.inzziikds.data.local.models

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Room converters that store the linked items of a kitchen item as JSON text.
 */
object KitchenItemConverter {

    @TypeConverter
    fun toKitchenItemEntityList(data: String?): List<KitchenItemEntity> {
        // A null or empty column reads back as an empty list.
        if (data.isNullOrEmpty())
            return emptyList()
        val listType: Type = object : TypeToken<List<KitchenItemEntity>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun fromKitchenItemEntityList(items: List<KitchenItemEntity>): String {
        if (items.isEmpty())
            return ""
        return Gson().toJson(items)
    }
}

package com.zalvador.inzziikds.data.local.models

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Room converters that store a List<String>, e.g. the selected variation names, as JSON text.
 */
object StringListConverter {

    @TypeConverter
    fun toStringList(data: String?): List<String>? {
        if (data.isNullOrEmpty())
            return null
        val listType: Type = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun fromStringList(strings: List<String>?): String? {
        // A null list stays null instead of becoming the JSON text "null".
        return strings?.let { Gson().toJson(it) }
    }
}

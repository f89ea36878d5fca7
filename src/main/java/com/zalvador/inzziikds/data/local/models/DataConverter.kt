/*
 * Room converters that save a List<Int> as a Gson JSON string and read it back, writing an empty
 * list as an empty string.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object DataConverter {

    @TypeConverter
    fun toListOfInt(data: String?): List<Int> {
        // A null or empty column reads back as an empty list.
        if (data.isNullOrEmpty())
            return emptyList()
        // The anonymous TypeToken keeps the List<Int> type that erasure would drop.
        val listType: Type = object : TypeToken<List<Int>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun fromListOfInt(integers: List<Int>) : String {
        if(integers.isEmpty())
            return ""
        val json = Gson().toJson(integers)
        return json
    }

}

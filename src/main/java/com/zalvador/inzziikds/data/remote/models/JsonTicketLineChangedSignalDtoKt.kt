/*
 * Decodes a JSON string into JsonTicketLineChangedSignalDto, building a new parser on each call
 * that accepts lenient syntax and skips unknown keys. Missing fields or malformed input still
 * throw a SerializationException.
 */
@file:JvmName("JsonTicketLineChangedSignalDtoKt")

package com.zalvador.inzziikds.data.remote.models

import kotlinx.serialization.json.Json

fun ticketLineChangedSignalDtoFromJson(jsonString: String): JsonTicketLineChangedSignalDto {
    val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }
    return json.decodeFromString<JsonTicketLineChangedSignalDto>(jsonString)
}

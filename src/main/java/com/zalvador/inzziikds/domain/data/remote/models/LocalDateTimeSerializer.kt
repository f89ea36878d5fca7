/*
 * Lets kotlinx.serialization read and write nullable LocalDateTime fields as ISO strings, turning
 * a JSON null or blank text into null.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads an ISO date-time that may be null or empty; a zone suffix ("Z", "+02:00") is dropped, so
 * the wall-clock time is kept as sent.
 */
@OptIn(ExperimentalSerializationApi::class)
object LocalDateTimeSerializer : KSerializer<LocalDateTime?> {
    /**
     * Marked nullable so formats accept a null in place of the string.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING).nullable

    override fun serialize(encoder: Encoder, value: LocalDateTime?) {
        if (value == null) encoder.encodeNull() else encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): LocalDateTime? {
        // The null mark is checked before any string is read, so a JSON null never reaches the
        // parser.
        if (!decoder.decodeNotNullMark()) return decoder.decodeNull()
        val text = decoder.decodeString()
        if (text.isBlank()) return null
        val time = text.substringAfter('T')
        // Searched only in the time part, because the date part has its own '-' separators; for a
        // time part of 10:15:00+02:00, zoneAt is 8 and only 10:15:00 is joined back after the date
        // and 'T'.
        val zoneAt = time.indexOfAny(charArrayOf('Z', '+', '-'))
        return LocalDateTime.parse(if (zoneAt < 0) text else text.substringBefore('T') + "T" + time.substring(0, zoneAt))
    }
}

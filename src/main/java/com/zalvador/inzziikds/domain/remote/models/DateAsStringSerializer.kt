/*
 * Converts nullable Dates to and from text in the pattern yyyy-MM-dd'T'HH:mm:ss, with no zone or
 * fraction, read in the default time zone.
 */
package com.zalvador.inzziikds.domain.remote.models

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateAsStringSerializer : KSerializer<Date?> {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date?) {
        // A null Date is written as the text null, not as an encoded null.
        encoder.encodeString(value?.let { dateFormat.format(it) } ?: "null")
    }

    override fun deserialize(decoder: Decoder): Date? {
        // Parse throws ParseException on text that misses the pattern, including that literal
        // null.
        return dateFormat.parse(decoder.decodeString())
    }
}

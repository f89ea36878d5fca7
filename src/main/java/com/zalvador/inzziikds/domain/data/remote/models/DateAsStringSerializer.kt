package com.zalvador.inzziikds.domain.data.remote.models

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
    // Define the format for deserialization
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)

    // Define the descriptor for the serializer
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    // Serialize the `Date` to a string in the format above, or "null" when absent
    override fun serialize(encoder: Encoder, value: Date?) {
        // An absent date is written as the literal string "null", not as a JSON null.
        val dateString = value?.let { dateFormat.format(it) } ?: "null"
        encoder.encodeString(dateString)
    }

    // Deserialize to nullable `Date`; a malformed string throws
    override fun deserialize(decoder: Decoder): Date? {
        val dateString = decoder.decodeString()
        // Only the leading text must match the pattern; trailing characters such as fractional
        // seconds are ignored.
        return dateFormat.parse(dateString)  // Deserialize the date string into a Date
    }
}

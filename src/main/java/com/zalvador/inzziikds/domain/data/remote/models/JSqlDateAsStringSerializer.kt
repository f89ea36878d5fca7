/*
 * Converts nullable java.sql.Date values to and from text in one fixed pattern, with second
 * precision, described as a primitive string.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import android.annotation.SuppressLint
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JSqlDateAsStringSerializer: KSerializer<Date?> {
    // date format
    @SuppressLint("ConstantLocale")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)

    // overwrite descriptor
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    // serialize using the dateformat
    override fun serialize(encoder: Encoder, value: Date?) = encoder.encodeString( when(value) {
        // A null date is written as the literal text null.
        null -> "null"
        else -> dateFormat.format(value as java.util.Date)
    })
    // deserialize using the dateformat
    override fun deserialize(decoder: Decoder): Date? {
        // The parsed java.util.Date's epoch milliseconds become a java.sql.Date; text not matching
        // the pattern makes parse throw ParseException.
        return dateFormat.parse(decoder.decodeString())?.let { java.sql.Date(it.time) }
    }
}

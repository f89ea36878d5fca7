/*
 * Converts a Compose Color to and from a single integer ARGB value in serialized data.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorAsLongSerializer : KSerializer<Color> {
    override val descriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.INT)
    override fun serialize(encoder: Encoder, value: Color) {
        encoder.encodeInt(value.toArgb())
    }
    override fun deserialize(decoder: Decoder): Color {
        // Reading a Long and keeping its low 32 bits accepts unsigned values such as 4294901760
        // (0xFFFF0000), which become the signed ARGB Int -65536.
        return Color(decoder.decodeLong().toUInt().toInt())
    }
}

package com.zalvador.inzziikds.domain.remote.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorAsStringSerializer : KSerializer<Color> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): Color {
        val value = decoder.decodeString()
        // Input under 9 characters is read as hex without '#', so "FF0000" becomes opaque red and
        // eight digits keep their alpha. Longer input must include its own '#'.
        return if (value.length < 9)
            Color(android.graphics.Color.parseColor("#$value"))
        else Color(android.graphics.Color.parseColor(value))
    }

    override fun serialize(encoder: Encoder, value: Color) {
        // toHexString drops leading zeros, so pad back to 8 digits. Transparent black (0) becomes
        // "00000000".
        val raw = Integer.toHexString(value.toArgb())
        val formatted = raw.padStart(8, '0')
        encoder.encodeString("$formatted")
    }
}

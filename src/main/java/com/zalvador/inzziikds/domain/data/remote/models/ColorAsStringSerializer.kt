/*
 * Converts a Color to a hex AARRGGBB string without a leading '#', and back again. It also adds
 * Int extensions that move the alpha byte between the top and the bottom of a packed color.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.toColorInt
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorAsStringSerializer : KSerializer<Color> {
    override val descriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: Color) {
        // toHexString drops leading zeros, so an alpha of 0x0A gives only seven digits, and
        // padStart restores the fixed eight-digit width.
        var hexString = Integer.toHexString(value.toArgb())
        encoder.encodeString(hexString.padStart(8, '0'))
    }
    override fun deserialize(decoder: Decoder): Color {
        var decodedInt = decoder.decodeString()
        // Values shorter than 9 chars come without '#'; eight-digit AARRGGBB values keep their alpha,
        // shorter ones are made fully opaque
        if(decodedInt.length < 9) {
            val color = Color("#${decodedInt}".toColorInt())
            return if (decodedInt.length == 8) color else color.copy(alpha = 1F)
        } else {
            // Strings of nine or more characters are passed on unchanged, so they must already be
            // in a form toColorInt accepts, such as "#AARRGGBB". It throws
            // IllegalArgumentException for text it cannot parse.
            return Color(decodedInt.toColorInt())
        }
    }
}

/**
 * For example, ARGB 0xFF112233 becomes RGBA 0x112233FF. Masking each byte with 0xFF drops the sign
 * bits that shr copies in.
 */
fun Int.argbToRgba(): Int {
    return (((this shr 24) and 0xFF) shl  0) or  // A → LSB
            (((this shr 16) and 0xFF) shl 24) or  // R → MSB
            (((this shr 8) and 0xFF) shl 16) or
            (((this) and 0xFF) shl 8)
}

/**
 * This is the inverse of argbToRgba, so 0x112233FF returns to 0xFF112233.
 */
fun Int.rgbaToArgb(): Int {
    val a = (this shr 0) and 0xFF
    val b = (this shr 8) and 0xFF
    val g = (this shr 16) and 0xFF
    val r = (this shr 24) and 0xFF

    return (a shl 24) or (r shl 16) or (g shl 8) or b
}

/*
 * Lets an enum travel as a plain integer: encoding maps the value through the supplied function
 * and writes that Int, while decoding reads an Int and maps it back.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
open class EnumAsIntSerializer<T : Enum<*>>(
    serialName: String, val serialize: (T) -> Int, val deserialize: (Int) -> T
) : KSerializer<T> {

    /**
     * Declared as an INT primitive, so formats write a bare number rather than an enum name.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.INT)

    /**
     * The one-argument call resolves to the constructor lambda rather than this two-parameter
     * override, so there is no recursion.
     */
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeInt(serialize(value))

    override fun deserialize(decoder: Decoder): T = deserialize(decoder.decodeInt())
}

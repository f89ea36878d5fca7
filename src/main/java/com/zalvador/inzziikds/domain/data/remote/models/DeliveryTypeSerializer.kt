/*
 * Writes a DeliveryType as its integer value; reading an unlisted code makes first throw instead
 * of defaulting to Deliver.
 */
package com.zalvador.inzziikds.domain.data.remote.models

internal class DeliveryTypeSerializer : EnumAsIntSerializer<DeliveryType>(
    serialName = "DeliveryType",
    serialize = { it.value },
    deserialize = { value -> DeliveryType.entries.first { it.value == value } }
)

/*
 * Encodes DeliveryType as its Int value; an unlisted number throws NoSuchElementException instead
 * of falling back.
 */
package com.zalvador.inzziikds.domain.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.EnumAsIntSerializer

internal class DeliveryTypeSerializer : EnumAsIntSerializer<DeliveryType>(
    "DeliveryType",
    { it.value },
    { value -> DeliveryType.entries.first { it.value == value } }
)

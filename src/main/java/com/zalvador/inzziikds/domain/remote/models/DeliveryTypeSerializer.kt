package com.zalvador.inzziikds.domain.remote.models

internal class DeliveryTypeSerializer : EnumAsIntSerializer<DeliveryType>(
    "DeliveryType",
    { it.value },
    { value -> DeliveryType.entries.first { it.value == value } }
)

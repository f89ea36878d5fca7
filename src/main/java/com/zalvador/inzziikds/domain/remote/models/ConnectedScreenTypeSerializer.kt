/*
 * Encodes ConnectedScreenType as its Int value; decoding a number with no matching entry makes
 * first throw NoSuchElementException.
 */
package com.zalvador.inzziikds.domain.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.EnumAsIntSerializer

internal class ConnectedScreenTypeSerializer : EnumAsIntSerializer<ConnectedScreenType>(
    "ConnectedScreenType",
    { it.value },
    { value -> ConnectedScreenType.entries.first { it.value == value } }
)

package com.zalvador.inzziikds.domain.remote.models

/**
 * Decoding an Int with no matching entry makes first() throw NoSuchElementException.
 */
internal class ConnectedScreenTypeSerializer : EnumAsIntSerializer<ConnectedScreenType>(
    "ConnectedScreenType",
    { it.value },
    { value -> ConnectedScreenType.entries.first { it.value == value } }
)

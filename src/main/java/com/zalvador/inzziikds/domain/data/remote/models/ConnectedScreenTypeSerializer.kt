/*
 * Converts ConnectedScreenType to its integer value and back; an unmatched integer makes first
 * throw NoSuchElementException.
 */
package com.zalvador.inzziikds.domain.data.remote.models

internal class ConnectedScreenTypeSerializer : EnumAsIntSerializer<ConnectedScreenType>(
    serialName = "ConnectedScreenType",
    serialize = { it.value },
    deserialize = { value -> ConnectedScreenType.entries.first { it.value == value } }
)

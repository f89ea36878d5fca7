/*
 * Writes SortMode as its integer code, and decoding an unknown code throws from first.
 */
package com.zalvador.inzziikds.domain

import com.zalvador.inzziikds.domain.data.remote.models.EnumAsIntSerializer

internal class SortModeSerializer : EnumAsIntSerializer<SortMode>(
    serialName = "SortMode",
    serialize = { it.value },
    deserialize = { value -> SortMode.entries.first { it.value == value } }
)

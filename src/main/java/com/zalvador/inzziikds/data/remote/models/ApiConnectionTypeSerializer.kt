/*
 * Pairs ApiConnectionType with its Int code both ways; an unmatched Int such as 4 makes first
 * throw NoSuchElementException.
 */
package com.zalvador.inzziikds.data.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.EnumAsIntSerializer

internal class ApiConnectionTypeSerializer : EnumAsIntSerializer<ApiConnectionType>(
    "ApiConnectionType",
    { it.value }, { i -> ApiConnectionType.entries.first { it.value == i } },
)

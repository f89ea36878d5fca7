/*
 * Pairs ApiTicketsLayout with its Int code both ways; an Int outside 0 to 3 makes the first lookup
 * throw NoSuchElementException.
 */
package com.zalvador.inzziikds.data.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.EnumAsIntSerializer

internal class ApiTicketsLayoutSerializer : EnumAsIntSerializer<ApiTicketsLayout>(
    "ApiTicketsLayoutSerializer",
    { it.value }, { i -> ApiTicketsLayout.entries.first { it.value == i } },
)

/*
 * Serializes KitchenTicketStatus as its Int value; unmatched Ints fail decoding with
 * NoSuchElementException.
 */
package com.zalvador.inzziikds.domain.data.remote.models

internal class KitchenTicketStatusSerializer : EnumAsIntSerializer<KitchenTicketStatus>("KitchenTicketStatus",
    { it.value },
    { i ->
        KitchenTicketStatus.entries.first { it.value == i }
    })

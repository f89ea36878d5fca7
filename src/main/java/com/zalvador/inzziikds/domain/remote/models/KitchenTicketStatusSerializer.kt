/*
 * Plugs KitchenTicketStatus into EnumAsIntSerializer with lambdas mapping each entry to its code
 * and back; decoding a code that no entry has makes first throw NoSuchElementException.
 */
package com.zalvador.inzziikds.domain.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.EnumAsIntSerializer

class KitchenTicketStatusSerializer: EnumAsIntSerializer<KitchenTicketStatus>(
    serialName = "KitchenTicketStatus",
    serialize = { it.value },
    deserialize = { value -> KitchenTicketStatus.entries.first { it.value == value } }
)

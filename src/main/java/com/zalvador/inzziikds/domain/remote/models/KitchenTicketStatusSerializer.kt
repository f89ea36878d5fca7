package com.zalvador.inzziikds.domain.remote.models

class KitchenTicketStatusSerializer: EnumAsIntSerializer<KitchenTicketStatus>(
    serialName = "KitchenTicketStatus",
    toInt = { it.value },
    fromInt = { value -> KitchenTicketStatus.entries.first { it.value == value } }
)

package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a signal with any key missing still decodes.
 */
@Serializable
data class TicketChangedSignalDto (
    val TicketId: Long = 0,
    val TransactionNumber: Long = 0,
    val TicketStatus:KitchenTicketStatus? = null,
    @Serializable(with = LocalDateTimeSerializer::class)
    val DoneDateTime: LocalDateTime? = null
)

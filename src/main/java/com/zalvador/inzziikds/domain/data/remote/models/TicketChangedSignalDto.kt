/*
 * Carries one ticket-change signal decoded from JSON. PascalCase keys map to the fields, and every
 * field has a default, so an absent key yields 0 or null.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TicketChangedSignalDto (
    @SerialName("TicketId") val ticketId: Long = 0,
    @SerialName("TransactionNumber") val transactionNumber: Long = 0,
    @SerialName("TicketStatus") val ticketStatus:KitchenTicketStatus? = null,
    @SerialName("DoneDateTime")
    @Serializable(with = LocalDateTimeSerializer::class)
    val doneDateTime: LocalDateTime? = null
)

/*
 * Records a ticket's status change as deserialized from the PascalCase JSON keys, with the done
 * time read through LocalDateTimeSerializer and allowed to be null.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KitchenTicketChangedItem(
    @SerialName("TicketId")
    val ticketId: Long,
    @SerialName("TransactionNumber")
    val transactionNumber: Long,
    @SerialName("TicketStatus")
    val ticketStatus: KitchenTicketStatus,
    @SerialName("DoneDateTime")
    @Serializable(with = LocalDateTimeSerializer::class)
    val doneDateTime: LocalDateTime?
)

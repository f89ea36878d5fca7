/*
 * Describes a change to one ticket line, identified by ticket id, transaction number and line
 * number, together with that line's KitchenTicketStatus. The SerialName annotations map the JSON's
 * PascalCase keys to camelCase properties.
 */
package com.zalvador.inzziikds.data.remote.models

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JsonTicketLineChangedSignalDto(
    @SerialName("TicketId") val ticketId: Long,
    @SerialName("TransactionNumber") val transactionNumber: Long,
    @SerialName("LineNumber") val lineNumber: Int,
    @SerialName("LineStatus") val lineStatus: KitchenTicketStatus
)

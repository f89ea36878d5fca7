/*
 * Serializes one ticket line's new status, keyed by ticket id and line number, under capitalised
 * JSON field names.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JsonUpdateKitchenTicketLineDto(
    @SerialName("KitchenTicketId")
    val kitchenTicketId: Long,
    @SerialName("LineNumber")
    val lineNumber: Int,
    @SerialName("LineStatus")
    val lineStatus: KitchenTicketStatus
)

/*
 * Serializable payload carrying a ticket id and an integer status code under capitalized keys,
 * both defaulting to zero.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateKitchenTicketDto(
    @SerialName("Id") var id: Long = 0,
    @SerialName("Status") var status: Int = 0
)

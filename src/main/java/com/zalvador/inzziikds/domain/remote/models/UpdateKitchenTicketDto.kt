package com.zalvador.inzziikds.domain.remote.models

import kotlinx.serialization.Serializable

/**
 * Status is a plain Int here, so it is not encoded through KitchenTicketStatusSerializer.
 */
@Serializable
data class UpdateKitchenTicketDto(
    var Id: Long = 0,
    var Status: Int = 0
)

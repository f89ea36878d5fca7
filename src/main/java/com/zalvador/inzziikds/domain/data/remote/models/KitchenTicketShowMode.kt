/*
 * Holds one display flag, read from WriteTheRestOfTheOrderInKitchenTicket, which defaults to false
 * when the key is absent.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KitchenTicketShowMode(
    @SerialName("WriteTheRestOfTheOrderInKitchenTicket")
    val writeTheRestOfTheOrderInKitchenTicket: Boolean = false,
)

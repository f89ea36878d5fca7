/*
 * Holds kitchen screen settings decoded from JSON with capitalised keys, grouping the language
 * code with device, ticket layout and ticket card options.
 */
package com.zalvador.inzziikds.data.remote.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional; a missing
 * key yields "en" or a default-constructed DTO.
 */
@Serializable
data class KitchenScreenSettings(
    // Mapping from the JSON property names to Kotlin property names

    @SerialName("LanguageCode") val languageCode: String = "en",
    @SerialName("DeviceConfig") val deviceConfig: JsonDeviceConfigDto = JsonDeviceConfigDto(),
    @SerialName("TicketsLayoutOnScreen") val ticketsLayoutOnScreen: JsonTicketsLayoutOnScreenDto = JsonTicketsLayoutOnScreenDto(),
    @SerialName("TicketCardProperties") val ticketCardProperties: JsonTicketCardPropertiesDto = JsonTicketCardPropertiesDto()
)

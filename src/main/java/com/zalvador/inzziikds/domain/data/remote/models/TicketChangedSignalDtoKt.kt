/*
 * Decodes a ticket-change JSON string leniently, building a new Json instance on each call.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import kotlinx.serialization.json.Json

fun parseTicketSignal(jsonString: String): TicketChangedSignalDto {
    val json = Json {
        ignoreUnknownKeys = true
        // A null sent for a non-nullable field, such as TicketId, falls back to that property's
        // default.
        coerceInputValues = true
    }
    return json.decodeFromString<TicketChangedSignalDto>(jsonString)
}

/*
 * Ticket status enum whose entries each carry an integer code; its custom serializer writes and
 * reads those codes rather than the entry names.
 */
package com.zalvador.inzziikds.domain.remote.models

import kotlinx.serialization.Serializable

@Serializable(with = KitchenTicketStatusSerializer::class)
enum class KitchenTicketStatus(val value: Int) {
    None(0),
    Pending(1),
    Preparing(2),
    Ready(3),
    Taken(4);

    companion object {
        public fun getByValue(value: Int): KitchenTicketStatus {
            // Any code outside 0 to 4 falls back to None, so 7 gives None and this lookup never
            // throws.
            return when (value) {
                0 -> None
                1 -> Pending
                2 -> Preparing
                3 -> Ready
                4 -> Taken
                else -> None
            }
        }
    }
}

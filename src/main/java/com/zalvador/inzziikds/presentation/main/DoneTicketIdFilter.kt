/*
 * Predicate that passes a ticket only when its id differs from -1.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

class DoneTicketIdFilter {
    suspend operator fun invoke(ticket: KitchenTicket): Boolean {
        return ticket.id != -1L
    }
}

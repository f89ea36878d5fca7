package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

/**
 * The set is shared and mutated, so results depend on call order.
 */
class DoneTicketReceiptFilter(private val seenReceiptNumbers: MutableSet<Int>) {
    suspend operator fun invoke(ticket: KitchenTicket): Boolean {
        // Keeps only the first ticket for each receipt number
        return seenReceiptNumbers.add(ticket.receiptNumber)
    }
}

/*
 * Presents a single ticket as a mutable map entry keyed by its transaction number, which is
 * fetched from the ticket on every access, with that ticket as its value.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

class SortedTicketEntryB(private val ticket: KitchenTicket) : MutableMap.MutableEntry<Long, KitchenTicket> {
    override val key: Long
        get() = ticket.transactionNumber

    override val value: KitchenTicket
        get() = ticket

    override fun setValue(newValue: KitchenTicket): KitchenTicket {
        // Returns the current value without changing anything
        return ticket
    }
}

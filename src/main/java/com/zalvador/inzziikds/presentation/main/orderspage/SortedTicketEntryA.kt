/*
 * Wraps one ticket as a map entry whose key is the ticket's transaction number, read on each
 * access, and whose value is the wrapped ticket.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

class SortedTicketEntryA(private val ticket: KitchenTicket) : MutableMap.MutableEntry<Long, KitchenTicket> {
    override val key: Long
        get() = ticket.transactionNumber

    override val value: KitchenTicket
        get() = ticket

    override fun setValue(newValue: KitchenTicket): KitchenTicket {
        // Returns the current value without changing anything
        return ticket
    }
}

/*
 * Wraps a kitchen ticket as a mutable map entry whose key is the ticket's transaction number and
 * whose value is the ticket.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

class KitchenTicketEntryB(val ticket: KitchenTicket) : MutableMap.MutableEntry<Long, KitchenTicket> {
    override val key: Long = ticket.transactionNumber
    override val value: KitchenTicket = ticket

    override fun setValue(newValue: KitchenTicket): KitchenTicket {
        return ticket
    }
}

/*
 * Wraps TicketsViewModel as a plain function of KitchenTicket, so a caller holding only this
 * callback can send a ticket back to production.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.presentation.main.TicketsViewModel

class TicketHeaderSendBackReference(
    private val ticketHeaderReference: TicketsViewModel,
) : Function1<KitchenTicket,Unit> {
    override fun invoke(p1: KitchenTicket) {
        ticketHeaderReference.sendTicketBackToProduction(p1)
    }
}

package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.MutableState
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

/**
 * A null transaction number deselects the ticket, unless the ticket's own transaction number is
 * also null.
 */
fun selectTicketEffect(
    transactionNumberOfTicketSelectedByContextMenu: Long?,
    ticket: KitchenTicket,
    selectedTicket: MutableState<Boolean>,
) {
    // Selected only when the context menu targets this ticket's transaction
    selectedTicket.value = transactionNumberOfTicketSelectedByContextMenu == ticket.transactionNumber
}

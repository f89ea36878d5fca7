/*
 * Marks a ticket's Compose selection state true only when its transaction number matches the one
 * chosen from the context menu.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.MutableState
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

fun updateTicketSelection(
    transactionNumberOfTicketSelectedByContextMenu: Long?,
    ticket: KitchenTicket,
    selectedTicket: MutableState<Boolean>,
) {
    // Overwrites the state on each call, so choosing another ticket's number clears this one.
    selectedTicket.value = transactionNumberOfTicketSelectedByContextMenu == ticket.transactionNumber
}

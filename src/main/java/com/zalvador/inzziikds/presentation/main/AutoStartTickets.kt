package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import kotlin.jvm.internal.Ref

/**
 * Goes through the unprocessed tickets in the local DB and moves the first one
 * that needs auto-start, together with its details, to Preparing state.
 */
suspend fun autoStartTickets(viewModel: TicketsViewModel, unprocessedTicketsInLocal: Ref.ObjectRef<List<KitchenTicket>>) {

        // The list is written into the caller's Ref so the caller still sees it after an early
        // return.
        unprocessedTicketsInLocal.element = viewModel.kitchenPrintJobRepository.getUnprocessedOrderTickets()
            .map { it.toKitchenTicket() }

        // now we ask if there is any autostarts
        for (ticket in unprocessedTicketsInLocal.element) {
            val needToAutoStart = viewModel.needAutoStart(ticket)

            // needAutoStart runs outside the try, so an exception there ends the whole call.
            // Fetching details or saving a status only fails that one ticket, and the loop moves
            // on.
            try {
                if (needToAutoStart) {
                    val details = viewModel.kitchenPrintJobRepository.getDetails(ticket.id)
                        .map { it.toKitchenItem() }

                    // The ticket is saved with its lines replaced by the details just fetched.
                    val updatedTicket = ticket.copy(lines = details.toMutableList())
                    viewModel.saveNewStatusOfTicketInLocalDbAndCloud(
                        updatedTicket,
                        KitchenTicketStatus.Preparing.value
                    )
                    // At most one ticket is started per call. Later tickets wait for the next
                    // call.
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
}

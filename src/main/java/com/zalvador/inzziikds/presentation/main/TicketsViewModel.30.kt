package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus

class TicketsViewModel(
    private val kitchenPrintJobRepository: KitchenPrintJobRepository,
) : ViewModel() {

    /**
     * Moves the ticket within the kitchen queue in the given direction
     * and returns the priority it ends up with.
     */
    private suspend fun moveTicketJob(ticket: KitchenTicket, dir: TicketMenuItem): Long =
        when (dir) {
            TicketMenuItem.Forward -> {
                Log.i("ticketlog", "move forward")
                val entitiesFiltered =
                    kitchenPrintJobRepository.getAll().filter {
                        // Only None, Preparing and Pending tickets count as neighbours, so tickets
                        // in any other status are skipped over when moving.
                        it.status in listOf(
                            KitchenTicketStatus.None,
                            KitchenTicketStatus.Preparing,
                            KitchenTicketStatus.Pending,
                        )
                    }

                val previousAndNext = findPreviousAndNextId(entitiesFiltered, ticket.transactionNumber)

                Log.i(
                    "ticketlog",
                    "selected: #${ticket.receiptNumber}_tn${ticket.transactionNumber} previous: #${previousAndNext.first?.receiptNumber}_tn${previousAndNext.first?.transactionNumber} next: #${previousAndNext.second?.receiptNumber}_tn${previousAndNext.second?.transactionNumber}",
                )

                Log.i(
                    "ticketlog",
                    "selected: priority: ${ticket.priority} previous: ${previousAndNext.first?.priority} next: ${previousAndNext.second?.priority} ",
                )

                // With no previous ticket there is nothing to swap with, and the ticket's own
                // priority comes back unchanged.
                val switchWith = previousAndNext.first ?: return ticket.priority

                // Equal priorities cannot be reordered by swapping them, so nothing is written.
                if (switchWith.priority == ticket.priority) {
                    return switchWith.priority
                } else {
                    // Swaps the two priorities. For example, a ticket at 5 whose previous ticket
                    // is at 3 ends at 3, the previous one ends at 5, and 3 is returned.
                    val success = kitchenPrintJobRepository.setTicketPriority(
                        switchWith.transactionNumber, ticket.priority
                    )
                    // The ticket takes the neighbour's priority only if the neighbour's update
                    // succeeded. On failure the neighbour's priority is still returned.
                    if (success) {
                        kitchenPrintJobRepository.setTicketPriority(
                            ticket.transactionNumber,
                            switchWith.priority,
                        )
                        switchWith.priority
                    } else {
                        return switchWith.priority
                    }
                }
            }

            TicketMenuItem.Backward -> {
                Log.i("ticketlog", "move backward")
                val entitiesFiltered =
                    kitchenPrintJobRepository.getAll().filter {
                        it.status in listOf(
                            KitchenTicketStatus.None,
                            KitchenTicketStatus.Preparing,
                            KitchenTicketStatus.Pending,
                        )
                    }

                val previousAndNext = findPreviousAndNextId(entitiesFiltered, ticket.transactionNumber)

                Log.i(
                    "ticketlog",
                    "selected: #${ticket.receiptNumber}_tn${ticket.transactionNumber} previous: #${previousAndNext.first?.receiptNumber}_tn${previousAndNext.first?.transactionNumber} next: #${previousAndNext.second?.receiptNumber}_tn${previousAndNext.second?.transactionNumber}",
                )

                Log.i(
                    "ticketlog",
                    "selected: priority: ${ticket.priority} previous: ${previousAndNext.first?.priority} next: ${previousAndNext.second?.priority} ",
                )

                // With no next ticket the priority comes back unchanged.
                val switchWith = previousAndNext.second ?: return ticket.priority

                if (switchWith.priority == ticket.priority) {
                    return switchWith.priority
                } else {
                    // Unlike Forward, the result of this update is not checked, so both writes
                    // always run.
                    kitchenPrintJobRepository.setTicketPriority(
                        switchWith.transactionNumber, ticket.priority
                    )
                    kitchenPrintJobRepository.setTicketPriority(
                        ticket.transactionNumber,
                        switchWith.priority,
                    )
                    return switchWith.priority
                }
            }

            TicketMenuItem.First -> {
                val first =
                    kitchenPrintJobRepository.getAll().firstOrNull { it.priority == -1L }
                // The first ticket found already at -1 is reset before this ticket takes -1.
                first?.let { it ->
                    kitchenPrintJobRepository.resetTicketOrder(it.transactionNumber)
                }

                kitchenPrintJobRepository.setTicketPriority(
                    ticket.transactionNumber,
                    -1L,
                )

                -1L
            }

            TicketMenuItem.Last -> {
                val first = kitchenPrintJobRepository.getAll().firstOrNull {
                    it.priority == 99999999999999999L
                }
                // The first ticket found already at this value is reset before this ticket takes
                // it.
                first?.let { it ->
                    kitchenPrintJobRepository.resetTicketOrder(it.transactionNumber)
                }

                kitchenPrintJobRepository.setTicketPriority(
                    ticket.transactionNumber,
                    99999999999999999L,
                )

                99999999999999999L
            }

            // Delay writes nothing and keeps the current priority.
            TicketMenuItem.Delay -> ticket.priority
        }

}

/*
 * Loads the ready tickets from the local repository and stores them in the caller's shared
 * reference. For each ticket the view model flags for auto-take, it asks the cloud to mark the
 * ticket taken and then mirrors the result in the local database. The reference is set before any
 * filtering, so the caller sees every ready ticket even when none is auto-taken.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.domain.data.remote.PutTicketStateToTakenResult
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import kotlin.jvm.internal.Ref

/**
 * Fetches ready tickets from local DB and attempts to auto-take any that
 * need it.
 */
suspend fun autoTakeReadyTickets(viewModel: TicketsViewModel, readyTickets: Ref.ObjectRef<List<KitchenTicket>>) {

        readyTickets.element =viewModel.kitchenPrintJobRepository.getReadyTickets()
            .map { it.toKitchenTicket() }

        if (readyTickets.element.isEmpty()) return
        val iterator = readyTickets.element.iterator()
        while (iterator.hasNext()) {
            val ticket = iterator.next()
            if (!viewModel.needAutoTaken(ticket)) continue

            // The cloud call comes first, and the local status changes only after it returns a
            // result. A Failed result therefore leaves the local status as it was.
            when (viewModel.saveStatusTakenInCloud(ticket = ticket)) {
                PutTicketStateToTakenResult.Success-> {
                    viewModel.kitchenPrintJobRepository.updateKitchenTicketStatus(
                        id = ticket.id,
                        newStatus = KitchenTicketStatus.Taken.value)

                    viewModel.myLogger.info("Change Ticket ${ticket.id} Status To Taken from AutoTaken")
                }
                // Per the log text, another station still has work on the order, so the ticket is
                // stored as ReadyToBeTaken rather than Taken.
                PutTicketStateToTakenResult.NotAllDone->{
                    viewModel.kitchenPrintJobRepository.updateKitchenTicketStatus(
                        id = ticket.id,
                        newStatus = KitchenTicketStatus.ReadyToBeTaken.value)

                    viewModel.myLogger.info("Change Ticket ${ticket.id} Status To ReadyToBeTaken (waits for other Station  from AutoTaken")

                }
                PutTicketStateToTakenResult.Failed-> {

                    viewModel.myLogger.info("Change Ticket ${ticket.id} Status from AutoTaken has FAILED")

                }
            }
        }
}

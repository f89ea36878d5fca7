package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

/**
 * Handles the logic for printing a kitchen ticket when tapping on it.
 * If the ticket contains any ready items that have not been printed yet, prints those items immediately.
 * Items are added to the print job queue and marked as printed.
 */
internal suspend fun TicketsViewModel.printTicketWithMarkedItemsTapAction(ticket: KitchenTicket) {
    // Get all ready items that are not yet printed
    val printedItems = ticket.lines?.filter { 
        // Null lines count as empty. Already printed items are skipped, so repeated taps only
        // print items that became ready since.
        it.status == KitchenTicketStatus.Ready && !it.printed 
    } ?: emptyList()

    // Only proceed if there are PLU items to print
    val hasPluItems = printedItems.any { it.dataType == TransactionItemDataType.Plu }

    // A selection holding no PLU line never prints.
    if (printedItems.isEmpty() || !hasPluItems) return

    // The queued copy carries only the selected lines. The stored ticket is then marked by id.
    val ticketWithMarkedItems = ticket.copy(
        lines = printedItems
    )

    // Add the ticket with only these items to the print job queue
    addOnExplicitRequestPrintJob(ticketWithMarkedItems)

    //Update the printed item status in the kitchen ticket
    markItemsAsPrinted(ticket.id, printedItems)
}

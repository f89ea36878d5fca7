package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

/**
 * Sends a ticket back to production (from done items).
 */
internal suspend fun TicketsViewModel.sendTicketBackToProductionAction(kitchenTicket: KitchenTicket) {
    // Reset done items back to Preparing status
    val doneItemLineNumbers = kitchenTicket.lines.orEmpty()
        .filter { it.isYourItem && it.dataType == TransactionItemDataType.Plu && it.isDone() }
        .flatMap { it.sourceLineNumbers() }

    // Only done PLU items with isYourItem set are reset, expanded to their source line numbers.
    // With none, item statuses stay untouched, but the ticket's done time and status are still
    // reset to Preparing below.
    if (doneItemLineNumbers.isNotEmpty()) {
        kitchenPrintJobRepository.updateKitchenItemsStatus(
            kitchenTicket.id, doneItemLineNumbers, KitchenTicketStatus.Preparing.value
        )
    }

    // Reset done date time
    kitchenPrintJobRepository.updateDoneDateTime(
        kitchenTicket.transactionNumber, null
    )

    // Update ticket status locally
    kitchenPrintJobRepository.updateKitchenTicketStatus(
        kitchenTicket.id, KitchenTicketStatus.Preparing.value
    )

    // Update ticket status in cloud
    saveNewStatusOfTicketInCloud(
        kitchenTicket, KitchenTicketStatus.Preparing.value
    )

    // Move ticket from done to progress
    changeItemStatus(
        kitchenTicket.id, doneItemLineNumbers, KitchenTicketStatus.Preparing, 0
    )
}

/*
 * Builds a done-ticket entity from a ticket id and stores it through the repository, printing and
 * swallowing any exception.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.data.local.models.getDoneTicketEntity

private suspend fun TicketsViewModel.addDoneTicketIdToDoneTicketsTable(ticketId: Long) {
    try {
        val doneTicket = getDoneTicketEntity(ticketId)
        kitchenPrintJobRepository.insertDoneTicket(doneTicket)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/*
 * Prints a newly arrived kitchen ticket automatically: it reorders the ticket's lines using the
 * device's sort settings and current UI data, then queues an on-arrival print job when the
 * configured copy count is positive.
 */
package com.zalvador.inzziikds.presentation.main

import android.util.Log

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

internal suspend fun TicketsViewModel.autoPrintTicketOnArrival(kitchenTicket: KitchenTicket) {
    // Works on a copy, so the passed ticket keeps its own line order; null lines stay null because
    // the let block is skipped.
    val tempKitchenTicket = kitchenTicket.copy(
        lines = kitchenTicket.lines?.let { lines ->
            kitchenTicket.sortItems(
                originalList = lines.toMutableList(),
                sortedDepartmentsIds = settings.deviceConfig.sortedDepartmentsIds,
                sortedCourses = _uiState.value.courses,
                sortMode = settings.ticketCardProperties.sortMode,
                writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                stations = uiState.value.stations,
                kdsNamesWithLinkedKPs = uiState.value.kdsNamesWithLinkedKPs,
                showCourseName = settings.ticketCardProperties.showCourseNameForOrders,
                showDepartmentName = settings.ticketCardProperties.showDepartmentNameForOrders,
                consolidateItems = settings.deviceConfig.consolidateItems
            )
        }
    )

    // Zero or a negative count disables auto-printing; for example, 2 queues one job that asks for
    // two copies.
    if (settings.deviceConfig.autoPrintTicketNumberOfCopies > 0) {
        Log.i("kdslog", "autoPrintTicketOnArrival addPrintJob, copies: ${settings.deviceConfig.autoPrintTicketNumberOfCopies}")
        myLogger.info("printTicket OnArrival: receiptNum: ${tempKitchenTicket.receiptNumber} ticketId: ${tempKitchenTicket.id}")

        addOnArrivalPrintJob(
            kitchenTicket = tempKitchenTicket,
            numberOfCopies = settings.deviceConfig.autoPrintTicketNumberOfCopies
        )
    }
}

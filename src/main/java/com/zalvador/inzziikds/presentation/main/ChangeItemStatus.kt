/*
 * Updates item statuses for one ticket locally, then stores the done-item count, then sends each
 * line's new status to the cloud one at a time.
 */
package com.zalvador.inzziikds.presentation.main

import android.util.Log

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus

internal suspend fun TicketsViewModel.changeItemStatus(
    lineNumbers: List<Int>,
    kitchenTicketId: Long,
    newStatus: KitchenTicketStatus,
    numberOfDoneItems: Int
) {
    // A single line uses the single-item update; zero or several lines go to the batch update.
    if (lineNumbers.size != 1)
        kitchenPrintJobRepository.updateKitchenItemsStatus(
            kitchenTicketId = kitchenTicketId,
            lineNumbers = lineNumbers,
            newStatus = newStatus.value
        )
    else
        kitchenPrintJobRepository.updateKitchenItemStatus(
            kitchenTicketId = kitchenTicketId,
            lineNumber = lineNumbers[0],
            newLocalStatus = newStatus.value
        )

    kitchenPrintJobRepository.updateKitchenTicketNumberOfDoneItems(
        kitchenTicketId,
        numberOfDoneItems
    )

    // Cloud results are only logged, so a failed save leaves the local update in place.
    lineNumbers.forEach { lineNumber ->
        val resultOK = saveKitchenItemStatusInCloud(
            kitchenTicketId = kitchenTicketId,
            lineNumber = lineNumber,
            newStatus = newStatus,
        )

        Log.i("kdslog", "saveKitchenItemStatusInCloud resultOK: $resultOK")
    }
}

/*
 * Hides a ticket by first setting its visibility to false, then removing its entry from the map
 * after 300 ms, and logs the row.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.snapshots.SnapshotStateMap

import kotlinx.coroutines.delay

suspend fun removeTicketFromRow(
    visibleTickets: SnapshotStateMap<Long, Boolean>,
    transactionNumberToRemove: Long,
    row: Int,
) {
    visibleTickets[transactionNumberToRemove] = false
    delay(300L)
    visibleTickets.remove(transactionNumberToRemove)
    println("DEBUG: Removed ticket from row $row: $transactionNumberToRemove")
}

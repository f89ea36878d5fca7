/*
 * Waits 50 ms, then marks the ticket with this transaction number as visible in the shared map and
 * logs its row.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.snapshots.SnapshotStateMap

import kotlinx.coroutines.delay

suspend fun makeTicketVisibleInRow(
    visibleTickets: SnapshotStateMap<Long, Boolean>,
    transactionNumber: Long,
    row: Int,
) {
    delay(50L)
    visibleTickets.put(transactionNumber, true)
    println("DEBUG: Making ticket visible in row $row: $transactionNumber")
}

/*
 * Hides a ticket in two steps: its visibility flag turns false at once, and its key leaves the map
 * 300 ms later.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.snapshots.SnapshotStateMap

import kotlinx.coroutines.delay

suspend fun removeTicketAfterDelay(visibleTickets: SnapshotStateMap<Long, Boolean>, transactionNumberToRemove: Long) {
    visibleTickets[transactionNumberToRemove] = false
    delay(300)
    visibleTickets.remove(transactionNumberToRemove)
    println("DEBUG: Removed ticket: $transactionNumberToRemove")
}

/*
 * Marks a ticket hidden in the shared visibility map, keeps its key for a 300 ms pause, then
 * removes the key entirely.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.snapshots.SnapshotStateMap

import kotlinx.coroutines.delay

suspend fun hideTicketAfterDelay(
    visibleTickets: SnapshotStateMap<Long, Boolean>,
    transactionNumberToRemove: Long,
) {
    visibleTickets[transactionNumberToRemove] = false // Mark as hidden first
    delay(300)
    visibleTickets.remove(transactionNumberToRemove)
    println("DEBUG: Removed ticket: $transactionNumberToRemove")
}

/*
 * Marks a ticket visible in the shared visibility map after a short pause, the counterpart to
 * hideTicketAfterDelay.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.snapshots.SnapshotStateMap

import kotlinx.coroutines.delay

suspend fun showTicketAfterDelay(
    visibleTickets: SnapshotStateMap<Long, Boolean>,
    transactionNumber: Long,
) {
    delay(50) // Small delay before marking as visible
    visibleTickets[transactionNumber] = true
    println("DEBUG: Making ticket visible: $transactionNumber")
}

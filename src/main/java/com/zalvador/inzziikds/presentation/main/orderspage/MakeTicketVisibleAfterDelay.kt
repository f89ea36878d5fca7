/*
 * Waits 50 ms, then sets the ticket's flag to true in the shared observable visibility map, keyed
 * by transaction number.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.snapshots.SnapshotStateMap

import kotlinx.coroutines.delay

suspend fun makeTicketVisibleAfterDelay(
    visibleTickets: SnapshotStateMap<Long, Boolean>,
    transactionNumber: Long
) {
    delay(50)
    visibleTickets[transactionNumber] = true
    println("DEBUG: Making ticket visible: $transactionNumber")
}

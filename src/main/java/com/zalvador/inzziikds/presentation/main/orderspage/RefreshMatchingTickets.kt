package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDateTime

suspend fun refreshMatchingTickets(
    sortedTickets: SnapshotStateList<KitchenTicket>,
    currentActivationMomentForPickupOrder: LocalDateTime,
    nextRefreshMoment: Ref.LongRef,
    visibleTickets: SnapshotStateMap<Long, Boolean>,
    lazyRowState: LazyListState,
) {
    // A copy is walked, as the matching tickets are moved to the end of the list on the way.
    for (ticket in sortedTickets.toList()) {
        val durationBefore = ticket.getDurationBeforePreparationZoneForOnlineOrder(
            currentActivationMomentForPickupOrder
        )
        // Only tickets whose duration is positive and equals nextRefreshMoment are cycled, so a
        // zero moment matches no ticket.
        if (durationBefore > 0 && durationBefore == nextRefreshMoment.element) {
            val transactionNumber = ticket.transactionNumber
            visibleTickets[transactionNumber] = false
            delay(300L)
            visibleTickets.remove(transactionNumber)
            // The index is looked up again after the suspension instead of reusing a stale
            // position; -1 means the ticket is already gone, and it is not added back.
            val indexToRemove = sortedTickets.indexOfFirst { it.transactionNumber == transactionNumber }
            if (indexToRemove == -1) continue
            sortedTickets.removeAt(indexToRemove)

            // Re-add the ticket so it is tracked and animated again
            delay(600L)
            // Writing false and then true gives the re-added ticket a visibility change, so it
            // animates in again.
            visibleTickets.put(transactionNumber, false)
            // The ticket is re-added at the end of the list.
            sortedTickets.add(ticket)
            visibleTickets.put(transactionNumber, true)
            lazyRowState.animateScrollToItem(0)
        }
    }
}

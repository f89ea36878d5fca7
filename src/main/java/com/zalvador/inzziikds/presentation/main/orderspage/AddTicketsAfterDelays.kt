package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDateTime

import kotlin.jvm.internal.Ref

suspend fun addTicketsAfterDelays(
    sortedTickets: SnapshotStateList<KitchenTicket>,
    currentActivationMomentForPickupOrder: LocalDateTime,
    nextRefreshMoment: Ref.LongRef,
    visibleTickets: SnapshotStateMap<Long, Boolean>
) {
    // A copy is walked, as the tickets due are moved to the end of the list on the way.
    sortedTickets.toList().forEach { kitchenTicket ->
        val durationOfTicketToEnterQueue =
            kitchenTicket.getDurationBeforePreparationZoneForOnlineOrder(
                currentActivationMomentForPickupOrder)
        // Only tickets with a positive wait equal to the scheduled moment are cycled; zero or
        // negative durations are skipped.
        if(durationOfTicketToEnterQueue > 0 && durationOfTicketToEnterQueue == nextRefreshMoment.element){
            val transactionNumberToRemove = kitchenTicket.transactionNumber
            // The ticket is hidden for 300 ms before its key is dropped, as in
            // removeTicketAfterDelay.
            visibleTickets[transactionNumberToRemove] = false
            delay(300)
            visibleTickets.remove(transactionNumberToRemove)

            // Find the index of the ticket with the specified transaction number
            val indexToRemove = sortedTickets.indexOfFirst {
                it.transactionNumber == transactionNumberToRemove
            }

            // A result of -1 means the ticket is already gone, so it is neither removed nor added
            // back.
            if (indexToRemove == -1) return@forEach
            sortedTickets.removeAt(indexToRemove)
            // After 600 ms the ticket is appended to the end of the list, then marked visible.
            delay(600)
            visibleTickets[transactionNumberToRemove] = false
            sortedTickets.add(kitchenTicket)
            visibleTickets[transactionNumberToRemove] = true
        }
    }
}

package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

import java.util.TimerTask

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

class RefreshTicketsTask(
    private val nextRefreshMoment: Ref.LongRef,
    private val scope: CoroutineScope,
    private val sortedTickets: SnapshotStateList<KitchenTicket>,
    private val currentActivationMomentForPickupOrder: LocalDateTime,
    private val visibleTickets: SnapshotStateMap<Long, Boolean>,
) : TimerTask() {
    override fun run() {
        // run() executes on the Timer thread, so the work is launched into scope, where delay
        // suspends instead of blocking that thread.
        scope.launch {
            // A copy is walked, as the matching tickets are moved to the end of the list on the way.
            sortedTickets.toList().forEach {
                val durationBeforePreparationZoneForDelayedOnlineOrder =
                    it.getDurationBeforePreparationZoneForOnlineOrder(
                        currentActivationMomentForPickupOrder,
                    )
                if (durationBeforePreparationZoneForDelayedOnlineOrder > 0 &&
                    durationBeforePreparationZoneForDelayedOnlineOrder == nextRefreshMoment.element
                ) {
                    val transactionNumberDelayedOnlineOrder = it.transactionNumber

                    // Mark as hidden
                    visibleTickets[transactionNumberDelayedOnlineOrder] = false

                    // This follows the same hide-then-remove sequence as hideTicketAfterDelay: the
                    // flag is false for 300 ms before the key is dropped.
                    delay(300)
                    visibleTickets.remove(transactionNumberDelayedOnlineOrder)

                    // remove the ticket from sortedTickets
                    val indexForToRemove =
                        sortedTickets.indexOfFirst { it.transactionNumber == transactionNumberDelayedOnlineOrder }
                    // indexOfFirst gives -1 when the ticket is already gone, and then it is
                    // neither removed nor added back.
                    if (indexForToRemove == -1) return@forEach
                    sortedTickets.removeAt(indexForToRemove)

                    delay(600)

                    // re-add the ticket, then mark it visible again
                    visibleTickets[transactionNumberDelayedOnlineOrder] = false
                    // The ticket is appended at the end of the list, not put back at its old
                    // index.
                    sortedTickets.add(it)
                    visibleTickets[transactionNumberDelayedOnlineOrder] = true
                }
            }
            // Reset only after the tickets have been compared with this moment.
            nextRefreshMoment.element = 0L
        }
    }
}

package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

import kotlin.jvm.internal.Ref

/**
 * TimerTask that launches addTicketsAfterDelays in scope each time the timer fires.
 */
class TicketRefreshTask(
    private val nextRefreshMoment: Ref.LongRef,
    private val scope: CoroutineScope,
    private val sortedTickets: SnapshotStateList<KitchenTicket>,
    private val currentActivationMomentForPickupOrder: LocalDateTime,
    private val visibleTickets: SnapshotStateMap<Long, Boolean>
) : TimerTask() {
    /**
     * run() returns right after launching; the delays run in the coroutine, not on the Timer
     * thread. The moment is reset once the tickets due at it have been cycled.
     */
    override fun run() {
        scope.launch {
            addTicketsAfterDelays(sortedTickets, currentActivationMomentForPickupOrder, nextRefreshMoment, visibleTickets)
            nextRefreshMoment.element = 0
        }
    }
}

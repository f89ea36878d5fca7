/*
 * Runs a scheduled row refresh from a timer by launching a coroutine in the given scope, so run
 * returns at once while the work continues there. The coroutine passes the shared ticket list,
 * visibility map, scroll state and moment to refreshMatchingTickets, then sets the shared moment
 * to zero.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

import java.util.TimerTask

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

class LazyRowRefreshTask(
    private val nextRefreshMoment: Ref.LongRef,
    private val scope: CoroutineScope,
    private val sortedTickets: SnapshotStateList<KitchenTicket>,
    private val currentActivationMomentForPickupOrder: LocalDateTime,
    private val visibleTickets: SnapshotStateMap<Long, Boolean>,
    private val lazyRowState: LazyListState,
) : TimerTask() {
    override fun run() {
        scope.launch {
            // This call suspends through its delays and scroll animation, so the reset below runs
            // only after every matching ticket has been moved.
            refreshMatchingTickets(
                sortedTickets = sortedTickets,
                currentActivationMomentForPickupOrder = currentActivationMomentForPickupOrder,
                nextRefreshMoment = nextRefreshMoment,
                visibleTickets = visibleTickets,
                lazyRowState = lazyRowState,
            )
            // Reset only after the refresh has compared the tickets with this moment.
            nextRefreshMoment.element = 0
        }
    }
}

package com.zalvador.inzziikds.presentation.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

@OptIn(ExperimentalTime::class)
class TicketsViewModel(
    internal val kitchenPrintJobRepository: KitchenPrintJobRepository
) : ViewModel() {

    // Create a dedicated coroutine scope for delayed order operations
    private val delayedOrdersHandler: CoroutineScope = viewModelScope + Job()

    // Store active jobs for delayed orders that need to be reactivated
    private val activeDelayedJobs = mutableMapOf<Long, Job>()
    // Schedule a job to reactivate the order after the delay period
    private fun scheduleOrderReactivation(orderId: Long, reactivationTime: LocalDateTime) {
        // Cancel any existing job for this order
        activeDelayedJobs[orderId]?.cancel()

        // Calculate delay in milliseconds from now until reactivation time
        val reactivateTimeMillis = reactivationTime.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
        // Positive means the reactivation time is still ahead; for example, 12:00:30 local against
        // a current time of 12:00:00 gives 30000. Zero or negative means it is already due, so no
        // job is started.
        val delayMillis: Long = reactivateTimeMillis - Clock.System.now().toEpochMilliseconds()

        // Only schedule if the reactivation time is in the future
        if (delayMillis > 0) {
            // Launch a job that will wait until the reactivation time and then reactivate the order
            val job = delayedOrdersHandler.launch {
                // If the job is cancelled during this wait, for example by a reschedule of the
                // same order, the reactivation below never runs.
                delay(delayMillis)
                reactivateOrder(orderId)
            }

            // Store job so we can cancel it later if needed
            activeDelayedJobs[orderId] = job
        }
    }

    /**
     * If the ticket no longer exists, this returns early and its entry in activeDelayedJobs is
     * left in place.
     */
    internal suspend fun reactivateOrder(orderId: Long) {
        // Get the order
        val order = kitchenPrintJobRepository.getKitchenTicketEntityById(orderId) ?: return

        // Clear the delayed status
        kitchenPrintJobRepository.updateItem(order.copy(delayedUntil = null))
        // The entry is dropped whether this was reached from the timer or from
        // reactivateKitchenTicket.
        activeDelayedJobs.remove(orderId)
    }

    fun reactivateKitchenTicket(kitchenTicketId: Long) {
        viewModelScope.launch {
            reactivateOrder(kitchenTicketId)
        }
    }

    // Check for any delayed orders that should be reactivated
    private suspend fun checkForExpiredDelayedOrders() {
        // A null delayedUntil, or one equal to the current instant, is not treated as expired.
        val allOrders = kitchenPrintJobRepository.getDelayedKitchenTickets()

        // Find any delayed orders where the reactivation time has passed
        val expiredOrders = allOrders.filter { order ->
            order.delayedUntil?.toInstant(TimeZone.currentSystemDefault())?.let { delayedInstant ->
                delayedInstant < Clock.System.now()
            } ?: false
        }

        // Reactivate any expired orders
        expiredOrders.forEach { order ->
            kitchenPrintJobRepository.updateItem(order.copy(delayedUntil = null))
            // This only drops the stored job reference. The job itself is not cancelled here.
            activeDelayedJobs.remove(order.id)
        }
    }

    fun updateKitchenTicketNumberOfDoneItems(kitchenTicketId: Long, numberOfDoneItems: Int) {
        viewModelScope.launch {
            kitchenPrintJobRepository.updateKitchenTicketNumberOfDoneItems(kitchenTicketId, numberOfDoneItems)
        }
    }

    private fun getTicketIds(kitchenTicket: KitchenTicket): List<Long> {
        val ticketIds = mutableListOf<Long>()
        // A non-empty holdBatchId stands for a batch, so its ids are collected instead of the
        // ticket's own id.
        if (kitchenTicket.holdBatchId.isNotEmpty()) {
            ticketIds.addAll(kitchenTicket.geTicketIds())
        } else {
            ticketIds.add(kitchenTicket.id)
        }

        return ticketIds
    }

    private suspend fun getTicketItems(kitchenTicket: KitchenTicket): KitchenTicket {
        val details = if (kitchenTicket.holdBatchId.isNotEmpty()) {
            kitchenPrintJobRepository.getDetailsByHoldBatchId(kitchenTicket.holdBatchId)
        } else {
            kitchenPrintJobRepository.getDetails(kitchenTicket.id)
        }

        // The items are fully replaced, so an empty details list leaves the ticket with no items.
        return kitchenTicket.copy(items = details.map { it.toKitchenItem() }.toMutableList())
    }
}

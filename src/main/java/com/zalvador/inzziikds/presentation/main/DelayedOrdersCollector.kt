package com.zalvador.inzziikds.presentation.main

import android.util.Log
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlinx.coroutines.flow.FlowCollector

/** Collects the delayed-orders flow and emits the list into view model state. */
class DelayedOrdersCollector(
    private val viewModel: TicketsViewModel,
) : FlowCollector<List<KitchenTicket>> {
    override suspend fun emit(value: List<KitchenTicket>) {
        for (sn in value) {
            // The line count logs as null when a ticket has no lines.
            Log.i("jorin", "Delayed ticket: ${sn.receiptNumber} lines size: ${sn.lines?.size}")
        }
        // Each emission replaces the whole state, so an empty list clears it.
        viewModel._delayedOrders.value = value
    }
}

/*
 * Converts a flow of stored ticket-entity lists into a flow of ticket lists by passing each source
 * emission to DelayedOrdersCollector.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DelayedOrdersFlow(
    private val source: Flow<List<KitchenTicketEntity>>,
    private val viewModel: TicketsViewModel
) : Flow<List<KitchenTicket>> {
    override suspend fun collect(collector: FlowCollector<List<KitchenTicket>>) {
        // The flow is cold: each downstream collect starts its own collection of source.
        source.collect(DelayedOrdersCollector(collector, viewModel))
    }
}

/*
 * Stands between a paging source and its downstream collector, emitting each incoming PagingData
 * after mapping it through the view model and applying two filters.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlinx.coroutines.flow.FlowCollector

class DoneTicketsCollector(
    private val collector: FlowCollector<PagingData<KitchenTicket>>,
    private val viewModel: TicketsViewModel
) : FlowCollector<PagingData<KitchenTicket>> {
    override suspend fun emit(value: PagingData<KitchenTicket>) {
        // Resets doneHoldBatches whenever a new PagingData arrives, so each generation starts with
        // an empty list.
        viewModel.doneHoldBatches.value = mutableListOf()
        // A new set per PagingData, shared by filterDoneTicketSet across all pages of this
        // generation only.
        val emittedDoneIds = mutableSetOf<Long>()
        // Mapping runs before both filters, so the filters receive the mapped tickets.
        collector.emit(
            value
                .map { it.mapDoneTicket(viewModel) }
                .filter { filterDoneTicketSet(emittedDoneIds, it) }
                .filter { it.filterDoneTicket() }
        )
    }
}

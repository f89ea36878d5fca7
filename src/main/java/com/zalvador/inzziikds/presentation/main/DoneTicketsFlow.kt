/*
 * Wraps a PagingData ticket flow so each emission passes through DoneTicketsCollector before
 * reaching the subscriber, which gives it view-model-based mapping and filtering.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.paging.PagingData
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DoneTicketsFlow(
    private val source: Flow<PagingData<KitchenTicket>>,
    private val viewModel: TicketsViewModel
) : Flow<PagingData<KitchenTicket>> {
    override suspend fun collect(collector: FlowCollector<PagingData<KitchenTicket>>) {
        // Each collect subscribes to source anew.
        source.collect(DoneTicketsCollector(collector, viewModel))
    }
}

/*
 * Lazily maps each PagingData emitted by a flow of ticket entities through processPagingData,
 * giving a new flow.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.paging.PagingData

import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private fun TicketsViewModel.mapPagingData(it: Flow<PagingData<KitchenTicketEntity>>) =
    it.map { pagingData ->
        processPagingData(pagingData)
    }

package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlinx.coroutines.flow.FlowCollector

class DelayedOrdersCollector(
    private val collector: FlowCollector<List<KitchenTicket>>,
    private val viewModel: TicketsViewModel
) : FlowCollector<List<KitchenTicketEntity>> {
    /**
     * Settings and ui state are read on every emission, not captured once, so a settings change
     * shows only when the source emits its next list.
     */
    override suspend fun emit(value: List<KitchenTicketEntity>) {
        // Details are fetched once per order on each emission. The output keeps the source order,
        // and an empty source list emits an empty list.
        collector.emit(
            value.map { order ->
                val items = viewModel.kitchenPrintJobRepository.getDetails(order.id)
                    .map { it.toKitchenItem() }
                // The ticket's items are replaced by the same items sorted with the current settings
                order.toKitchenTicket().copy(
                    items = order.toKitchenTicket().sortItems(
                        items = items.toMutableList(),
                        departments = viewModel.settings.deviceConfig.sortedDepartmentsIds,
                        courses = viewModel._uiState.value.courses,
                        settingsSortOption = viewModel.settings.ticketCardProperties.sortMode,
                        writeRestToTicket = viewModel.settings.writeTheRestOfTheOrderInKitchenTicket,
                        stations = viewModel.uiState.value.stations,
                        kdsNamesWithLinkedKPs = viewModel.uiState.value.kdsNamesWithLinkedKPs,
                        showCourseNameForOrders = viewModel.settings.ticketCardProperties.showCourseNameForOrders,
                        showDepartmentNameForOrders = viewModel.settings.ticketCardProperties.showDepartmentNameForOrders,
                        consolidateItems = viewModel.settings.deviceConfig.consolidateItems
                    )
                )
            }
        )
    }
}

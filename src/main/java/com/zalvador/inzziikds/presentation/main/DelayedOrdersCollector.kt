/*
 * Adapts a flow of ticket entities into a flow of kitchen tickets. Each emitted list is converted
 * entity by entity: the items are loaded from the repository by ticket id and ordered using the
 * current settings and UI state. The whole converted list is then handed to the downstream
 * collector.
 */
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
     * getDetails runs once per entity, in sequence, so a list of n tickets makes n repository
     * reads before anything is emitted. An empty list is forwarded as an empty list.
     */
    override suspend fun emit(value: List<KitchenTicketEntity>) {
        // The sort inputs are read from the view model at each emission. Changed settings, courses
        // or stations therefore affect only later lists, not lists already emitted.
        collector.emit(
            value.map { order ->
                val items = viewModel.kitchenPrintJobRepository.getDetails(order.id)
                    .map { it.toKitchenItem() }
                // The ticket's items are replaced by the same items sorted with the current settings
                order.toKitchenTicket().copy(
                    lines = order.toKitchenTicket().sortItems(
                        items.toMutableList(),
                        viewModel.settings.deviceConfig.sortedDepartmentsIds,
                        viewModel._uiState.value.courses,
                        viewModel.settings.ticketCardProperties.sortMode,
                        viewModel.settings.writeTheRestOfTheOrderInKitchenTicket,
                        viewModel.uiState.value.stations,
                        viewModel.uiState.value.kdsNamesWithLinkedKPs,
                        viewModel.settings.ticketCardProperties.showCourseNameForOrders,
                        viewModel.settings.ticketCardProperties.showDepartmentNameForOrders,
                        viewModel.settings.deviceConfig.consolidateItems
                    )
                )
            }
        )
    }
}

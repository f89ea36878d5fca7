/*
 * Turns a stored ticket entity into a domain ticket. Its lines are the entity's detail records,
 * fetched by entity id from the view model's print job repository and converted to items. They are
 * then sorted using department order, courses, stations, linked names and display flags, all read
 * from the view model's settings and UI state at the moment of the call.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

class DoneTicketMapper(private val viewModel: TicketsViewModel) {
    suspend operator fun invoke(entity: KitchenTicketEntity): KitchenTicket {
        val ticket = entity.toKitchenTicket()
        val items = viewModel.kitchenPrintJobRepository
            .getDetails(entity.id)
            .map { it.toKitchenItem() }

        // Only lines is replaced; every other field keeps the value from the entity's own
        // conversion.
        return ticket.copy(
            lines = ticket.sortItems(
                items.toMutableList(),
                viewModel.settings.deviceConfig.sortedDepartmentsIds,
                viewModel._uiState.value.courses,
                viewModel.settings.ticketCardProperties.sortMode,
                viewModel.settings.writeTheRestOfTheOrderInKitchenTicket,
                viewModel.uiState.value.stations,
                viewModel.uiState.value.kdsNamesWithLinkedKPs,
                viewModel.settings.ticketCardProperties.showCourseNameForRecall,
                viewModel.settings.ticketCardProperties.showDepartmentNameForRecall,
                viewModel.settings.deviceConfig.consolidateItems
            )
        )
    }
}

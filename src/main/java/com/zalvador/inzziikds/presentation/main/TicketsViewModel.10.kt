package com.zalvador.inzziikds.presentation.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.domain.data.remote.models.consolidateKitchenItems
import com.zalvador.inzziikds.domain.data.remote.models.flattenKitchenTicketLines
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

@OptIn(ExperimentalTime::class)
class TicketsViewModel(
    val kitchenPrintJobRepository: KitchenPrintJobRepository,
    private val _uiState: MutableStateFlow<UiState>,
    private val _ticketsTotals: MutableStateFlow<List<KitchenTicket>>,
)  : ViewModel() {

    fun calcTotalTickets() {
        val unprocessedTicketsTotal: KitchenTicket = KitchenTicket(
            date = Clock.System.now()
                .toLocalDateTime(TimeZone.currentSystemDefault()),
            transactionType = 0,
            deliveryType = DeliveryType.Deliver,
            status = KitchenTicketStatus.Pending,
            terminalId = 0,
            terminalName = "",
            customerLastname = 0,
            lines = mutableListOf(),
        )
        // This carrier holds the preparing totals. Its Preparing status distinguishes it from the
        // pending carrier.
        val processedTicketsTotal: KitchenTicket = KitchenTicket(
            date = Clock.System.now()
                .toLocalDateTime(TimeZone.currentSystemDefault()),
            transactionType = 0,
            deliveryType = DeliveryType.Deliver,
            status = KitchenTicketStatus.Preparing,
            terminalId = 0,
            terminalName = "",
            customerLastname = 0,
            lines = mutableListOf(),
        )
        var unprocessedKitchenTickets: MutableList<KitchenTicket>
        var processedKitchenTickets: MutableList<KitchenTicket>

        // Both totals are built inside one coroutine and published only at the end, so observers
        // never see one total refreshed without the other.
        viewModelScope.launch {
            var unprocessedOrderTicketEntities = kitchenPrintJobRepository.getUnprocessedOrderTickets()
            if (unprocessedOrderTicketEntities.isNotEmpty()) {
                unprocessedOrderTicketEntities.map {
                    val details = kitchenPrintJobRepository.getDetails(it.id)
                    it.lines = details.filter { entity ->
                        itemOrCorrection(entity)
                    }
                }
            }
            // Tickets whose delivery type is not included for the current screen layout are left
            // out of the totals.
            unprocessedKitchenTickets =
                unprocessedOrderTicketEntities.map { e -> e.toKitchenTicket() }
                    .filter { kt -> deliveryTypeIncluded(kt.deliveryType, settings.ticketsLayoutOnScreen) }
                    .toMutableList()
            // With addOnsInTotals on, each ticket's lines are replaced by
            // flattenKitchenTicketLines before pooling. Tickets with null or empty lines keep
            // their lines as they are.
            if (settings.deviceConfig.addOnsInTotals && unprocessedKitchenTickets.isNotEmpty()) {
                unprocessedKitchenTickets.forEachIndexed { index, kt ->
                    if (!kt.lines.isNullOrEmpty()) {
                        // Replacing an element by index keeps the list size the same, so
                        // forEachIndexed can continue safely.
                        unprocessedKitchenTickets[index] = kt.copy(
                            lines = kt.flattenKitchenTicketLines(kt.lines!!.toMutableList())
                        )
                    }
                }
            }

            var processedOrderTicketEntities =
                kitchenPrintJobRepository.getInPreparingTickets()
            if (processedOrderTicketEntities.isNotEmpty()) {
                processedOrderTicketEntities.map {
                    val details = kitchenPrintJobRepository.getDetails(it.id)
                    it.lines = details.filter { entity ->
                        itemOrCorrection(entity)
                    }
                }
            }
            processedKitchenTickets =
                processedOrderTicketEntities.map { e -> e.toKitchenTicket() }
                    .filter { kt -> deliveryTypeIncluded(kt.deliveryType, settings.ticketsLayoutOnScreen) }
                    .toMutableList()
            if (settings.deviceConfig.addOnsInTotals && processedKitchenTickets.isNotEmpty()) {
                processedKitchenTickets.forEachIndexed { index, kt ->
                    if (!kt.lines.isNullOrEmpty()) {
                        processedKitchenTickets[index] = kt.copy(
                            lines = kt.flattenKitchenTicketLines(kt.lines!!.toMutableList())
                        )
                    }
                }
            }

            // Index 0 holds the pending totals, index 1 the totals of tickets in preparation
            var unprocessedTickets: List<KitchenTicket> = listOf(unprocessedTicketsTotal, processedTicketsTotal).toMutableList()
            val unprocessedItems: MutableList<KitchenItem> = mutableListOf()
            // Lines from all pending tickets are pooled into one list, and tickets with null lines
            // add nothing. For example, two tickets with 3 and 2 lines give 5 items before
            // consolidation.
            unprocessedKitchenTickets.forEach { it.lines?.let { it1 -> unprocessedItems.addAll(it1) } }
            unprocessedTickets =
                unprocessedTickets.mapIndexed { index, kitchenTicket ->
                    if (index == 0) {
                        val pluItems =
                            unprocessedItems.filter { it.dataType == TransactionItemDataType.Plu }
                        // Consolidation runs across the pooled items of all tickets, and sortItems
                        // then orders the result using the current settings and UI state.
                        val consolidated =
                            (unprocessedItems.consolidateKitchenItems())
                        kitchenTicket.copy(
                            lines =
                                kitchenTicket.sortItems(
                                    consolidated.toMutableList(),
                                    settings.deviceConfig.sortedDepartmentsIds,
                                    _uiState.value.courses,
                                    settings.ticketCardProperties.sortMode,
                                    settings.writeTheRestOfTheOrderInKitchenTicket,
                                    uiState.value.stations,
                                    uiState.value.kdsNamesWithLinkedKPs,
                                    settings.ticketCardProperties.showCourseNameForTotals,
                                    settings.ticketCardProperties.showDepartmentNameForTotals,
                                    settings.deviceConfig.consolidateItems
                                ),
                        )
                    } else {
                        kitchenTicket
                    }
                }

            val processedItems: MutableList<KitchenItem> = mutableListOf()
            processedKitchenTickets.forEach { it.lines?.let { it1 -> processedItems.addAll(it1) } }
            // Only index 1 is rebuilt here, and the pending total already set at index 0 is kept.
            unprocessedTickets = unprocessedTickets.mapIndexed { index, kitchenTicket ->
                if (index == 1) {
                    val pluItems =
                        processedItems.filter { it.dataType == TransactionItemDataType.Plu }
                    val consolidated =
                        (processedItems.consolidateKitchenItems())
                    kitchenTicket.copy(
                        lines =
                            kitchenTicket.sortItems(
                                consolidated.toMutableList(),
                                settings.deviceConfig.sortedDepartmentsIds,
                                _uiState.value.courses,
                                settings.ticketCardProperties.sortMode,
                                settings.writeTheRestOfTheOrderInKitchenTicket,
                                uiState.value.stations,
                                uiState.value.kdsNamesWithLinkedKPs,
                                settings.ticketCardProperties.showCourseNameForTotals,
                                settings.ticketCardProperties.showDepartmentNameForTotals,
                                settings.deviceConfig.consolidateItems
                            ),
                    )
                } else {
                    kitchenTicket
                }
            }

            // One assignment publishes both totals: index 0 holds pending items and index 1 holds
            // items in preparation.
            _ticketsTotals.value = unprocessedTickets
        }
    }

}

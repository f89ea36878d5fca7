package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.domain.data.remote.models.sortModifiersForLines
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

@HiltViewModel
class TicketsViewModel @Inject constructor(
    private val kitchenPrintJobRepository: KitchenPrintJobRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(UiState())

    fun saveKitchenItemStatus(
        kitchenTicketId: Long,
        lineNumber: Int,
        newStatus: KitchenTicketStatus
    ) {
        viewModelScope.launch {
            // Check if item is not already in the same state
            val existingItem =
                kitchenPrintJobRepository.getKitchenItemEntityByIdAndLineNumber(
                    kitchenTicketId,
                    lineNumber
                )
            // The write is skipped only when a stored item already has newStatus; when no item is
            // found, the update still runs.
            if (existingItem != null && existingItem.status == newStatus) {
                // SignalR event was received, but we already have the same status in the database
                myLogger.info("SignalR TicketLineChanged was ignored, item already has same status")
                Log.i("kdsdebug", "SignalR TicketLineChanged was ignored, item already has same status")
            } else {
                // Update the status in the database
                kitchenPrintJobRepository.updateKitchenItemStatus(
                    kitchenTicketId,
                    lineNumber,
                    newStatus.value
                )
            }
        }
    }

    fun changeItemStatus(
        kitchenTicketId: Long,
        items: List<KitchenItem>,
        newStatus: KitchenTicketStatus
    ) {
        // One item can cover several source line numbers, so distinct() keeps each line to a
        // single entry in the update.
        val lineNumbers = items
            .flatMap { it.sourceLineNumbers() }
            .distinct()
        viewModelScope.launch {
            kitchenPrintJobRepository.updateKitchenItemsStatus(
                kitchenTicketId,
                lineNumbers,
                newStatus.value
            )
            // The ticket's done count is written as 0 whatever newStatus is.
            kitchenPrintJobRepository.updateKitchenTicketNumberOfDoneItems(kitchenTicketId, 0)
        }
    }

    fun changeCourseStatus(
        kitchenTicketId: Long,
        courseId: Int,
        items: List<KitchenItem>,
        newStatus: KitchenTicketStatus
    ) {
        // Despite its name, this is the ticket's current done count: only items already done
        // count, each by its number of source lines. Two done items covering 2 and 1 lines give 3.
        val allItemsCount = items.sumOf { if (it.isDone) it.sourceLineNumbers().size else 0 }
        val lineNumbers = items
            .filter { 
                // Base condition: only your items with correct course ID
                it.isYourItem && 
                // Only change status for Plu items (dish items), not modifier items
                it.dataType == TransactionItemDataType.Plu &&
                // Only affect items in the selected course - no null fallback
                it.courseId == courseId
            }
            .flatMap { it.sourceLineNumbers() }
            .distinct()

        // With 3 lines already done, setting 2 course lines to Ready stores 5, and any other
        // status stores 1.
        val updatedDoneItemsCount = when (newStatus) {
            KitchenTicketStatus.Ready -> allItemsCount + lineNumbers.size
            else -> allItemsCount - lineNumbers.size
        }

        viewModelScope.launch {
            // Local status and done count are written before any cloud call, one call per affected
            // line.
            kitchenPrintJobRepository.updateKitchenItemsStatus(
                kitchenTicketId,
                lineNumbers,
                newStatus.value
            )

            kitchenPrintJobRepository.updateKitchenTicketNumberOfDoneItems(
                kitchenTicketId,
                updatedDoneItemsCount
            )

            // Save all affected line numbers
            lineNumbers.forEach { lineNumber ->
                // Save the status change in the cloud
                saveKitchenItemStatusInCloud(
                    kitchenTicketId = kitchenTicketId,
                    lineNumber = lineNumber,
                    newStatus = newStatus
                )
            }
        }
    }

    /**
     * Being suspend, this returns only after the printed flags are written, so callers can
     * sequence work after it.
     */
    suspend fun markItemsAsPrinted(kitchenTicketId: Long, items: List<KitchenItem>) {
        val lineNumbers = items
            .flatMap { it.sourceLineNumbers() }
            .distinct()
        kitchenPrintJobRepository.updateKitchenItemsPrinted(kitchenTicketId, lineNumbers)
    }

    fun delayOrder(kitchenTicketId: Long, delayMinutes: Int) {
        viewModelScope.launch {
            // For an unknown ticket id nothing is printed, saved or scheduled.
            val ticketEntity = kitchenPrintJobRepository.getKitchenTicketEntityById(kitchenTicketId)
                ?: return@launch
            val ticketDetails = kitchenPrintJobRepository.getDetails(ticketEntity.id)
            val ticket = ticketEntity.toKitchenTicket()
            val items = ticketDetails.map { it.toKitchenItem() }.toMutableList()

            // Print delayed ticket with modifiers sorted properly
            val heldTicket = ticket.copy(
                items = ticket.sortItems(
                    sortModifiersForLines(ticket, items),
                    settings.deviceConfig.sortedDepartmentsIds,
                    _uiState.value.courses,
                    settings.ticketCardProperties.sortMode,
                    settings.writeTheRestOfTheOrderInKitchenTicket,
                    uiState.value.stations,
                    uiState.value.kdsNamesWithLinkedKPs,
                    settings.ticketCardProperties.showCourseNameForOrders,
                    settings.ticketCardProperties.showDepartmentNameForOrders,
                    settings.deviceConfig.consolidateItems
                )
            )
            // The ticket is printed before delayedUntil is computed, so the delay counts from
            // after printing.
            printTicketWithMarkedItemsTap(heldTicket)

            // Calculate delay time
            val delayUntil = Clock.System.now()
                .plus(delayMinutes, DateTimeUnit.MINUTE)
                .toLocalDateTime(TimeZone.currentSystemDefault())

            // Set delayedUntil and save to database
            val updatedEntity =
                ticketEntity.copy(delayedUntil = delayUntil)

            // Fields other than delayedUntil come from the entity read at the start of this
            // coroutine.
            kitchenPrintJobRepository.updateItem(updatedEntity)
            Log.i("kdsdebug", "delayedUntil: ${delayUntil.time}")

            // Schedule automatic reactivation
            scheduleOrderReactivation(kitchenTicketId, delayUntil)
        }
    }
}

package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.local.mappers.kitchenTicketFromJson
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.peripherals.eposprinter.makers.TicketCreationSource
import com.zalvador.inzziikds.peripherals.sunmicloud.PrintSunmiCloudKitchenDataMaker
import com.zalvador.inzziikds.peripherals.sunmicloud.SunmiCloudPrinterWrapper
import com.zalvador.inzziikds.utils.MessagesUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class TicketsViewModel(
    private val kitchenPrintJobRepository: KitchenPrintJobRepository,
) : ViewModel() {
    /**
     * printerOperatingMode is read from settings once, when the ViewModel is created.
     */
    private val _uiState = MutableStateFlow(UiState(printerOperatingMode = settings.printerOperatingMode))
    val uiState: StateFlow<UiState> = _uiState

    /**
     * Prints the ticket of the given print job on the Sunmi cloud printer.
     * Returns 1 when the printer reports the ticket printed, -1 otherwise.
     */
    private suspend fun printWithSunmiCloud(
        printJobEntity: PrintJobEntity,
        source: TicketCreationSource,
        copyNumber: Int
    ): Int {
        try {
            val kitchenTicket = kitchenTicketFromJson(printJobEntity.kpTicket)
            // When the ticket has no lines, sortedLines stays null and the copied ticket keeps
            // null lines.
            var sortedLines = kitchenTicket.lines?.toMutableList()
            if (kitchenTicket.lines != null) {
                // Sorting reads the courses, stations and KDS names from uiState as they are at
                // print time.
                sortedLines = kitchenTicket
                    .sortItems(
                        kitchenTicket.lines!!.toMutableList(),
                        settings.deviceConfig.sortedDepartmentsIds,
                        uiState.value.courses,
                        settings.ticketCardProperties.sortMode,
                        settings.writeTheRestOfTheOrderInKitchenTicket,
                        uiState.value.stations,
                        uiState.value.kdsNamesWithLinkedKPs,
                        settings.ticketCardProperties.showCourseNameForOrders,
                        settings.ticketCardProperties.showDepartmentNameForOrders,
                        settings.deviceConfig.consolidateItems
                    )
            }
            val ticket = kitchenTicket.copy(lines = sortedLines)
            // Wait up to 5 s for the printer to connect.
            val connected = withTimeoutOrNull(5000) { printWithSunmiCloudConnected() } ?: false
            // A timeout yields null, which becomes false, so a timeout and a failed connection
            // both return -1.
            if (!connected) {
                myLogger.info("printWithSunmiCloud: Sunmi Cloud Printer not found or failed to connect")
                MessagesUtils.ShowToast("Sunmi Cloud Printer not found!", 0)
                return -1
            }
            if (SunmiCloudPrinterWrapper.INSTANCE.cloudPrinter == null) {
                myLogger.info("printWithSunmiCloud: Could not get instance of Sunmi Cloud Printer")
            }
            // A connected printer with no cloudPrinter instance still returns -1. The log line
            // above records that case.
            val cloudPrinter = SunmiCloudPrinterWrapper.INSTANCE.cloudPrinter ?: return -1
            val maker = PrintSunmiCloudKitchenDataMaker(
                appContext = KdsApplication.appContext,
                settings = settings,
                cloudPrinter = cloudPrinter,
            )
            // The printed-wait below starts only after the ticket is enqueued, so its 10 s counts
            // from here.
            maker.buildAndEnqueuePrint(ticket, source, copyNumber)
            // Wait up to 10 s for the printer to report the ticket printed.
            val printed = withTimeoutOrNull(10_000) { printWithSunmiCloudPrinted() } ?: false
            myLogger.info("printWithSunmiCloud: ticket ${printJobEntity.ticketId} printed=$printed")
            if (!printed) return -1
            // Pause before reporting success.
            delay(SUNMI_CLOUD_POST_COMMIT_DELAY_MS)
            return 1
        } catch (e: Exception) {
            // Any failure, including ticket JSON that fails to parse, is logged, shown as a toast,
            // and returns -1.
            myLogger.info("printWithSunmiCloud exception: ${e.message}")
            MessagesUtils.ShowToast("Sunmi Cloud print error: ${e.message}", 0)
            return -1
        }
    }

    private fun addDoneTicketIdToDoneTicketsTable(ticketId: Long) {
        try {
            // launch returns at once. The database write runs later in viewModelScope, so it stops
            // if the ViewModel is cleared.
            viewModelScope.launch {
                markTicketAsDoneInDb(ticketId = ticketId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun markAllUnprocessedTicketsAsPreparing() {
        try {
            val notProcessedTickets = kitchenPrintJobRepository.getUnprocessedOrderTickets()

            val notProcessedTicketsList =
                notProcessedTickets.map { ticketEntity -> toKitchenTicket(ticketEntity) }.toList()
            // With no unprocessed tickets, no detail lookups or status updates happen.
            if (notProcessedTicketsList.isEmpty()) return

            // Each ticket has its own try, so a failure on one ticket is logged and the loop moves
            // on to the rest.
            notProcessedTicketsList.forEach { ticket ->
                try {
                    val itemEntities =
                        kitchenPrintJobRepository.getDetails(ticketId = ticket.id)
                    val items = itemEntities.map { itemEntity -> toKitchenItem(itemEntity) }

                    // The ticket's lines are replaced by the items loaded from its stored details.
                    val ticketWithItems = ticket.copy(
                        lines = items.toMutableList()
                    )
                    Log.i("jordan_test", "printAll markAllUnprocessedTicketsAsPreparing")
                    myLogger.info("printAll markAllUnprocessedTicketsAsPreparing")
                    saveNewStatusOfTicketInLocalDbAndCloud(
                        kitchenTicket = ticketWithItems,
                        newStatus = KitchenTicketStatus.Preparing.value
                    )
                } catch (e: Exception) {
                    myLogger.exception("printAll markAllUnprocessedTicketsAsPreparing", e)
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            myLogger.exception("printAll markAllUnprocessedTicketsAsPreparing", e)
            e.printStackTrace()
        }
    }
}

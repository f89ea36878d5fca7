package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TicketsViewModel(
    private val kitchenPrintJobRepository: KitchenPrintJobRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Guards against overlapping runs. Only one print-all pass may run at a time, and further
     * calls return at once while it is set.
     */
    private var printAllTickets = false

    fun printAll() {
        if (printAllTickets) return

        printAllTickets = true

        viewModelScope.launch {
            try {
                // Unprocessed tickets are moved to preparing first, so that the next step also
                // sets them to Ready and prints them.
                markAllUnprocessedTicketsAsPreparing()
                markAllInPreparingTicketsAsDone()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Cleared in finally, so a failed pass does not block every later call.
                printAllTickets = false
            }
        }
    }

    // Sets every active ticket to Ready, then prints them one by one with a pause between prints.
    private suspend fun markAllInPreparingTicketsAsDone() {
        val activeTickets = kitchenPrintJobRepository.getActiveTickets()

        activeTickets.map { it.toKitchenTicket() }
            .toList()
            .also { ticketsToPrint ->
                if (ticketsToPrint.isEmpty()) return

                // All ids are updated locally in one call before any cloud update or print.
                ticketsToPrint.map { it.id }
                    .also { listOfIds ->
                        kitchenPrintJobRepository.updateKitchenTicketsStatus(
                            listOfIds,
                            KitchenTicketStatus.Ready.value
                        )

                        ticketsToPrint.forEach {
                            saveNewStatusOfTicketInCloud(it, KitchenTicketStatus.Ready.value)
                        }

                        // Counts the tickets left to print. For example, 3 tickets report 3, then
                        // 2, 1 and 0 as each print finishes.
                        var tPA = ticketsToPrint.count()
                        setPrintAllTickets(tPA)

                        // Each ticket has its own try, so one failing ticket does not stop the
                        // rest.
                        ticketsToPrint.forEach { kitchenTicket ->
                            try {
                                val kTmaps = kitchenPrintJobRepository.getDetails(kitchenTicket.id)
                                    .map { it.toKitchenItem() }
                                    .toMutableList()

                                val ticket = kitchenTicket.copy(
                                    items = kitchenTicket.sortItems(
                                        items = kTmaps,
                                        sortedDepartments = settings.deviceConfig.sortedDepartmentsIds,
                                        courses = _uiState.value.courses,
                                        ticketSortMode = settings.ticketCardProperties.sortMode,
                                        writeTheRestAsItems = settings.writeTheRestOfTheOrderInKitchenTicket,
                                        stations = uiState.value.stations,
                                        kdsNamesWithLinkedKPs = uiState.value.kdsNamesWithLinkedKPs,
                                        showCourseName = settings.ticketCardProperties.showCourseNameForOrders,
                                        showDepartmentName = settings.ticketCardProperties.showDepartmentNameForOrders,
                                        consolidateItems = settings.deviceConfig.consolidateItems
                                    )
                                )

                                val printTicketWhenSetToDoneResult = printTicketWhenSetToDone(ticket)
                                Log.i(
                                    "printdebug",
                                    "printAll: printTicketWhenSetToDone result $printTicketWhenSetToDoneResult",
                                )

                                setPrintAllTickets(--tPA)
                                delay(2000)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Keeps the same 2 s gap after a failed ticket as after a printed
                                // one.
                                delay(2000)
                            }
                        }
                    }
            }
    }

}

package com.zalvador.inzziikds.presentation.main

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.data.local.mappers.toJson
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.local.models.PrintJobStatus
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.utils.MessagesUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Drives ticket printing for the kitchen display. Every print path only queues a job in the print
 * job table; it does not talk to the printer directly.
 */
@HiltViewModel
@Suppress("OPT_IN_USAGE")
class TicketsViewModel @Inject constructor(
    val settings: Settings,
    private val kdsRepository: KDSRepository,
    private val kitchenPrintJobRepository: KitchenPrintJobRepository,
    private val initialScreenPickListStandupRepository: InitialScreenPickListStandupRepository,
    private val printJobRepository: PrintJobRepository,
    private val hardwareListUseCase: HardwareListUseCase,
    private val mediaPlayer: MediaPlayer,
    val myLogger: Logger,
    private val applicationContext: Context,
    private val updateArrivalTicketUseCase: UpdateArrivalTicketUseCase,
    private val arrivalTicketRepository: ArrivalTicketRepository,
    private val userRepository: LoginTypeShortNameUserRepository,
    private val saveTicketStandTypesUseCase: SaveTicketStandTypesUseCase,
    private val stationRepository: StationRepository,
    private val courseRepository: CourseRepository
) : ViewModel() {
    /**
     * The friendly name is manufacturer and model joined by a space, for example "Acme X1".
     */
    @SuppressLint("Defer")
    private val _uiState =
        MutableStateFlow(
            UiState(
                deviceFriendlyName = Build.MANUFACTURER + " " + Build.MODEL,
                deviceRegistrationId = settings.deviceConfig.registrationId,
                settings = settings,
            )
        )
    /**
     * Read-only view of _uiState; sorting reads courses, stations and KDS names from the current
     * state.
     */
    private val uiState: StateFlow<UiState> = _uiState
    private var backToInitialPageTimer: Job? = null

    /**
     * Reloads the ticket items from the kitchen print job details, sorts them and
     * queues an on-done print job. Returns 0 when printing is disabled or not configured.
     */
    suspend fun printTicketFromAutoDone(ticket: KitchenTicket): Int {
        if (!settings.deviceConfig.printingEnabled()) {
            return 0
        }
        // Only Bluetooth and WiFi get a toast. Any other connection type with an empty address
        // still returns 0 silently.
        if (settings.deviceConfig.addressEmptyForBluetoothOrWiFi()) {
            if (settings.deviceConfig.connectionType == ConnectionType.Bluetooth) {
                MessagesUtils.ShowToast("Please go in Settings and check your printer Bluetooth address", Toast.LENGTH_LONG)
            } else if (settings.deviceConfig.connectionType == ConnectionType.WiFi) {
                MessagesUtils.ShowToast("Please go in Settings and check your printer IP address", Toast.LENGTH_LONG)
            }
            return 0
        }

        // Items come from the stored kitchen print job details, not from ticket.items. So the
        // printout reflects what was recorded for this ticket id. An empty detail list gives a
        // ticket with no items.
        val itemsForPrintToRemoveBeforePrinting = kitchenPrintJobRepository.getDetails(ticket.id).map {
            it.toKitchenItem()
        }.toMutableList()

        // Only the items are replaced; every other ticket field is kept from the incoming ticket.
        val sortedTicket = ticket.copy(
            items = ticket.sortItems(
                itemsForPrintToRemoveBeforePrinting,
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

        myLogger.info("printTicket OnAutoDone: receiptNum: ${sortedTicket.receiptNumber} ticketId: ${sortedTicket.id}")
        return addOnDonePrintJob(sortedTicket)
    }

    /**
     * Unlike the auto-done path, the ticket is queued exactly as passed, with no reload or
     * re-sorting of items.
     */
    private suspend fun printTicketWhenSetToDone(ticket: KitchenTicket): Int {
        if (!settings.deviceConfig.printingEnabled()) {
            return 0
        }
        if (settings.deviceConfig.addressEmptyForBluetoothOrWiFi()) {
            if (settings.deviceConfig.connectionType == ConnectionType.Bluetooth) {
                MessagesUtils.ShowToast("Please go in Settings and check your printer Bluetooth address", Toast.LENGTH_LONG)
            } else if (settings.deviceConfig.connectionType == ConnectionType.WiFi) {
                MessagesUtils.ShowToast("Please go in Settings and check your printer IP address", Toast.LENGTH_LONG)
            }
            return 0
        }
        myLogger.info("printTicket WhenSetToDone: receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
        return addOnDonePrintJob(ticket)
    }

    /**
     * Tickets created by moving items are never auto-printed. All settings must agree and at least
     * one copy must be configured, so addOnArrivalPrintJob always gets a positive copy count from
     * here.
     */
    fun autoPrintTicketOnArrival(kitchenTicket: KitchenTicket) {
        if (!kitchenTicket.isItemsMovedTicket &&
            settings.deviceConfig.printingEnabled() &&
            settings.deviceConfig.printButtonOnTicketCard &&
            settings.deviceConfig.autoPrintTicketOnArrival &&
            settings.deviceConfig.autoPrintTicketNumberOfCopies > 0
        ) {
            // The repository work runs off the main thread, and the 1/0/-1 result is dropped.
            viewModelScope.launch(Dispatchers.IO) {
                addOnArrivalPrintJob(kitchenTicket, settings.deviceConfig.autoPrintTicketNumberOfCopies)
            }
        }
    }

    fun printTicketOnButtonTap(ticket: KitchenTicket) {
        if (settings.deviceConfig.printingEnabled()) {
            // Here an empty printer address returns silently, with no toast, unlike the done
            // paths.
            if (settings.deviceConfig.addressEmptyForBluetoothOrWiFi()) {
                return
            }
            viewModelScope.launch(Dispatchers.IO) {
                myLogger.info("printTicket OnButtonTap: receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                addOnExplicitRequestPrintJob(ticket)
            }
        }
    }

    fun printTicketWithMarkedItemsTap(ticket: KitchenTicket) {
        if (settings.deviceConfig.printingEnabled()) {
            if (settings.deviceConfig.addressEmptyForBluetoothOrWiFi()) {
                return
            }
            viewModelScope.launch(Dispatchers.IO) {
                // The view model is passed in so the ticket's own routine can call back into it.
                ticket.runPrintTicketWithMarkedItems(
                    this@TicketsViewModel
                )
            }
        }
    }

    /**
     * Returns null when the ticket has no print job record yet.
     */
    private suspend fun checkIfTicketAlreadyInPrintTable(ticketId: Long): PrintJobEntity? {
        return printJobRepository.getPrintJobByTicketId(ticketId = ticketId)
    }

    /**
     * Returns 1 when a print job was inserted or updated, 0 when an on-arrival print
     * is already completed or requested, and -1 on failure.
     */
    private suspend fun addOnArrivalPrintJob(
        ticket: KitchenTicket,
        numberOfCopies: Int = 0
    ): Int {
        // Check if the ticket exist in the print jobs table
        //  If not then insert a new record
        val tableTicket = checkIfTicketAlreadyInPrintTable(ticket.id)
        // A new record marks only the on-arrival print as Requested. On-done and explicit-request
        // prints start as NotUsed with zero copies.
        if (tableTicket == null) {
            try {

                val newPrintJob = PrintJobEntity.create(
                    ticket,
                    statusPrintedOnDone = PrintJobStatus.NotUsed,
                    statusPrintedOnArrival = PrintJobStatus.Requested,
                    numberOfCopiesOnArrival = numberOfCopies,
                    numberOfCopiesOnDone = 0,
                    printStatusExplicitRequest = PrintJobStatus.NotUsed,
                    numberOfCopiesOnExplicitRequest = 0,
                    sortedTicket = toJson(ticket)
                )
                // A false insert result returns -1 without logging or a toast. Only a thrown
                // exception shows the toast.
                val insertResult = printJobRepository.insertPrintJob(newPrintJob)

                return if (insertResult) {
                    myLogger.info("addOnArrivalPrintJob insert new PrintJob: receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                    1
                } else {
                    -1
                }
            } catch (e: Exception) {
                myLogger.info("addOnArrivalPrintJob insertPrintJob: Failed to add new print job receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                MessagesUtils.ShowToast(
                    "Failed to add new print job ${e.message}",
                    Toast.LENGTH_SHORT
                )
                e.printStackTrace()
                return -1
            }
        } else {
            // Check the value of the StatusPrintedOnArrival
            if (tableTicket.statusPrintedOnArrival == PrintJobStatus.Completed ||
                tableTicket.statusPrintedOnArrival == PrintJobStatus.Requested
            ) {
                //field value is in completed or requested state, so no more prints needed.
                return 0
            }
            //field value is neither completed nor requested, so we update it with the request
            val updateResult = printJobRepository.updatePrintJobWithOnArrivalRequest(
                tableTicket.id,
                PrintJobStatus.Requested,
                numberOfCopies
            )
            return if (updateResult) {
                myLogger.info("addOnArrivalPrintJob update existing record: receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                1
            } else {
                -1
            }
        }
    }
}

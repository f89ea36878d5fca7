package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.filter
import androidx.paging.map
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.local.models.ExtraKitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.HoldBatch
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.sortModifiersForLines
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

class TicketsViewModel(
    private val kdsApiService: KdsApiServiceImpl,
    private val kitchenPrintJobRepository: KitchenPrintJobRepository
) : ViewModel() {

    private var currentPagingSource: PagingSource<*, *>? = null

    private val _uiState = MutableStateFlow(
        UiState(
            kdsNamesWithLinkedKPs = settings.deviceConfig.linkedKitchenPrinterNames
        )
    )
    private var signalRJob: Job? = null

    private val processedHoldBatches = MutableStateFlow<List<HoldBatch>>(emptyList())
    private var extraKitchenTicketData: List<ExtraKitchenTicketEntity> = emptyList()

    private fun processPagingData(pagingData: PagingData<KitchenTicketEntity>): PagingData<KitchenTicket> {
        processedHoldBatches.value = mutableListOf()

        // Pickup orders count as active from now plus the average preparation time. A value of -1
        // means unset and falls back to 20 minutes, so a ticket due at 12:30 becomes active at
        // 12:10.
        val currentActivationMomentForPickupOrder = kotlin.time.Clock.System.now()
            .plus(
                if (settings.deviceConfig.averagePreparationTime == -1) 20 else settings.deviceConfig.averagePreparationTime,
                DateTimeUnit.MINUTE,
                TimeZone.currentSystemDefault()
            ).toLocalDateTime(TimeZone.currentSystemDefault())

        val pagingDataTransform = pagingData
            .map { entity ->
                val entityFromExtra =
                    extraKitchenTicketData.find { data -> data.transactionNumber == entity.transactionNumber }
                // Priority comes from the extra ticket row with the same transaction number. It is
                // null when there is no such row.
                val kitchenTicket = entity.toKitchenTicket(
                    priority = entityFromExtra?.priority
                )
                // The status is recorded for every mapped ticket, including ones the filter below
                // later drops.
                updateStatusMap(kitchenTicket.id, kitchenTicket.status)

                // Timed refresh is only needed when auto refresh is off. Only tickets still
                // outside the preparation zone (remaining duration above zero) take part.
                if (!settings.deviceConfig.autoRefresh) {
                    val remainingDuration =
                        kitchenTicket.getDurationBeforePreparationZoneForOnlineOrder(currentActivationMomentForPickupOrder)

                    if (remainingDuration > 0) {
                        // Zero means no refresh is scheduled yet. Later tickets only reschedule
                        // when they are due sooner, so the pending refresh always targets the
                        // nearest positive remaining duration.
                        if (nextRefreshMoment == 0L) {
                            nextRefreshMoment = remainingDuration
                            Log.i("quinn", "nextRefreshMoment:  $nextRefreshMoment")
                            setCallToRefresh(nextRefreshMoment)
                        } else if (remainingDuration < nextRefreshMoment) {
                            nextRefreshMoment = remainingDuration
                            Log.i("quinn", "nextRefreshMoment:  $nextRefreshMoment")
                            setCallToRefresh(nextRefreshMoment)
                        }
                    }
                }

                val details = kitchenPrintJobRepository.getDetails(entity.id)
                val lines = details
                    .map { item ->
                        item.toKitchenItem()
                    }.toMutableList()

                if (lines.any()) {
                    kitchenTicket.copy(
                        lines = kitchenTicket.sortItems(
                            items = sortModifiersForLines(kitchenTicket, lines),
                            sortedDepartmentIds = settings.deviceConfig.sortedDepartmentsIds,
                            courses = _uiState.value.courses,
                            sortMode = settings.ticketCardProperties.sortMode,
                            writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                            stations = uiState.value.stations,
                            stationNames = uiState.value.kdsNamesWithLinkedKPs,
                            showCourseInstead = settings.ticketCardProperties.showCourseNameForOrders,
                            showDepartmentInstead = settings.ticketCardProperties.showDepartmentNameForOrders,
                            consolidateItems = settings.deviceConfig.consolidateItems
                        )
                    )
                } else {
                    myLogger.info("Paging tickets from DB: ticket with receiptNumber: ${kitchenTicket.receiptNumber} has no items in DB")

                    myLogger.info("Paging tickets from DB: get ticket with receiptNumber: ${kitchenTicket.receiptNumber} from server")

                    // This is a network call inside the paging transform, made once for each
                    // ticket that has no locally stored items.
                    val updatedTicket =
                        kdsApiService.getTicket(settings.hardwareUniqueId, kitchenTicket.id)

                    // A null or empty line list from the server means the ticket has nothing to
                    // show. It is marked for dropping rather than shown empty.
                    if (updatedTicket.lines?.isNotEmpty() == true) {
                        kitchenTicket.copy(
                            lines = kitchenTicket.sortItems(
                                items = sortModifiersForLines(
                                    updatedTicket,
                                    ArrayList(updatedTicket.lines)
                                ),
                                sortedDepartmentIds = settings.deviceConfig.sortedDepartmentsIds,
                                courses = _uiState.value.courses,
                                sortMode = settings.ticketCardProperties.sortMode,
                                writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                                stations = uiState.value.stations,
                                stationNames = uiState.value.kdsNamesWithLinkedKPs,
                                showCourseInstead = settings.ticketCardProperties.showCourseNameForOrders,
                                showDepartmentInstead = settings.ticketCardProperties.showDepartmentNameForOrders,
                                consolidateItems = settings.deviceConfig.consolidateItems
                            )
                        )
                    } else {
                        myLogger.info("cloudTicket with receiptNumber: ${updatedTicket.receiptNumber}, also copy on the server has no items, I will skip this ticket!")
                        // Id -1 marks the ticket to be dropped by the filter below
                        kitchenTicket.copy(id = -1L)
                    }
                }
            }.filter { it.id != -1L }
        return pagingDataTransform
    }

    /**
     * The flow is cold, so the transform reads uiState only once it is collected, which happens
     * after construction has finished.
     */
    private val listTickets: Flow<PagingData<KitchenTicket>> = createPagingFlow()

    private fun createPagingFlow(): Flow<PagingData<KitchenTicket>> {
        // A page size of 1000 with placeholders off loads tickets in large pages and never inserts
        // null slots.
        val pagingFlow = Pager(
            PagingConfig(
                pageSize = 1000,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                val now = kotlin.time.Clock.System.now()
                val earlierTime = kotlin.time.Clock.System.now()
                    .plus(
                        if (settings.deviceConfig.averagePreparationTime == -1) 20 else settings.deviceConfig.averagePreparationTime,
                        DateTimeUnit.MINUTE,
                        TimeZone.currentSystemDefault()
                    )
                val statuses =
                    if (settings.deviceConfig.keepDoneTicketsOnScreen) intArrayOf(
                        KitchenTicketStatus.None.value,
                        KitchenTicketStatus.Pending.value,
                        KitchenTicketStatus.Preparing.value,
                        KitchenTicketStatus.Ready.value,
                        KitchenTicketStatus.ReadyToBeTaken.value
                    ) else intArrayOf(
                        KitchenTicketStatus.None.value,
                        KitchenTicketStatus.Pending.value,
                        KitchenTicketStatus.Preparing.value
                    )

                kitchenPrintJobRepository.getPagedItemsByPickupTimeAndStatus(
                    statuses = statuses, createDateTime = earlierTime.toEpochMilliseconds(),
                    currentDateTime = now.toEpochMilliseconds()
                ).also { currentPagingSource = it }
            }
        ).flow.onEach {
            // This runs for each emission before the downstream map, so priority lookups in
            // processPagingData see extra ticket data reloaded for that emission.
            extraKitchenTicketData = kitchenPrintJobRepository.getAllExtraTickets()
        }.onStart {
            // The batches are cleared once each time collection starts. processPagingData clears
            // them again on every new PagingData.
            processedHoldBatches.value = mutableListOf()
        }
        return pagingFlow.map { pagingData -> processPagingData(pagingData) }
    }

    private val listTicketsDone: Flow<PagingData<KitchenTicket>> =
        createDonePagingFlow()

    private val listTicketsTaken: Flow<PagingData<KitchenTicket>> =
        createTakenPagingFlow()

    fun getListTickets(): Flow<PagingData<KitchenTicket>> {
        return listTickets
    }

    fun getListTicketsDone(): Flow<PagingData<KitchenTicket>> {
        return listTicketsDone
    }

    fun getListTicketsTaken(): Flow<PagingData<KitchenTicket>> {
        return listTicketsTaken
    }

    private val uiState: StateFlow<UiState> =
        _uiState.asStateFlow()

    private val btState: StateFlow<BluetoothUiState> = kitchenPrintJobRepository.state

    private val showReminder: StateFlow<Boolean> = _showReminder.asStateFlow()

    fun getUiState(): StateFlow<UiState> {
        return uiState
    }

    fun getBtState(): StateFlow<BluetoothUiState> {
        return btState
    }

    fun getShowReminder(): StateFlow<Boolean> {
        return showReminder
    }

    private fun setupSignalRConnection() {
        // The previous job is cancelled first, so only one set of connection collectors runs at a
        // time.
        signalRJob?.cancel()
        signalRJob = viewModelScope.launch {
            // observeSignalR runs in its own child coroutine so it does not block
            // launchSignalRFlow. Both are cancelled together with signalRJob.
            launch{
                observeSignalR(
                )
            }
            launchSignalRFlow()
        }
    }
}

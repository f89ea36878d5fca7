package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource
import androidx.room.InvalidationTracker
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.data.local.AppDatabase
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.peripherals.eposprinter.PrinterManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class TicketsViewModel(
    internal val userPreferencesRepository: UserPreferencesRepository,
    internal val kitchenPrintJobRepository: KitchenPrintJobRepository,
    private val database: AppDatabase,
    private val printerManager: PrinterManager,
) : ViewModel() {
    // Keep track of current paging source
    private var currentPagingSource: PagingSource<*, *>? = null

    // Job to manage the delayed connection check
    private var internetRestoredJob: Job? = null

    private val _isInternetConnected: MutableStateFlow<Boolean> = MutableStateFlow(false)
    internal val _isSignalRConnected: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val pendingUpdates: SnapshotStateMap<Long, Pair<KitchenTicketStatus, KitchenTicketStatus>> =
        mutableStateMapOf()
    private val _optimisticUpdatesFlow: MutableStateFlow<Map<Long, KitchenTicketStatus>> =
        MutableStateFlow(emptyMap())
    val optimisticUpdatesFlow: StateFlow<Map<Long, KitchenTicketStatus>> = _optimisticUpdatesFlow.asStateFlow()
    private val _ticketStatusMap: MutableStateFlow<Map<Long, KitchenTicketStatus>> =
        MutableStateFlow(emptyMap())
    val ticketStatusMap: StateFlow<Map<Long, KitchenTicketStatus>> = _ticketStatusMap.asStateFlow()

    private fun observeKitchenItemChanges() {
        // Invalidating the current paging source makes the list reload whenever KitchenItem rows
        // change.
        val observer = object : InvalidationTracker.Observer("KitchenItem") {
            override fun onInvalidated(tables: Set<String>) {
                // This will be called whenever the KitchenItem table changes
                currentPagingSource?.invalidate()
            }
        }

        database.invalidationTracker.addObserver(observer)

        // Clean up observer when ViewModel is cleared
        viewModelScope.launch {
            try {
                // Suspends until viewModelScope is cancelled, so the finally block removes the
                // observer only when the ViewModel is cleared.
                awaitCancellation()
            } finally {
                database.invalidationTracker.removeObserver(observer)
            }
        }
    }

    fun updateOrderStatus(kitchenTicket: KitchenTicket, newStatus: KitchenTicketStatus) {
        val ticketId = kitchenTicket.id
        val currentStatusFromPagingData = getCurrentStatusFromPagingData(ticketId)
        val previousOptimisticStatus = _optimisticUpdatesFlow.value[ticketId]
        // A status already shown optimistically counts as the current one, so a second tap
        // compares against what the user sees.
        val previousStatus = previousOptimisticStatus ?: currentStatusFromPagingData

        // Returns before any state change or network call when the status would not change.
        if (previousStatus == newStatus) return

        pendingUpdates[ticketId] = Pair(previousStatus, newStatus)

        _optimisticUpdatesFlow.update { current ->
            current + (ticketId to newStatus)
        }

        // Persist the new status in the background
        viewModelScope.launch {
            // Allows at most three save attempts. Each failure waits 50 ms, including the last, so
            // three failures take three calls and about 150 ms of delay.
            var retryCount = 3
            var success = false

            try {
                // Try to save the new status in the cloud with retry logic
                while (retryCount > 0) {
                    success = saveNewStatusOfTicketInCloud(
                        kitchenTicket = kitchenTicket,
                        newStatus = newStatus.value
                    )
                    Log.i("KdsLog", "saveNewStatusOfTicketInCloud success: $success")
                    if (success) break

                    retryCount--
                    // Add small delay between retries
                    delay(50)
                }
                // The local database is only updated after the cloud save succeeds, so a failed
                // save leaves the stored status unchanged.
                if (success)
                //update local db
                    kitchenPrintJobRepository.updateKitchenTicketStatus(ticketId, newStatus.value)

            } catch (e: Exception) {
                // Failures are dropped; the optimistic state is cleared below
            } finally {
                // Runs whether the save succeeded, failed or threw. The optimistic entry for this
                // ticket is removed in every case, and its displayed status falls back to
                // ticketStatusMap or Pending.
                _optimisticUpdatesFlow.update { current ->
                    current - ticketId
                }
                pendingUpdates.remove(ticketId)
            }
        }
    }

    private fun updateStatusMap(ticketId: Long, status: KitchenTicketStatus) {
        _ticketStatusMap.update { currentMap -> currentMap + (ticketId to status) }
    }

    private fun getCurrentStatusFromPagingData(ticketId: Long): KitchenTicketStatus {
        val statusMap = ticketStatusMap.value

        val status = statusMap[ticketId]
        if (status != null) {
            return status
        }
        // Tickets not yet in ticketStatusMap are treated as Pending.
        return KitchenTicketStatus.Pending
    }

    private fun initializeViewModel() {
        clearDoneTicketsTable()
        clearPrintJobsOlderThan24Hours()
        getUserPreferencesFromDataStoreSync()
        setupApplicationComponents()
        loadSettingsFromCloud()
        if (settings.deviceConfig.printingEnabled()) {
            printerManager.startPeriodicPrinting()
        } else {
            myLogger.info("Printing is disabled!")
            Log.i("KdsLog", "Printing is disabled!")
            deletePrintQueue()
        }
        startDelayedOrdersMonitoring()
        setupAutoTimers()
        setupSignalRConnection()
        checkPeriodicallyForNewTickets()
        observeKitchenItemChanges()
        setupDelayedOrdersFlow()
    }

    fun setIsInternetConnected(value: Boolean) {
        _isInternetConnected.update { value }
        Log.i("KdsLog", "Internet connected $value")
        myLogger.info("Internet connected $value")
        // Connectivity status is refreshed before the restore or loss handling starts.
        updateConnectivityStatus()

        if (value) {
            handleInternetRestored()
        } else {
            handleInternetLost()
        }
    }

    private fun handleInternetRestored() {
        // Cancel any existing job
        internetRestoredJob?.cancel()

        // Launch new job to wait and check
        internetRestoredJob = viewModelScope.launch {
            // Wait 3 seconds before checking connection
            kotlinx.coroutines.delay(3000)

            // Only reconnect if the connection should be kept and SignalR is down
            if (shouldMaintainConnection() && !_isSignalRConnected.value) {
                Log.d("KdsLog", "Internet restored - restarting SignalR connection")
                myLogger.info("Internet restored - restarting SignalR connection")
                restartSignalRConnection()
            }
            // Tickets are fetched 5 seconds after connectivity returns: 3 seconds before the
            // SignalR check and 2 seconds more.
            kotlinx.coroutines.delay(2000)
            fetchTickets()
        }
    }

    private fun handleInternetLost() {
        Log.d("KdsLog", "Internet lost")
        myLogger.error("Internet lost")
        showUserMessage(R.string.there_is_no_internet_connection)
    }

    /**
     * runBlocking blocks the calling thread until the initial preferences are loaded and applied.
     */
    fun getUserPreferencesFromDataStoreSync() = runBlocking {
        setSettings(userPreferencesRepository.getInitialPreferences())
    }
}

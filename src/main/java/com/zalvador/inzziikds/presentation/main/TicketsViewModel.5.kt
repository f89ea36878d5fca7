package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.remote.models.ticketLineChangedSignalDtoFromJson
import com.zalvador.inzziikds.data.signalr.SignalREvent
import com.zalvador.inzziikds.data.signalr.SignalREventType
import com.zalvador.inzziikds.data.signalr.SignalRService
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.parseTicketSignal
import com.zalvador.inzziikds.peripherals.eposprinter.PrinterManager
import com.zalvador.inzziikds.peripherals.sunmicloud.SunmiCloudPrinterWrapper
import com.zalvador.inzziikds.utils.MessagesUtils
import com.zalvador.inzziikds.utils.getAndroidVersion
import com.microsoft.signalr.HubConnectionState
import java.util.Timer
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TicketsViewModel
    constructor(
        private val signalRService: SignalRService,
    ) : ViewModel() {
        private var currentPagingSource: PagingSource<*, *>? = null
        private var signalRFlowRestartAttempts = 0
        private var signalRJob: Job? = null
        private val _isInternetConnected: MutableStateFlow<Boolean>
        private val _isSignalRConnected: MutableStateFlow<Boolean>
        private val _signalRConnectionState: MutableStateFlow<HubConnectionState>
        private val _signalREvents: MutableStateFlow<SignalREvent?>
        private val _connectivityStatus: MutableStateFlow<ConnectivityStatus>
        private val autoStartTicketsTimer: Timer
        private val autoDoneTicketsTimer: Timer
        private val autoTakenTicketsTimer: Timer
        private val printerManager: PrinterManager
        private val delayedOrdersHandler: CoroutineScope

        enum class ConnectivityStatus {
            CONNECTED,
            NO_SIGNALR,
            NO_INTERNET,
        }

        private suspend fun launchSignalRFlow() {
            var isRetry = false
            // Loops until the token is empty; the only exits are the two breaks, or cancellation
            // rethrown from the catch below. Backoff restarts from 2 s once the connection reports
            // CONNECTED, which zeroes the counter.
            while (true) {
                if (isRetry) {
                    Log.d("kdsdebug", "Retrying SignalR connection...")
                    myLogger.info("Retrying SignalR connection...")
                }
                try {
                    Log.d("kdsdebug", "Starting SignalR flow... (attempt ${signalRFlowRestartAttempts + 1})")
                    myLogger.info("Starting SignalR flow... (attempt ${signalRFlowRestartAttempts + 1})")

                    // Collect events until the flow completes
                    signalRService
                        .startConnection(
                            KdsApplication.baseUrl,
                            settings.hardwareUniqueId,
                            myLogger,
                        ).collect { event ->
                            handleSignalREvent(event)
                        }

                    Log.d("kdsdebug", "SignalR flow completed normally")
                    myLogger.info("SignalR flow completed normally")
                    // Counted before the delay is computed, so the first wait is 2^1 = 2 s, not
                    // 2^0 = 1 s.
                    signalRFlowRestartAttempts++

                    if (shouldRestartSignalRFlow()) {
                        val delaySeconds = calculateFlowRestartDelay()
                        Log.d("kdsdebug", "Waiting $delaySeconds seconds before restarting flow...")
                        myLogger.info("Waiting $delaySeconds seconds before restarting flow...")
                        delay(delaySeconds * 1000L)
                        // Normal completion is not logged as a retry; only the error path sets
                        // isRetry.
                        isRetry = false
                    } else {
                        break
                    }
                } catch (e: CancellationException) {
                    // Let cancellation propagate
                    throw e
                } catch (e: Exception) {
                    Log.e("kdsdebug", "SignalR flow error: ${e.message}")
                    myLogger.error("SignalR flow error: ${e.message}")
                    // Marked disconnected before the backoff, so the status reads NO_SIGNALR (or
                    // NO_INTERNET) during the whole wait.
                    _signalRConnectionState.value = HubConnectionState.DISCONNECTED
                    _isSignalRConnected.value = false
                    updateConnectivityStatus()

                    signalRFlowRestartAttempts++

                    if (shouldRestartSignalRFlow()) {
                        val delaySeconds = calculateFlowRestartDelay()
                        Log.d("kdsdebug", "Waiting $delaySeconds seconds before retrying...")
                        myLogger.info("Waiting $delaySeconds seconds before retrying...")
                        delay(delaySeconds * 1000L)
                        isRetry = true
                    } else {
                        break
                    }
                }
            }

            Log.d("kdsdebug", "Max flow restart attempts reached: $signalRFlowRestartAttempts")
            myLogger.error("Max flow restart attempts reached: $signalRFlowRestartAttempts")
        }

        private fun shouldRestartSignalRFlow(): Boolean = settings.token.isNotEmpty()

        // Attempts 1, 3, 5 give 2, 8, 32 s; from 6 on, 2^6 = 64 is capped to 60 s.
        private fun calculateFlowRestartDelay(): Long {
            // Exponential backoff in seconds, capped at 60
            return min(2.0.pow(signalRFlowRestartAttempts.toDouble()).toLong(), 60L)
        }

        // The event is published before validation, so events later dropped for a missing id still
        // reach _signalREvents. An exception thrown outside the inner try ends the collect in
        // launchSignalRFlow and goes through its error and backoff path.
        private fun handleSignalREvent(event: SignalREvent) {
            // Emit SignalR events for UI updates
            _signalREvents.value = event

            when (event.eventType) {
                SignalREventType.TICKET_NEW -> {
                    val ticketId =
                        event.ticketId ?: run {
                            // Returns from handleSignalREvent itself, not just the run block;
                            // events without an id are ignored.
                            return
                        }
                    myLogger.info("SignalR NewTicket: $ticketId")
                    Log.i("kdsdebug", "SignalR NewTicket: $ticketId")
                    getNewTicketFromServer(ticketId)
                }

                SignalREventType.TICKET_NEW_BATCH -> {
                    val ticketId =
                        event.ticketId ?: run {
                            return
                        }
                    myLogger.info("SignalR NewTicketBatch: $ticketId")
                    Log.i("kdsdebug", "NewTicketBatch: $ticketId")
                    getNewBatchTicketFromServer(ticketId)
                }

                SignalREventType.TICKET_CHANGED -> {
                    val ticketStatus =
                        event.ticketStatus ?: run {
                            return
                        }
                    // Parse or update failures for a changed ticket are only printed, so one bad
                    // payload does not end the SignalR collection.
                    try {
                        val ticketEntity = parseTicketSignal(ticketStatus)
                        myLogger.info("SignalR ticket changed: ${ticketEntity.ticketId} status - ${ticketEntity.ticketStatus}")
                        Log.i("kdsdebug", "KDS signalR ticket changed: ${ticketEntity.ticketId}")
                        when (ticketEntity.ticketStatus) {
                            KitchenTicketStatus.TAKEN_INTO_PROCCESSING -> {
                                updateLinkedJobStatusLocal(ticketEntity.transactionNumber, KitchenTicketStatus.TAKEN_INTO_PROCCESSING)
                            }

                            KitchenTicketStatus.DONE -> {
                                Log.i("kdsdebug", "KDS signalR updateTicketDoneDateTime: ${ticketEntity.ticketId}")
                                updateTicketDoneDateTime(ticketEntity)
                            }

                            else -> {
                                Log.i("kdsdebug", "KDS signalR updateKitchenTicketStatus: ${ticketEntity.ticketId}")
                                // A parsed signal with no status is skipped.
                                ticketEntity.ticketStatus?.let {
                                    updateKitchenTicketStatus(ticketEntity.ticketId, it)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                SignalREventType.TICKET_DELETED -> {
                    val ticketId =
                        event.ticketId ?: run {
                            return
                        }
                    myLogger.info("SignalR ticket deleted: $ticketId")
                    deleteOneJobLocal(ticketId)
                }

                SignalREventType.TICKET_LINE_CHANGED -> {
                    // Line-change data travels in the ticketStatus field as JSON; null or empty
                    // payloads are ignored.
                    val lineData =
                        event.ticketStatus ?: run {
                            return
                        }
                    if (lineData.isEmpty()) {
                        return
                    }

                    // Parsed outside any try, unlike TICKET_CHANGED.
                    val signalDto = lineData.ticketLineChangedSignalDtoFromJson()
                    myLogger.info("SignalR TicketLineChanged: ${signalDto.ticketId}")
                    Log.i("kdsdebug", "SignalR TicketLineChanged: ${signalDto.ticketId}")

                    saveKitchenItemStatus(
                        kitchenTicketId = signalDto.ticketId,
                        lineNumber = signalDto.lineNumber,
                        newStatus = signalDto.lineStatus,
                    )
                }

                SignalREventType.CONNECTION_STATE_CHANGED -> {
                    Log.d("kdsdebug", "SignalR: Connection state has changed")
                    myLogger.info("SignalR: Connection state has changed")
                }
            }
        }

        // A null state is ignored.
        private fun onSignalRConnectionChanged(state: HubConnectionState?) {
            state?.let {
                when (state) {
                    HubConnectionState.CONNECTED -> {
                        Log.d("kdsdebug", "SignalR connected successfully")
                        myLogger.info("SignalR connected successfully")
                        MessagesUtils.ShowToast("SignalR connected successfully!", 0)

                        // Reset flow restart attempts on successful connection
                        signalRFlowRestartAttempts = 0

                        // Load cached tickets when SignalR reconnects
                        fetchTickets()
                    }

                    HubConnectionState.DISCONNECTED -> {
                        Log.d("kdsdebug", "SignalR disconnected")
                        myLogger.info("SignalR disconnected")
                        MessagesUtils.ShowToast("SignalR disconnected!", 0)
                    }

                    HubConnectionState.CONNECTING -> {
                        Log.d("kdsdebug", "SignalR connecting...")
                        myLogger.info("SignalR connecting...")
                        MessagesUtils.ShowToast("SignalR connecting...", 0)
                    }
                }
            }
        }

        fun restartSignalRConnection() {
            Log.d("SignalR", "Restarting SignalR connection...")
            myLogger.info("Restarting SignalR connection...")

            // The old collection is cancelled before setup, so two collectors never run at the
            // same time.
            signalRJob?.cancel()
            signalRJob = null

            // Reset flow restart attempts
            signalRFlowRestartAttempts = 0
            setupSignalRConnection()
        }

        // Internet loss takes precedence: NO_INTERNET is reported even when SignalR is also down.
        private fun updateConnectivityStatus() {
            val newStatus =
                when {
                    !_isInternetConnected.value -> ConnectivityStatus.NO_INTERNET
                    !_isSignalRConnected.value -> ConnectivityStatus.NO_SIGNALR
                    else -> ConnectivityStatus.CONNECTED
                }

            _connectivityStatus.value = newStatus
            Log.d("Connectivity", "Connectivity Status updated: $newStatus")
            myLogger.info("Connectivity Status updated: $newStatus")
        }

        fun onAppResumed() {
            viewModelScope.launch {
                // Requires a non-empty token, the same condition that keeps the SignalR retry loop
                // running.
                if (shouldMaintainConnection()) {
                    // Check SignalR connection status
                    if (!_isSignalRConnected.value) {
                        Log.d("kdsdebug", "App resumed - reconnecting SignalR")
                        myLogger.info("App resumed - SignalR disconnected, attempting reconnect")
                        restartSignalRConnection()
                    }

                    // Tickets are fetched on every resume with a token, whether or not a reconnect
                    // was needed.
                    fetchTickets()
                }
            }
        }

        fun onAppShutdownStopPrinting() {
            printerManager.stopPrinting()
        }

        override fun onCleared() {
            super.onCleared()
            // viewModelScope is cancelled by the framework, but delayedOrdersHandler and the
            // Timers are separate and must be stopped here or they keep running after the
            // ViewModel is gone.
            signalRJob?.cancel()
            signalRService.cleanup()
            autoStartTicketsTimer.cancel()
            autoDoneTicketsTimer.cancel()
            autoTakenTicketsTimer.cancel()
            delayedOrdersHandler.cancel()
            printerManager.stopPrinting()
            currentPagingSource = null
            SunmiCloudPrinterWrapper.disconnect(KdsApplication.appContext)
        }

        private fun setupApplicationComponents() {
            // The logger must be created before myLogger is read from the application; every later
            // call here logs through it.
            KdsApplication.instance.createLogger(settings.branchOfficeId, settings.kdsName, settings.token)
            myLogger = KdsApplication.instance.logger
            myLogger.info("KDS.v.1.5.1 - build: 29")
            myLogger.info(getAndroidVersion())

            // The monitor is created, then its client is registered, and only then started, so no
            // loss or restore is reported before the callbacks exist.
            KdsApplication.instance.createLatencyMonitor(
                settings.netMonitorProperties.maxLatencyMs,
                settings.netMonitorProperties.checkIntervalMs,
            )
            KdsApplication.instance.createLatencyMonitorClient(
                myLogger,
                onNetworkLost = {
                    _isInternetConnected.value = false
                    updateConnectivityStatus()
                    _networkLostEvent.tryEmit(Unit)
                },
                onNetworkRestored = {
                    _isInternetConnected.value = true
                    updateConnectivityStatus()
                    viewModelScope.launch {
                        // Send health status to server when network is restored
                        sendHealthStatusToServer()

                        // Get any tickets we may have missed during the outage
                        // Random delay between 1 and 15 seconds
                        val delayMillis = (1000L..15000L).random()
                        delay(delayMillis)
                        getTicketsIfMissed()
                    }
                },
            )
            KdsApplication.instance.startLatencyMonitor()
        }

        private fun shouldMaintainConnection(): Boolean = settings.token.isNotEmpty()

        private fun startDelayedOrdersMonitoring() {
            // Runs in delayedOrdersHandler, not viewModelScope; it stops only when that scope is
            // cancelled in onCleared.
            delayedOrdersHandler.launch {
                // Check for expired delayed orders every minute
                delay(60000)
                while (true) {
                    checkForExpiredDelayedOrders()
                    delay(60000)
                }
            }
        }
    }

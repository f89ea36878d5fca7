/*
 * Runs the kitchen screen: it keeps a local ticket database in step with the server, shows the
 * tickets through paged flows, moves tickets through their statuses, and queues and drives their
 * printing. Settings are read synchronously from the stored preferences at start and then replaced
 * by a load from the cloud; most later work reads the `settings` property at the moment it runs,
 * so it follows the newest values. Tickets reach the database in two ways: full merges in
 * fetchTickets, which are started by timers, resume, hub reconnects and network restores, and
 * SignalR events for single tickets, batches, status changes and line changes. The paged flows
 * reload when Room or the code invalidates their paging source. Print requests only add or update
 * rows in the print job table, and the printer manager calls printTicketsFromDb to print those
 * rows in order.
 */
package com.zalvador.inzziikds.presentation.main

import android.bluetooth.BluetoothDevice
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import androidx.room.InvalidationTracker
import com.microsoft.signalr.HubConnectionState
import com.seldatec.loggerlib.Logger
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.configuration.models.ConfigurationPrinter
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.data.local.AppDatabase
import com.zalvador.inzziikds.data.local.mappers.kitchenTicketFromJson
import com.zalvador.inzziikds.data.local.mappers.toJson
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenItemEntity
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicketEntity
import com.zalvador.inzziikds.data.local.mappers.toPrintJob
import com.zalvador.inzziikds.data.local.models.ExtraKitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.getDoneTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.data.remote.mappers.subHeaderColorsEmpty
import com.zalvador.inzziikds.data.remote.mappers.toKitchenScreenSettings
import com.zalvador.inzziikds.data.remote.mappers.toSettings
import com.zalvador.inzziikds.data.remote.models.JsonSubHeaderColorsDto
import com.zalvador.inzziikds.data.remote.models.KitchenScreenSettings
import com.zalvador.inzziikds.data.remote.models.ticketLineChangedSignalDtoFromJson
import com.zalvador.inzziikds.data.signalr.SignalREvent
import com.zalvador.inzziikds.data.signalr.SignalREventType
import com.zalvador.inzziikds.data.signalr.SignalRService
import com.zalvador.inzziikds.domain.BtController
import com.zalvador.inzziikds.domain.KitchenPrinters
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketsLayoutOnScreen
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.local.models.KpPrintJob
import com.zalvador.inzziikds.domain.data.local.models.PrintJobStatus
import com.zalvador.inzziikds.domain.data.local.models.TypeOfRequestPrintJob
import com.zalvador.inzziikds.domain.data.remote.PutTicketStateToTakenResult
import com.zalvador.inzziikds.domain.data.remote.models.CompareListKitchenTickets
import com.zalvador.inzziikds.domain.data.remote.models.CompareListKitchenTicketsByDate
import com.zalvador.inzziikds.domain.data.remote.models.CompareListKitchenTicketsByUserOrder
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.Department
import com.zalvador.inzziikds.domain.data.remote.models.HoldBatch
import com.zalvador.inzziikds.domain.data.remote.models.JsonUpdateKitchenTicketLineDto
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import com.zalvador.inzziikds.domain.data.remote.models.TicketChangedSignalDto
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.domain.data.remote.models.UpdateKitchenTicketDto
import com.zalvador.inzziikds.domain.data.remote.models.consolidateBatchTickets
import com.zalvador.inzziikds.domain.data.remote.models.consolidateKitchenItems
import com.zalvador.inzziikds.domain.data.remote.models.consolidateTicketsInBatch
import com.zalvador.inzziikds.domain.data.remote.models.flattenKitchenTicketLines
import com.zalvador.inzziikds.domain.data.remote.models.parseTicketSignal
import com.zalvador.inzziikds.domain.data.remote.models.sortModifiersForLines
import com.zalvador.inzziikds.peripherals.eposprinter.Printer
import com.zalvador.inzziikds.peripherals.eposprinter.PrinterManager
import com.zalvador.inzziikds.peripherals.eposprinter.makers.TicketCreationSource
import com.zalvador.inzziikds.peripherals.eposprinter.utils.BluetoothHealthUtils
import com.zalvador.inzziikds.peripherals.eposprinter.utils.BluetoothUtil
import com.zalvador.inzziikds.peripherals.sunmicloud.PrintSunmiCloudKitchenDataMaker
import com.zalvador.inzziikds.peripherals.sunmicloud.SunmiCloudPrinterWrapper
import com.zalvador.inzziikds.pluStateManagement.data.remote.PluRepositoryImpl
import com.zalvador.inzziikds.pluStateManagement.domain.PluStatusReminderService
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import com.zalvador.inzziikds.presentation.main.autoPrintTicketOnArrival as autoPrintTicketOnArrivalSorted
import com.zalvador.inzziikds.utils.MessagesUtils
import com.zalvador.inzziikds.utils.getAndroidVersion
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.comparisons.then
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.math.pow
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Hilt builds this view model from its repositories, API service, Bluetooth controller and SignalR
 * service. Its init block starts every background loop, timer and connection, so creating it is
 * enough to bring the screen to life. It needs API level O (26). onCleared stops the parts that
 * are not tied to viewModelScope.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTime::class)
@RequiresApi(Build.VERSION_CODES.O)
@HiltViewModel
class TicketsViewModel @Inject constructor(
    internal val userPreferencesRepository: UserPreferencesRepository,
    private val kdsApiService: KdsApiServiceImpl,
    private val pluRepositoryImpl: PluRepositoryImpl,
    internal val kitchenPrintJobRepository: KitchenPrintJobRepository,
    private val database: AppDatabase,
    private val bluetoothController: BtController,
    private val printJobRepository: PrintJobRepository,
    internal val signalRService: SignalRService
) : ViewModel() {
    // Connectivity status enum for frontend
    enum class ConnectivityStatus {
        CONNECTED,        // Everything is working fine
        NO_SIGNALR,       // Internet is fine, but SignalR is not connected
        NO_INTERNET       // Internet is not connected
    }

    /**
     * Holds the auto-refresh loop. checkPeriodicallyForNewTickets cancels the old loop before it
     * starts a new one, so a change of settings replaces the loop instead of adding a second one.
     */
    private var checkPeriodicallyForNewTicketsJob: Job? = null
    /**
     * Set while printAll's coroutine runs and cleared in its finally block. A second printAll call
     * made during that time returns at once and does nothing.
     */
    private var printAllTickets = false
    /**
     * Set on the calling thread just before a fetch coroutine is launched, and cleared in that
     * coroutine's finally block. While it is set, fetchTickets returns without doing anything, so
     * a fetch asked for during another fetch is dropped, not queued.
     */
    private var fetchingTickets = false
    /**
     * Set by an auto-done timer tick just before its coroutine starts, and cleared when the
     * coroutine ends, whether or not it failed.
     */
    internal var autoDoneTicketsRunning = false
    /**
     * Guards clearDoneTicketsTable against re-entry. It is cleared as soon as the cleanup
     * coroutine has been launched, not when that coroutine finishes.
     */
    private var clearingDoneTickets = false
    /**
     * True only while a forward change to Ready is running, so repeated taps cannot start it
     * twice. Cleared in markTicketAsReady once its update finishes or fails.
     */
    internal var settingTicketsStatusToDone = false
    /**
     * Wall-clock milliseconds of the last manual refresh that was accepted. It starts at 0, so the
     * first tap always passes the 15 second window.
     */
    private var lastManualRefreshTime: Long = 0
    /**
     * Seconds until the soonest pickup order becomes due, as found while the active tickets are
     * mapped. 0 means that no one-shot refresh is planned. The timer task sets it back to 0 before
     * it fetches, so the next mapping pass can plan a refresh again.
     */
    private var nextRefreshMoment : Long = 0
    /**
     * Set first in setupApplicationComponents and replaced in fetchConnectedKdsSettings when the
     * name or the branch office changes. Reading it before setupApplicationComponents has run
     * throws UninitializedPropertyAccessException, so nothing that logs may run earlier in the
     * init order.
     */
    lateinit var myLogger: Logger
    /**
     * The source that the active-ticket pager's factory built most recently. Calling invalidate on
     * it makes the Pager ask the factory for a new source and reload every card. Settings changes,
     * reorders and KitchenItem table changes all reload the cards this way.
     */
    private var currentPagingSource: PagingSource<*, *>? = null
    /**
     * The pending one-shot refresh that setCallToRefresh planned. It is cancelled and replaced
     * each time a sooner refresh is needed.
     */
    private var scheduledTimerTask: TimerTask? = null
    private var scheduledTimer: Timer? = null
    /**
     * Counts how many times the SignalR flow has ended or failed since the last successful
     * connection or the last manual restart. It is the exponent of the restart backoff.
     */
    private var signalRFlowRestartAttempts = 0
    /**
     * The parent job of the connection observer and the flow loop. Cancelling it stops both of
     * them together.
     */
    private var signalRJob: Job? = null
    /**
     * The pause after the Sunmi cloud printer reports a ticket as printed and before the print is
     * reported as a success.
     */
    private val SUNMI_CLOUD_POST_COMMIT_DELAY_MS: Long = 2_000L

    // Internet connectivity state
    private val _isInternetConnected = MutableStateFlow(true)
    fun isInternetConnected(): StateFlow<Boolean> = _isInternetConnected

    // Emitted when the net monitor reports the connection lost
    private val _networkLostEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    // SignalR connections state
    internal val _isSignalRConnected = MutableStateFlow(false)
    val isSignalRConnected: StateFlow<Boolean> = _isSignalRConnected

    // Current SignalR connection state
    internal val _signalRConnectionState = MutableStateFlow<HubConnectionState?>(null)
    val signalRConnectionState: StateFlow<HubConnectionState?> = _signalRConnectionState

    // Latest SignalR event
    private val _signalREvents = MutableStateFlow<SignalREvent?>(null)
    val signalREvents: StateFlow<SignalREvent?> = _signalREvents

    // Combined connectivity status for frontend
    private val _connectivityStatus = MutableStateFlow(ConnectivityStatus.CONNECTED)
    val connectivityStatus: StateFlow<ConnectivityStatus> = _connectivityStatus

    /**
     * Compose state, so any composable that reads it recomposes after each assignment. The private
     * setter is used by setSettings and by loadSettingsFromCloudWithRetry. It is read from timer
     * threads and coroutines without any lock.
     */
    var settings: Settings by mutableStateOf(Settings())
        private set

    /**
     * The base UI state, without the values that the combined uiState flow adds. Code that reads
     * _uiState.value directly sees courses, stations and settings, but not the counts or the gui
     * values.
     */
    internal val _uiState = MutableStateFlow(UiState())

    /**
     * Replaced as a whole by setupDelayedOrdersFlow whenever the delayed-ticket query emits.
     */
    internal val _delayedOrders = MutableStateFlow<List<KitchenTicket>>(emptyList())
    val delayedOrders: StateFlow<List<KitchenTicket>> = _delayedOrders

    /**
     * The two synthetic totals cards that calcTotalTickets builds: pending totals at index 0 and
     * in-preparation totals at index 1.
     */
    private val _ticketsTotals = MutableStateFlow(emptyList<KitchenTicket>())

    /**
     * A live count from the database. WhileSubscribed() without a timeout stops the database
     * collection as soon as the last subscriber leaves, and 0 is shown until the first value
     * arrives.
     */
    private val _activeTickets = kitchenPrintJobRepository.getActiveCountObserve().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        0
    )

    /**
     * The number of tickets that printAll still has to print, shown to the user. It counts down to
     * 0 as the prints are made.
     */
    private val _printAllTickets = MutableStateFlow<Int>(0)

    /**
     * Each java.util.Timer runs its tasks on its own background thread. setupAutoTimers gives each
     * timer its task, and onCleared cancels all three.
     */
    private val autoStartTicketsTimer = Timer()
    private val autoDoneTicketsTimer = Timer()
    private val autoTakenTicketsTimer = Timer()
    /**
     * The printer manager is given printTicketsFromDb as its callback, so the periodic print queue
     * runs inside this view model.
     */
    val printerManager = PrinterManager(printerManagerCallback())

    private val pluStatusReminderService = PluStatusReminderService(pluStatusCallback())

    /**
     * Only the latest restore is acted on. Each new restore cancels the wait of the previous one.
     */
    private var internetRestoredJob: Job? = null

    //Orders Timing
    private val delayedOrdersHandler = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Maps a ticket id to the job that will reactivate that ticket. It is a concurrent map because
     * the entries are removed from IO coroutines.
     */
    private val activeDelayedJobs = ConcurrentHashMap<Long, Job>()

    // To manage ticket swapping: one permit, so only one move runs at a time.
    private val swappingTicketsSemaphore = Semaphore(1)

    // To keep track of ongoing manual updates
    private val pendingUpdates = mutableStateMapOf<Long, Pair<KitchenTicketStatus, KitchenTicketStatus>>()

    // State for optimistic updates
    private val _optimisticUpdatesFlow = MutableStateFlow<Map<Long, KitchenTicketStatus>>(emptyMap())
    val optimisticUpdatesFlow = _optimisticUpdatesFlow.asStateFlow()

    /**
     * The last status seen for each ticket id while the active tickets are mapped.
     * updateOrderStatus reads it as the status before a change.
     */
    private val _ticketStatusMap = MutableStateFlow<Map<Long, KitchenTicketStatus>>(emptyMap())
    private val ticketStatusMap: StateFlow<Map<Long, KitchenTicketStatus>> = _ticketStatusMap.asStateFlow()

    /**
     * Kotlin runs property initialisers and init blocks in textual order. The properties declared
     * below this block, from _messageIds down to _disabledItems, are therefore not yet set while
     * initializeViewModel runs, and code that this call reaches synchronously must not read them.
     */
    init {
        initializeViewModel()
    }

    /**
     * A queue of string resource ids waiting to be shown. The UI removes each one with
     * setMessageShown after showing it.
     */
    private val _messageIds = MutableStateFlow<List<Int>>(emptyList())
    val messageIds: StateFlow<List<Int>> = _messageIds.asStateFlow()


    private val processedHoldBatches = MutableStateFlow<List<HoldBatch>>(ArrayList())
    /**
     * Rows from the extra-ticket table. They carry a priority per transaction number. The list is
     * reloaded on every PagingData emission, before processPagingData reads it for that emission.
     */
    private var extraKitchenTicketData = emptyList<ExtraKitchenTicketEntity>()

    /**
     * cachedIn shares one pager among all collectors and keeps the loaded pages across
     * configuration changes, so recreating a screen does not start a new query.
     */
    private val _listTicketsFlow: Flow<PagingData<KitchenTicket>> = createPagingFlow()
        .onEach { }
        .cachedIn(viewModelScope)
    internal val listTickets = _listTicketsFlow

    internal val doneHoldBatches = MutableStateFlow<List<HoldBatch>>(ArrayList())

    /**
     * Done tickets, in pages of 1000 without placeholders. Each invalidation makes the factory
     * build a new source, and onStart clears doneHoldBatches every time the flow starts to be
     * collected.
     */
    internal val listTicketsDone = Pager(
            // Configure how data is loaded by passing additional properties to
            // PagingConfig, such as prefetchDistance.
            PagingConfig(pageSize = 1000, enablePlaceholders = false),
            pagingSourceFactory = {
                kitchenPrintJobRepository.getPagedDoneItemsInDescendingOrderOfDoneDateTime()
            }
        ).flow
        .onStart {
            doneHoldBatches.value = arrayListOf()
        }
        .doneTicketsMapFlow()
        .cachedIn(viewModelScope)

    internal val takenHoldBatches = MutableStateFlow<List<HoldBatch>>(ArrayList())

    /**
     * The same structure as the done list, for taken tickets, ordered by the time they were taken.
     * Its takenHoldBatches are cleared when collection starts.
     */
    internal val listTicketsTaken = Pager(
            // Configure how data is loaded by passing additional properties to
            // PagingConfig, such as prefetchDistance.
            PagingConfig(pageSize = 1000, enablePlaceholders = false),
            pagingSourceFactory = {
                kitchenPrintJobRepository.getPagedTakenItemsInDescendingOrderOfTakenDateTime()
            }
        ).flow
        .onStart {
            takenHoldBatches.value = arrayListOf()
        }
        .takenTicketsMapFlow()
        .cachedIn(viewModelScope)

    private val _guiValues = MutableStateFlow(GuiValues())
    /**
     * A live count of done tickets. It stops the database collection when no one subscribes and
     * shows 0 until the first value arrives.
     */
    private val _doneTickets = kitchenPrintJobRepository.getDoneCountObserve().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        0
    )
    private val _takenTickets = kitchenPrintJobRepository.getTakenCountObserve().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        0
    )
    /**
     * combine has typed overloads for at most five flows, so the eight sources are nested: the
     * inner combine merges five of them and the outer combine adds three more. Any source that
     * emits produces a new UiState copy. WhileSubscribed(5000) keeps the upstream alive for 5 s
     * after the last collector leaves, so a quick screen rotation does not restart it.
     */
    internal val uiState = combine(
        combine(
            _uiState, _guiValues, _activeTickets, _ticketsTotals, _printAllTickets
        ) { uiStateValues, guiValues, activeTickets, totals, printAllTickets ->
            uiStateValues.copy(
                guiValues = guiValues,
                activeTickets = activeTickets,
                ticketsTotals = totals,
                printAllTickets = printAllTickets
            )
        },
        _delayedOrders, _doneTickets, _takenTickets
    ) {
        uiStateValues,
        delayedOrders,
        doneTickets,
        takenTickets
        ->
        uiStateValues.copy(
            delayedOrders = delayedOrders,
            doneTickets = doneTickets,
            takenTickets = takenTickets
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        UiState()
    )

    private val _btState = MutableStateFlow(BluetoothUiState())
    /**
     * Puts the controller's scanned and paired device lists into the Bluetooth UI state. The
     * initial value is _btState's value at construction, which has empty lists until the
     * controller emits.
     */
    private val btState = combine(
        bluetoothController.scannedDevices,
        bluetoothController.pairedDevices,
        _btState
    ) { scannedDevices, pairedDevices, state ->
        state.copy(
            scannedDevices = scannedDevices,
            pairedDevices = pairedDevices,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        _btState.value
    )

    private val _showReminder = MutableStateFlow(false)
    internal val showReminder: StateFlow<Boolean> =  _showReminder

    private val _disabledItems = MutableStateFlow<List<Plu>>(emptyList())

    /**
     * Registers a Room invalidation observer on the KitchenItem table. Any write to item lines
     * then reloads the active-ticket cards, even when no ticket row changed.
     */
    private fun observeKitchenItemChanges() {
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
                awaitCancellation()
            } finally {
                database.invalidationTracker.removeObserver(observer)
            }
        }
    }

    /**
     * Applies a status change at once in the optimistic map and saves it in the background. For
     * example, take ticket 12, last seen as Preparing, with Ready asked for: pendingUpdates[12]
     * becomes (Preparing, Ready) and the optimistic map gets 12 to Ready. Then up to three cloud
     * saves run 50 ms apart, and the local row is written only if one of them succeeds. The
     * optimistic entry is removed in every case, so after a failure the card falls back to its
     * stored status.
     */
    fun updateOrderStatus(kitchenTicket: KitchenTicket, newStatus: KitchenTicketStatus) {
        val ticketId = kitchenTicket.id
        val currentStatusFromPagingData = getCurrentStatusFromPagingData(ticketId)
        val previousOptimisticStatus = _optimisticUpdatesFlow.value[ticketId]
        // An unconfirmed earlier request for the same ticket takes precedence over the paged
        // status, so two quick taps compare against the status asked for last. A ticket that was
        // never mapped counts as Pending.
        val previousStatus = previousOptimisticStatus ?: currentStatusFromPagingData

        // A request for the status the ticket already has, or for the one already being saved,
        // returns before any state is touched.
        if (previousStatus == newStatus) return

        pendingUpdates[ticketId] = Pair(previousStatus, newStatus)

        _optimisticUpdatesFlow.update { current ->
            current + (ticketId to newStatus)
        }

        // Persist the new status in the background
        viewModelScope.launch {
            var retryCount = 3
            var success = false

            try {
                // Try to save the new status in the cloud with retry logic
                while (retryCount > 0) {
                    // A false result uses up one of the three tries. An exception leaves the loop
                    // at once and goes to the catch, so the remaining tries are skipped.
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
                // The database is written only after the server has accepted the status, so a
                // failed save leaves the stored status unchanged.
                if (success)
                //update local db
                    kitchenPrintJobRepository.updateKitchenTicketStatus(ticketId, newStatus.value)

            } catch (e: Exception) {
                // Failures are dropped; the optimistic state is cleared below
            } finally {
                // This cleanup runs after success, failure or exception alike. If it were missing,
                // a failed ticket would stay shown in the status it was asked for.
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

    /**
     * Reads the status map that the paging pass fills, not the PagingData itself. It returns
     * Pending for an id that has not been mapped yet.
     */
    private fun getCurrentStatusFromPagingData(ticketId: Long): KitchenTicketStatus {
        val statusMap = ticketStatusMap.value

        val status = statusMap[ticketId]
        if (status != null) {
            return status
        }
        return KitchenTicketStatus.Pending
    }

    /**
     * Runs once from init, and the order of its steps matters. The synchronous preference read
     * must come before setupApplicationComponents, which builds the logger and the latency monitor
     * from those settings. The logger must exist before the printing check below, which logs when
     * printing is off. The cloud load, SignalR and the timers only launch work that runs later.
     */
    private fun initializeViewModel() {
        // Launches removal of done-ticket rows whose ticket is gone, and returns at once.
        clearDoneTicketsTable()
        clearPrintJobsOlderThan24Hours()
        getUserPreferencesFromDataStoreSync()
        // The Settings page and the cloud load write the stored settings; the pages read them from
        // here. The value current at the start is the one just read. A change starts the print
        // queue and the auto-refresh as set, and rebuilds the cards shown.
        viewModelScope.launch {
            userPreferencesRepository.settings.drop(1).collect {
                setSettings(it); updateSettings(it)
                if (it.deviceConfig.printingEnabled()) printerManager.startPeriodicPrinting()
                checkPeriodicallyForNewTickets()
                currentPagingSource?.invalidate()
            }
        }
        // This creates myLogger. Every step after it may log.
        setupApplicationComponents()
        loadSettingsFromCloud()
        // Decided once, from the settings read synchronously at start. The cloud load finishes
        // later, and the preferences collector above starts printing again if the stored settings
        // change. When printing is off, the print job table is emptied, so old requests do not
        // print once printing is switched back on.
        if (settings.deviceConfig.printingEnabled()) {
            printerManager.startPeriodicPrinting()
        } else {
            myLogger.info("Printing is disabled!")
            Log.i("KdsLog", "Printing is disabled!")
            deletePrintQueue()
        }
        // The delayed-order check, the auto timers, SignalR and the auto-refresh loop all read
        // `settings` each time they run, so they pick up the cloud settings once those are set.
        startDelayedOrdersMonitoring()
        setupAutoTimers()
        setupSignalRConnection()
        checkPeriodicallyForNewTickets()
        observeKitchenItemChanges()
        setupDelayedOrdersFlow()
        // Checks the reminder times every 10 s. The loop ends only when viewModelScope is
        // cancelled.
        viewModelScope.launch {
            while (true) {
                checkSchedule()
                delay(10_000) // check every 10 seconds
            }
        }
    }

    /**
     * Stores the reported state, derives the screen status from it, and then starts the restore or
     * loss handling.
     */
    fun setIsInternetConnected(value: Boolean) {
        _isInternetConnected.update { value }
        Log.i("KdsLog", "Internet connected $value")
        myLogger.info("Internet connected $value")
        updateConnectivityStatus()

        if (value) {
            handleInternetRestored()
        } else {
            handleInternetLost()
        }
    }

    /**
     * Each restore cancels the wait of the previous one, so a flapping connection leads to one
     * reconnect and one fetch, timed from the last restore. The hub is restarted after 3 s only if
     * a token exists and the hub is down. The fetch follows 2 s later in every case, and
     * fetchTickets itself refuses it if the internet is marked down again.
     */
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
            kotlinx.coroutines.delay(2000)
            fetchTickets()
        }
    }

    /**
     * Logs the loss and queues the no-internet message for the UI.
     */
    private fun handleInternetLost() {
        Log.d("KdsLog", "Internet lost")
        myLogger.error("Internet lost")
        showUserMessage(R.string.there_is_no_internet_connection)
    }

    /**
     * runBlocking blocks the calling thread, the main thread when called from init, until the
     * preferences are read. `settings` therefore holds stored values before the logger and the
     * monitor are created.
     */
    fun getUserPreferencesFromDataStoreSync() = runBlocking {
        setSettings(userPreferencesRepository.getInitialPreferences())
    }

    /**
     * Loads everything the screen needs from the cloud in order: the screen record, the linked KDS
     * names, the write-the-rest flag, departments, courses, stations, and then the settings. Each
     * fetch helper catches its own failure, so one failed lookup does not stop the others. A
     * failure of fetchSettings or of the later steps lands in the catch, which sets the settings
     * state to Error and shows a toast.
     */
    fun loadSettingsFromCloud() {
        viewModelScope.launch {
            try {
                fetchConnectedKdsSettings()
                fetchKDSNamesWithLinkedKPs()
                val includeItemsInPrinterSummary = fetchWriteTheRestOfTheOrderInKitchenTicket()
                fetchDepartments()
                fetchCourses()
                fetchStations()
                val kitchenScreenSettings = kdsApiService.fetchSettings(getSettings().hardwareUniqueId)
                // Records whether default colours had to be filled in, so that
                // loadSettingsFromCloudNested can write them back to the cloud.
                var ticketCardPropertiesAreEmpty = false
                // When the cloud has no light sub-header colours, the defaults of
                // JsonSubHeaderColorsDto are used. The other settings are copied over unchanged.
                val ticketProperties =
                    if (subHeaderColorsEmpty(kitchenScreenSettings.ticketCardProperties.subHeaderColorsLight)) {
                        ticketCardPropertiesAreEmpty = true
                        KitchenScreenSettings(
                            kitchenScreenSettings.languageCode,
                            kitchenScreenSettings.deviceConfig,
                            kitchenScreenSettings.ticketsLayoutOnScreen,
                            kitchenScreenSettings.ticketCardProperties.copy(
                                subHeaderColorsLight = JsonSubHeaderColorsDto()
                            )) }
                    else kitchenScreenSettings

                // When the cloud has no dark sub-header colours, six fixed colour pairs are used,
                // with white as the second colour of each pair. The result of the light check
                // above is the input, so both fills can apply.
                val ticketProperties2 =
                    if (subHeaderColorsEmpty(ticketProperties.ticketCardProperties.subHeaderColorsDark)) {
                        ticketCardPropertiesAreEmpty = true
                        KitchenScreenSettings(
                            ticketProperties.languageCode,
                            ticketProperties.deviceConfig,
                            ticketProperties.ticketsLayoutOnScreen,
                            ticketProperties.ticketCardProperties.copy(
                                subHeaderColorsDark = JsonSubHeaderColorsDto(
                                    Color(0xFF735B50),
                                    Color.White,

                                    Color(0xFF1D5750),
                                    Color.White,

                                    Color(0xFF276E8F),
                                    Color.White,

                                    Color(0xFFB36B00),
                                    Color.White,

                                    Color(0xFF45734C),
                                    Color.White,

                                    Color(0xFF8F5C8E),
                                    Color.White
                                )))
                    }
                    else ticketProperties


                // Builds Settings from the cloud values, and the copy below puts the locally held
                // identity fields back. autoRefreshInterval and netMonitorProperties come from the
                // current local settings, so the local values of these two win over the cloud.
                val settings = ticketProperties2.toSettings(
                    hardwareUniqueId = getSettings().hardwareUniqueId,
                    token = getSettings().token,
                    kdsName = getSettings().kdsName,
                    branchOfficeId = getSettings().branchOfficeId,
                    writeTheRestOfTheOrderInKitchenTicket = includeItemsInPrinterSummary,
                    kitchenPrinters = getSettings().kitchenPrinters,
                )

                val autoRefreshInterval = getSettings().deviceConfig.autoRefreshInterval
                val rememberedNetmonitoring = getSettings().netMonitorProperties

                val settingsObject = settings.copy(
                    hardwareUniqueId = getSettings().hardwareUniqueId,
                    token = getSettings().token,
                    kdsName = getSettings().kdsName,
                    branchOfficeId = getSettings().branchOfficeId,
                    writeTheRestOfTheOrderInKitchenTicket = includeItemsInPrinterSummary,
                    kitchenPrinters = getSettings().kitchenPrinters,
                    deviceConfig = settings.deviceConfig.copy(autoRefreshInterval = autoRefreshInterval),
                    netMonitorProperties = rememberedNetmonitoring
                )

                // setSettings updates the Compose state, and updateSettings copies the same value
                // into _uiState for the pages that read it there.
                setSettings(settingsObject)
                updateSettings(getSettings())
                // Runs in a coroutine of its own, so this load goes on to the status update and
                // the fetch without waiting for the preferences write or the cloud write-back.
                viewModelScope.launch {
                    loadSettingsFromCloudNested(includeItemsInPrinterSummary, ticketCardPropertiesAreEmpty)
                }

                // Must come before the fetch below, because fetchTickets returns without doing
                // anything while the settings state is Loading.
                _uiState.update { it.copy(settingsState = SettingsState.Success)}
                // The fetches asked for while the settings were loading (on resume, on the hub's
                // connection) were refused: fetch the tickets now.
                fetchTickets()

                MessagesUtils.ShowToast("Settings loaded from the cloud!", Toast.LENGTH_SHORT)

                // Can show the PLU reminder and switch to its page when some PLUs are disabled.
                getDisabledPlus()
            } catch (e: Exception) {
                _uiState.update { it.copy(settingsState = SettingsState.Error(e.message)) }

                Log.i("jordan", "loadSettings from cloud exception")

                MessagesUtils.ShowToast("Could not load the settings from the cloud!", Toast.LENGTH_SHORT)
            }
        }
    }

    // update the settings
    fun updateSettings(settings: Settings) {
        _uiState.update { it.copy(settings = settings) }
    }

    // method to set the selected ticket
    fun setSelectedTicket(t: KitchenTicket?) {
        _uiState.update { it.copy(ticketSelectedByContextMenu = t) }
    }

    // method to clear the selected ticket
    fun clearSelectedTicket() {
        _uiState.update { it.copy(ticketSelectedByContextMenu = null) }
    }

    /**
     * Appends the id, so the same message can be queued more than once.
     */
    fun showUserMessage(messageId: Int) {
        _messageIds.update { ids -> ids + messageId }
    }

    fun showViewModelMessage() {
        _messageIds.update { ids -> ids + R.string.there_is_no_internet_connection }
    }

    /**
     * Removes every occurrence of the id, so a message queued twice disappears on the first call.
     */
    fun setMessageShown(messageId: Int) {
        _messageIds.update { ids -> ids.filter { it != messageId } }
    }

    // Replaces any pending refresh with a one-shot ticket fetch after refreshMoment seconds
    private fun setCallToRefresh(refreshMoment: Long) {
        val currentTime = Clock.System.now()
        val nextCheckTime = currentTime.plus(refreshMoment, DateTimeUnit.SECOND,
            TimeZone.currentSystemDefault())

        val callTime = nextCheckTime.toLocalDateTime(TimeZone.currentSystemDefault())

        // A cancelled java.util.Timer cannot schedule again, so the old task and the old timer are
        // cancelled and a new Timer is made on every call.
        scheduledTimerTask?.cancel()
        scheduledTimerTask = null
        scheduledTimer?.cancel()

        val timer = Timer()
        scheduledTimer = timer

        val task = object : TimerTask() {
            override fun run() {
                // Reset before the fetch, so the mapping pass that follows the fetch can plan the
                // next refresh from scratch.
                nextRefreshMoment = 0
                fetchTickets()
            }
        }

        // The delay is given in seconds and converted to milliseconds. For refreshMoment 90, the
        // task runs after 90,000 ms on the timer's thread, and fetchTickets then launches its work
        // on viewModelScope.
        timer.schedule(task, refreshMoment * 1000)
        scheduledTimerTask = task
    }

    /**
     * Maps stored ticket rows to display tickets. PagingData.map and filter are lazy, so each
     * item's work runs as Paging presents it: the status map is recorded, a refresh may be
     * planned, the lines are read from the database or the server, and tickets that have no lines
     * anywhere are dropped.
     */
    internal fun processPagingData(pagingData: PagingData<KitchenTicketEntity>): PagingData<KitchenTicket> {
        processedHoldBatches.value = mutableListOf()

        // Computed once per PagingData: now plus the average preparation time in minutes, or plus
        // 20 minutes when that setting is -1.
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
                val kitchenTicket = entity.toKitchenTicket(
                    priorityValue = entityFromExtra?.priority
                )
                updateStatusMap(kitchenTicket.id, kitchenTicket.status)

                // Only without auto-refresh does the screen plan its own refresh, for the moment
                // the next pickup order is due. For example, with remaining durations of 300 and
                // 120 seconds met in that order, the first sets nextRefreshMoment to 300 and plans
                // a refresh. The second is smaller, so it replaces that plan with one for 120 s.
                if (!settings.deviceConfig.autoRefresh) {
                    val remainingDuration =
                        kitchenTicket.getDurationBeforePreparationZoneForOnlineOrder(currentActivationMomentForPickupOrder)

                    if (remainingDuration > 0) {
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

                // Reads the ticket's lines from the database for every item mapped, so a page of n
                // tickets costs n detail queries.
                val details = kitchenPrintJobRepository.getDetails(entity.id)
                val lines = details
                    .map { item ->
                        item.toKitchenItem()
                    }.toMutableList()

                if (lines.any()) {
                    // Modifiers are placed under their lines first, and then the lines are sorted
                    // and grouped with the order-card flags, the courses, stations and linked KDS
                    // names, and the consolidation setting.
                    kitchenTicket.copy(
                        lines = kitchenTicket.sortItems(
                            kitchenTicket.sortModifiersForLines(lines).toMutableList(),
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
                } else {
                    myLogger.info("Paging tickets from DB: ticket with receiptNumber: ${kitchenTicket.receiptNumber} has no items in DB")

                    myLogger.info("Paging tickets from DB: get ticket with receiptNumber: ${kitchenTicket.receiptNumber} from server")

                    // A network call made inside the paging transform, used when the database has
                    // no lines for the ticket. The lines fetched here are shown but not stored.
                    val updatedTicket =
                        kdsApiService.getTicket(settings.hardwareUniqueId, kitchenTicket.id)

                    if (updatedTicket.lines?.isNotEmpty() == true) {
                        kitchenTicket.copy(
                            lines = kitchenTicket.sortItems(
                                updatedTicket.sortModifiersForLines(
                                    ArrayList(updatedTicket.lines)
                                ).toMutableList(),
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
     * The factory runs again on every invalidation and reads `settings` each time, so a new status
     * set or preparation time applies on the next reload. With keepDoneTicketsOnScreen, Ready and
     * ReadyToBeTaken tickets stay among the active cards. Both time bounds are passed as epoch
     * milliseconds.
     */
    private fun createPagingFlow(): Flow<PagingData<KitchenTicket>> {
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
                    statuses = statuses, nowPlusXMinutes = earlierTime.toEpochMilliseconds(),
                    currentTime = now.toEpochMilliseconds()
                ).also { currentPagingSource = it }
            }
        ).flow.onEach {
            // onEach sits upstream of map, so the extra rows are reloaded before processPagingData
            // reads them for the same emission.
            extraKitchenTicketData = kitchenPrintJobRepository.getAllExtraTickets()
        }.onStart {
            processedHoldBatches.value = mutableListOf()
        }
        return pagingFlow.map { pagingData -> processPagingData(pagingData) }
    }

    /**
     * These getters return the shared cached flows, so calling them again starts no new pager.
     */
    fun getListTickets(): Flow<PagingData<KitchenTicket>> {
        return listTickets
    }

    fun getListTicketsDone(): Flow<PagingData<KitchenTicket>> {
        return listTicketsDone
    }

    fun getListTicketsTaken(): Flow<PagingData<KitchenTicket>> {
        return listTicketsTaken
    }

    fun getUiState(): StateFlow<UiState> {
        return uiState
    }

    fun getBtState(): StateFlow<BluetoothUiState> {
        return btState
    }

    fun getShowReminder(): StateFlow<Boolean> {
        return showReminder
    }

    /**
     * The observer runs in a child coroutine because launchSignalRFlow suspends for as long as the
     * connection lasts. Both children sit under signalRJob, so a restart cancels both before new
     * ones start.
     */
    private fun setupSignalRConnection() {
        signalRJob?.cancel()
        signalRJob = viewModelScope.launch {
            launch{
                observeSignalR(
                )
            }
            launchSignalRFlow()
        }
    }

    /**
     * Collects hub events until the flow ends or fails, then restarts it after an exponential
     * backoff for as long as a token exists. With an empty token the loop breaks and the final log
     * is written. isRetry affects only the log lines.
     */
    private suspend fun launchSignalRFlow() {
        var isRetry = false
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
                // A flow that ends normally also counts as an attempt, so repeated clean ends back
                // off just like errors do.
                signalRFlowRestartAttempts++

                if (shouldRestartSignalRFlow()) {
                    val delaySeconds = calculateFlowRestartDelay()
                    Log.d("kdsdebug", "Waiting $delaySeconds seconds before restarting flow...")
                    myLogger.info("Waiting $delaySeconds seconds before restarting flow...")
                    delay(delaySeconds * 1000L)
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
                // After a failure, the flags are marked down and the screen status is recomputed
                // before the wait.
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

    /**
     * 2 to the power of the attempt count, capped at 60 s. Attempts 1, 2, 3, 5 and 6 give 2, 4, 8,
     * 32 and then 60 s instead of 64.
     */
    private fun calculateFlowRestartDelay(): Long {
        // Exponential backoff in seconds, capped at 60
        return min(2.0.pow(signalRFlowRestartAttempts.toDouble()).toLong(), 60L)
    }

    /**
     * Runs inside the flow's collect, so each event is handled before the next one is read.
     * Handlers that need the network or the database launch their own coroutines. An event whose
     * needed payload is null is published to signalREvents and then ignored.
     */
    private fun handleSignalREvent(event: SignalREvent) {
        // Emit SignalR events for UI updates
        _signalREvents.value = event

        when (event.eventType) {
            SignalREventType.TICKET_NEW -> {
                val ticketId =
                    event.ticketId ?: run {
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
                try {
                    // Parsing may throw on a malformed payload. The catch below then logs the
                    // stack trace and drops the event.
                    val ticketEntity = parseTicketSignal(ticketStatus)
                    myLogger.info("SignalR ticket changed: ${ticketEntity.ticketId} status - ${ticketEntity.ticketStatus}")
                    Log.i("kdsdebug", "KDS signalR ticket changed: ${ticketEntity.ticketId}")
                    when (ticketEntity.ticketStatus) {
                        // A ticket taken into processing is updated through its transaction
                        // number, which touches every job linked to that transaction and not only
                        // this ticket id.
                        KitchenTicketStatus.TAKEN_INTO_PROCCESSING -> {
                            updateLinkedJobStatusLocal(ticketEntity.transactionNumber, KitchenTicketStatus.TAKEN_INTO_PROCCESSING)
                        }

                        // Done on the server becomes Ready locally, together with the server's
                        // done time.
                        KitchenTicketStatus.DONE -> {
                            Log.i("kdsdebug", "KDS signalR updateTicketDoneDateTime: ${ticketEntity.ticketId}")
                            updateTicketDoneDateTime(ticketEntity)
                        }

                        else -> {
                            Log.i("kdsdebug", "KDS signalR updateKitchenTicketStatus: ${ticketEntity.ticketId}")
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
                val lineData =
                    event.ticketStatus ?: run {
                        return
                    }
                // An empty line payload is dropped before it is parsed.
                if (lineData.isEmpty()) {
                    return
                }

                val signalDto = ticketLineChangedSignalDtoFromJson(lineData)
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

    /**
     * Called with each hub state. On CONNECTED the backoff counter is reset and a full fetch
     * merges anything that changed while the hub was down. A toast duration of 0 is
     * Toast.LENGTH_SHORT. A null state does nothing.
     */
    internal fun onSignalRConnectionChanged(state: HubConnectionState?) {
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

    /**
     * Cancels the observer and the flow loop, resets the backoff, and starts both again from the
     * beginning.
     */
    fun restartSignalRConnection() {
        Log.d("SignalR", "Restarting SignalR connection...")
        myLogger.info("Restarting SignalR connection...")

        signalRJob?.cancel()
        signalRJob = null

        // Reset flow restart attempts
        signalRFlowRestartAttempts = 0
        setupSignalRConnection()
    }

    /**
     * A lost internet connection takes precedence: when internet is down and SignalR is marked up,
     * the status is still NO_INTERNET. NO_SIGNALR means internet is up and the hub is down.
     */
    internal fun updateConnectivityStatus() {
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

    /**
     * Reconnects and fetches only when a token exists. The fetch runs even when the hub is already
     * connected.
     */
    fun onAppResumed() {
        viewModelScope.launch {
            if (shouldMaintainConnection()) {
                // Check SignalR connection status
                if (!_isSignalRConnected.value) {
                    Log.d("kdsdebug", "App resumed - reconnecting SignalR")
                    myLogger.info("App resumed - SignalR disconnected, attempting reconnect")
                    restartSignalRConnection()
                }

                fetchTickets()
            }
        }
    }

    fun onAppShutdownStopPrinting() {
        printerManager.stopPrinting()
    }

    /**
     * viewModelScope is cancelled by the ViewModel itself. The timers, the delayed-order scope,
     * the one-shot refresh, the printer loop and the Sunmi connection are not tied to it, so they
     * are stopped here.
     */
    override fun onCleared() {
        super.onCleared()
        signalRJob?.cancel()
        signalRService.cleanup()
        autoStartTicketsTimer.cancel()
        autoDoneTicketsTimer.cancel()
        autoTakenTicketsTimer.cancel()
        scheduledTimer?.cancel()
        delayedOrdersHandler.cancel()
        printerManager.stopPrinting()
        currentPagingSource = null
        SunmiCloudPrinterWrapper.disconnect(KdsApplication.appContext)
    }

    /**
     * Builds the logger from the branch office, the name and the token, then starts the latency
     * monitor with the stored thresholds. The monitor's callbacks set the internet flag directly.
     * They do not go through setIsInternetConnected, so a loss reported by the monitor queues no
     * message and a restore reported by it does not restart the hub.
     */
    private fun setupApplicationComponents() {
        KdsApplication.instance.createLogger(settings.branchOfficeId, settings.kdsName, settings.token)
        myLogger = KdsApplication.instance.logger
        myLogger.info("KDS.v.1.5.1 - build: 29")
        myLogger.info(getAndroidVersion())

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
                    // Waits a random 1 to 15 s before the catch-up fetch. For example, a draw of
                    // 7,000 ms means the fetch is asked for 7 s after the restore.
                    delay(delayMillis)
                    getTicketsIfMissed()
                }
            },
        )
        KdsApplication.instance.startLatencyMonitor()
    }

    /**
     * Every reconnect path requires a non-empty token.
     */
    private fun shouldMaintainConnection(): Boolean = settings.token.isNotEmpty()

    /**
     * The first check runs one minute after start and the later ones run every minute after that.
     * The loop ends when onCleared cancels delayedOrdersHandler.
     */
    private fun startDelayedOrdersMonitoring() {
        delayedOrdersHandler.launch {
            // Check for expired delayed orders every minute
            delay(60000)
            while (true) {
                checkForExpiredDelayedOrders()
                delay(60000)
            }
        }
    }
    

    private fun setupDelayedOrdersFlow() {
        viewModelScope.launch {
            // DelayedOrdersFlow maps each list of delayed entities to sorted tickets
            // (DelayedOrdersCollector). This collects the delayed-orders flow and emits the list
            // into view model state.
            DelayedOrdersFlow(kitchenPrintJobRepository.getDelayedKitchenTicketsFlow(), this@TicketsViewModel)
                .collect { delayedOrders ->
                    for (sn in delayedOrders) {
                        Log.i("jorin", "Delayed ticket: ${sn.receiptNumber} lines size: ${sn.lines?.size}")
                    }
                    _delayedOrders.value = delayedOrders
                }
        }
    }

    /**
     * Each task runs on its timer's own thread, reads `settings` there, and returns at once when
     * its period is 0 or less. Its real work is then launched on viewModelScope. Auto-start is
     * checked every 20 s, auto-done every 6 s and auto-taken every 30 s, and each one first runs
     * at once.
     */
    private fun setupAutoTimers() {
        autoStartTicketsTimer.schedule(object : TimerTask() {
            override fun run() {
                if (settings.deviceConfig.autoStartPeriod <= 0) {
                    return
                }
                try {
                    // A holder that autoStartTickets fills. The log reads its element after the
                    // call, and the element is null if the call never set it.
                    val autoStartTickets = Ref.ObjectRef<List<KitchenTicket>>()
                    viewModelScope.launch {
                        // Starts at most one unprocessed ticket that needs auto-start per tick.
                        autoStartTickets(this@TicketsViewModel, autoStartTickets)
                        Log.d("kdsdebug", "setting autoStartTickets: ${autoStartTickets.element?.size}")
                    }
                } catch (ex : Exception) {
                    ex.printStackTrace()
                }
            }
        }, 0, 20000) // Check every 20 seconds


        autoDoneTicketsTimer.schedule(object : TimerTask() {
            override fun run() {

                if (settings.deviceConfig.autoDonePeriod <= 0) {
                    return
                }
                // Both flags are set together and cleared only when a run has finished, so a
                // tick that finds them set is skipped.
                if(autoDoneTicketsRunning) return
                if(settingTicketsStatusToDone) return
                autoDoneTicketsRunning = true
                settingTicketsStatusToDone = true
                // The work runs on IO. The finally block clears both flags even after an
                // exception, so a failed run does not block the later ticks.
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        // Tickets in preparation whose age exceeds autoDonePeriod are set to Ready.
                        val autoDoneTickets = kitchenPrintJobRepository.getActiveTickets()
                            .map { it.toKitchenTicket() }
                            .filter { ticket ->
                                ticket.status == KitchenTicketStatus.Preparing && needAutoDone(ticket)
                            }
                        // Each ticket gets its stored lines before it is saved as Ready. When
                        // printing on Ready is enabled, the ticket is queued for printing, and
                        // printTicketFromAutoDone reloads and sorts the lines itself.
                        autoDoneTickets.forEach { ticket ->
                            val details = kitchenPrintJobRepository.getDetails(ticket.id)
                                .map { it.toKitchenItem() }
                            saveNewStatusOfTicketInLocalDbAndCloud(
                                ticket.copy(lines = details.toMutableList()),
                                KitchenTicketStatus.Ready.value
                            )
                            if (settings.deviceConfig.printTicketWhenStatusChangeToReady)
                                printTicketFromAutoDone(ticket)
                        }
                    } catch (ex : Exception) {
                        ex.printStackTrace()
                    } finally {
                        autoDoneTicketsRunning = false
                        settingTicketsStatusToDone = false
                    }
                }
            }
        }, 0, 6000) // Check every 6 seconds

        autoTakenTicketsTimer.schedule(object : TimerTask() {
            override fun run() {
                if (settings.deviceConfig.autoTakenPeriod <= 0) {
                    return
                }
                try {
                    val autoTakenTickets = Ref.ObjectRef<List<KitchenTicket>>()
                    viewModelScope.launch {
                        // Every ready ticket past autoTakenPeriod is set to Taken.
                        autoTakeReadyTickets(this@TicketsViewModel, autoTakenTickets)
                        Log.d("kdsdebug", "setting autoTakenTickets: ${autoTakenTickets.element?.size}")
                    }
               } catch (ex : Exception) {
                   ex.printStackTrace()
               }
            }
        }, 0, 30000) // Check every 30 seconds
    }

    /**
     * The interval is passed to delay, so it is in milliseconds, and it is read again on every
     * round, so a changed interval applies after the current wait. With autoRefresh off, only the
     * cancel runs and no loop is left.
     */
    fun checkPeriodicallyForNewTickets() {
        // Cancel existing job if any
        checkPeriodicallyForNewTicketsJob?.cancel()

        if(settings.deviceConfig.autoRefresh) {
            checkPeriodicallyForNewTicketsJob = viewModelScope.launch {
                while (true) {
                    Log.i("kdsdebug", "checkPeriodicallyForNewTickets()")
                    myLogger.info("AutoRefresh - fetchTickets()")

                    fetchTickets()
                    delay(settings.deviceConfig.autoRefreshInterval)
                }
            }
        }
    }

    /**
     * Reconnects only when the hub is down and a token exists.
     */
    fun checkAndReconnectSignalR() {
        viewModelScope.launch {
            if (!_isSignalRConnected.value && shouldMaintainConnection()) {
                Log.d("kdsdebug", "Manually triggering reconnect... onResume()")
                myLogger.info("Manually triggering reconnect...onResume()")
                restartSignalRConnection()
            }
        }
    }


    /**
     * Asks for the screen record until it carries a non-zero branch office id. The pause after
     * each failed try grows linearly: 100, 200, 300 ms for three tries. When every try fails or
     * returns 0, the result is 0.
     */
    private suspend fun getBoIdFromCloud(maxRetries: Int = 3): Long {
        var retryCount = 0
        var boRetrieved = false
        var currentBoId = 0L

        while (retryCount < maxRetries && !boRetrieved) {
            try {
                val tmpScreen = kdsApiService.checkScreen(settings.hardwareUniqueId)
                if(tmpScreen.branchOfficeId == 0L) {
                    // continue retry until we have non 0 bo_id or maximum retry attempt was reached
                    retryCount++
                    // linearly increase delay between retries
                    delay(100L * retryCount)
                } else {
                    currentBoId = tmpScreen.branchOfficeId
                    boRetrieved = true
                }
            } catch (e: Exception) {
                retryCount++
                delay(100L * retryCount) // linear backoff
            }
        }

        return currentBoId
    }

    
    /**
     * Loads the settings from the cloud, making up to [maxRetries] attempts.
     * If every attempt fails, the UI state is set to a settings error.
     */
    private suspend fun loadSettingsFromCloudWithRetry(maxRetries: Int = 3) {
        var retryCount = 0
        var success = false
        
        while (retryCount < maxRetries && !success) {
            try {
                fetchConnectedKdsSettings()
                fetchKDSNamesWithLinkedKPs()
                val writeTheRest = fetchWriteTheRestOfTheOrderInKitchenTicket()
                fetchDepartments()
                fetchCourses()
                fetchStations()

                var settingsDtoFetched: KitchenScreenSettings = kdsApiService.fetchSettings(settings.hardwareUniqueId)
                var needsCloudSave = false

                // Fill in default sub-header colors when the cloud has none
                if (subHeaderColorsEmpty(settingsDtoFetched.ticketCardProperties.subHeaderColorsLight)) {
                    needsCloudSave = true
                    settingsDtoFetched = KitchenScreenSettings(
                        settingsDtoFetched.languageCode,
                        settingsDtoFetched.deviceConfig,
                        settingsDtoFetched.ticketsLayoutOnScreen,
                        settingsDtoFetched.ticketCardProperties.copy(
                            subHeaderColorsLight = JsonSubHeaderColorsDto()
                        )
                    )
                }
                if (subHeaderColorsEmpty(settingsDtoFetched.ticketCardProperties.subHeaderColorsDark)) {
                    needsCloudSave = true
                    settingsDtoFetched = KitchenScreenSettings(
                        settingsDtoFetched.languageCode,
                        settingsDtoFetched.deviceConfig,
                        settingsDtoFetched.ticketsLayoutOnScreen,
                        settingsDtoFetched.ticketCardProperties.copy(
                            subHeaderColorsDark = JsonSubHeaderColorsDto(
                                Color(0xFF735B50), Color.White,
                                Color(0xFF1D5750), Color.White,
                                Color(0xFF276E8F), Color.White,
                                Color(0xFFB36B00), Color.White,
                                Color(0xFF45734C), Color.White,
                                Color(0xFF8F5C8E), Color.White,
                            )
                        )
                    )
                }

                val loadedSettings = settingsDtoFetched.toSettings(
                    settings.hardwareUniqueId,
                    settings.token,
                    settings.kdsName,
                    settings.branchOfficeId,
                    settings.kitchenPrinters,
                    writeTheRest
                )
                settings = loadedSettings.copy(
                    hardwareUniqueId = settings.hardwareUniqueId,
                    token = settings.token,
                    kdsName = settings.kdsName,
                    branchOfficeId = settings.branchOfficeId,
                    writeTheRestOfTheOrderInKitchenTicket = writeTheRest,
                    kitchenPrinters = settings.kitchenPrinters,
                    netMonitorProperties = settings.netMonitorProperties
                )

                updateSettings(settings)

                viewModelScope.launch {
                    userPreferencesRepository.updateUserPreferences(settings)
                    userPreferencesRepository.updateWriteTheRestOfTheOrderInKitchenTicket(writeTheRest)

                    // Wait briefly, then write back to cloud if colors were missing
                    kotlinx.coroutines.delay(100)
                    if (needsCloudSave) {
                        saveSettingsInCloud()
                    }
                }

                MessagesUtils.ShowToast("Settings loaded from the cloud!", Toast.LENGTH_SHORT)

                getDisabledPlus()
                success = true
            } catch (e: Exception) {
                retryCount++
                if (retryCount < maxRetries) {
                    // Wait longer after each failed attempt before retrying
                    kotlinx.coroutines.delay(2000 * retryCount.toLong())
                }
            }
        }
        
        // The state changes only after every try has failed. A partial failure that is followed by
        // a success leaves it as it was.
        if (!success) {
            // All retries failed, update UI state to show error
            _uiState.update { currentState ->
                currentState.copy(
                    settingsState = SettingsState.Error("Failed to load settings from cloud")
                )
            }
        }
    }

    /**
     * A ticket without a hold batch id is saved by its own id, while a batch is saved under its
     * hold-batch counter as the id. Either way, the local status is written only for this ticket
     * id and only when the server accepts. Exceptions from the API calls reach the caller.
     */
    suspend fun saveNewStatusOfTicketInLocalDbAndCloud(
        kitchenTicket: KitchenTicket,
        newStatus: Int,
    ) {
        val isSuccess: Boolean

        // A ticket without a hold batch id is saved on its own, otherwise the whole batch is saved
        if (kitchenTicket.holdBatchId.isEmpty()) {
            val updateKitchenTicketDto =
                UpdateKitchenTicketDto(
                    kitchenTicket.id,
                    newStatus
                )

            isSuccess =
                kdsApiService.putTicketState(
                    getSettings().hardwareUniqueId,
                    updateKitchenTicketDto
                )

            if (!isSuccess) {
                Log.i("kds_test", "saveNewStatusOfTicketInLocalDbAndCloud Failed to save TicketsState: for Id ${kitchenTicket.id} unique counter ${kitchenTicket.receiptNumber}")
            } else {
                Log.i("kds_test", "saveNewStatusOfTicketInLocalDbAndCloud success TicketsState: for Id ${kitchenTicket.id} unique counter ${kitchenTicket.receiptNumber}")
            }

        } else {
            val updateKitchenTicketDto =
                UpdateKitchenTicketDto(
                    kitchenTicket.holdBatchUniqueCounter, newStatus,
                )

            isSuccess =
                kdsApiService.putBatchedTicketsState(
                    getSettings().hardwareUniqueId,
                    updateKitchenTicketDto
                )
            if (!isSuccess) {
                Log.i("kds_test", "Failed to save BatchedTicketsState: for BatchId ${kitchenTicket.holdBatchId} unique counter ${kitchenTicket.holdBatchUniqueCounter}")
            }
        }

        if (isSuccess) {
            kitchenPrintJobRepository.updateKitchenTicketStatus(kitchenTicket.id, newStatus)
        } else {
            Log.i("kds_test", "Failed to save TicketsState in local db: for Id ${kitchenTicket.id} unique counter ${kitchenTicket.receiptNumber}, ticket is not found")
        }
    }

    /**
     * Starts from Failed and returns whatever the server reports. The caller stores Taken for
     * Success and ReadyToBeTaken for NotAllDone, and keeps the status as it is for Failed.
     */
    suspend fun saveStatusTakenInCloud(
        ticket: KitchenTicket
    ): PutTicketStateToTakenResult {
        var result: PutTicketStateToTakenResult = PutTicketStateToTakenResult.Failed

        if (ticket.holdBatchId.isEmpty()) {
            val updateKitchenTicketDto =
                UpdateKitchenTicketDto(
                    ticket.id,
                    KitchenTicketStatus.Taken.value
                )

            result =
                kdsApiService.putTicketStateToTaken(
                    getSettings().hardwareUniqueId,
                    updateKitchenTicketDto
                )

            if (result != PutTicketStateToTakenResult.Success) {
                Log.i("kds_test", "Failed to save TicketsState: for Id ${ticket.id} unique counter ${ticket.receiptNumber}")
            }

        } else {
            val updateKitchenTicketDto =
                UpdateKitchenTicketDto(
                    ticket.holdBatchUniqueCounter, KitchenTicketStatus.Taken.value,
                )

            result =
                kdsApiService.putBatchedTicketsStateToTaken(
                    getSettings().hardwareUniqueId,
                    updateKitchenTicketDto
                )

            if (result != PutTicketStateToTakenResult.Success) {
                Log.i("kds_test", "Failed to save BatchedTicketsState: for BatchId ${ticket.holdBatchId} unique counter ${ticket.holdBatchUniqueCounter}")
            }
        }
        return result
    }

    /**
     * Sends one line's status to the server and returns its result. Nothing is written locally
     * here.
     */
    suspend fun saveKitchenItemStatusInCloud(
        kitchenTicketId: Long,
        lineNumber: Int,
        newStatus: KitchenTicketStatus
    ): PutTicketStateToTakenResult {
        val updateKitchenTicketLineDto = JsonUpdateKitchenTicketLineDto(
            kitchenTicketId,
            lineNumber, newStatus
        )
        return kdsApiService.updateKitchenTicketLine(
            getSettings().hardwareUniqueId,
            updateKitchenTicketLineDto
        )
    }

    fun setPrintAllTickets(value: Int) {
        _printAllTickets.update { value }
    }

    fun setInternetConnectionStatus(status: Boolean) {
        _guiValues.update {
            _guiValues.value.copy(
                internetConnectionStatus = status
            )
        }
    }

    fun getInternetConnectionStatus(): Boolean {
        val res = _guiValues.value.internetConnectionStatus
        return res
    }

    fun setHttpResponseStatus(value: Long, description: String) {
        _guiValues.update {
            _guiValues.value.copy(
                httpResponseStatusValue = value,
                httpResponseStatusDescription = description
            )
        }
    }

    fun getHardwareId(): String {
        return getSettings().hardwareUniqueId
    }

    fun getAutoRefresh(): Boolean {
        return getSettings().deviceConfig.autoRefresh
    }

    fun printerConnectionTypeIsUsb(): Boolean {
        return getSettings().deviceConfig.connectionType == ConnectionType.USB
    }

    /**
     * All three must hold: Sunmi cloud model, USB connection and 80 mm width. The first mismatch
     * is logged and the function returns false.
     */
    fun printerTypeIsSunmi80mmKitchenCloud(): Boolean {
        if (getSettings().deviceConfig.printerModel != PrinterModel.SUNMI_CloudPrinter) {
            Log.i("kds", "settings - print Model:  ${PrinterModel.getName(getSettings().deviceConfig.printerModel)}")
            getMyLogger().info("settings - print Model:  ${PrinterModel.getName(getSettings().deviceConfig.printerModel)}")
            return false
        }

        if (getSettings().deviceConfig.connectionType != ConnectionType.USB) {
            Log.i("kds", "settings - connectionType:  ${getSettings().deviceConfig.connectionType.name}")
            getMyLogger().info("settings - connectionType:  ${getSettings().deviceConfig.connectionType.name}")
            return false
        }

        if (getSettings().deviceConfig.printerWidth != PrinterWidth.W80MM) {
            Log.i("kds", "settings - printerWidth:  ${getSettings().deviceConfig.printerWidth.name}")
            getMyLogger().info("settings - printerWidth:  ${getSettings().deviceConfig.printerWidth.name}")

            return false
        }

        return true
    }

    /**
     * Discovery is stopped whenever the index is set while the hidden settings page is the current
     * one, even if the new index is that same page.
     */
    fun setActivePageIndex(index: Int) {

        if (_guiValues.value.activePageIndex == Page.HIDDEN_SETTINGS.ordinal) {
            stopScan()
        }

        _guiValues.update {
            it.copy(
                activePageIndex = index,
            )
        }
    }

    fun lastActivePageIndexIsHiddenSettings(): Boolean {
        return _guiValues.value.activePageIndex == Page.HIDDEN_SETTINGS.ordinal
    }

    fun lastActivePageIndexIsPluStatus(): Boolean {

        return _guiValues.value.activePageIndex == Page.PLU_STATUS.ordinal
    }

    // return index of plu in iLines
    // childEndIndex[0] is the index right after the last child
    // return null for pluPosition if plu is not found
    // childEndIndex[0] is set to null if plu has no children
    private fun findPluInLines(
        iLines: List<KitchenItem>, startFromIndex: Int, pluName: String,
        childEndIndex: Array<Int?>,
    ): Int? {
        // A line's children are the non-Plu lines that follow it up to the next Plu. For example,
        // in [A, m1, m2, B] with A and B as Plu lines, searching for A from 0 returns 0 with
        // childEndIndex[0] set to 3, and searching for B returns 3 with childEndIndex[0] set to
        // null.
        for (i in startFromIndex until iLines.size) {
            if (iLines[i].dataType == TransactionItemDataType.Plu) {
                if (iLines[i].dataName.equals(pluName)) {
                    var j: Int = i + 1
                    var foundChild = false
                    while (j < iLines.size && iLines[j].dataType != TransactionItemDataType.Plu) {
                        foundChild = true
                        j++
                    }
                    if (foundChild) {
                        childEndIndex[0] = j
                    } else {
                        childEndIndex[0] = null
                    }
                    return i
                }
            }
        }
        return null
    }

    private fun findKitchenItemInLines(
        iLines: List<KitchenItem>,
        kitchenItem: KitchenItem,
    ): Int? {
        // Matching uses equals, so the item must be equal in every compared field, quantity
        // included, to count as found.
        if (iLines.isEmpty()) return null

        val index = iLines.indexOf(kitchenItem)
        if (index == -1) {
            return null
        }
        return index
    }

    /**
     * Builds one totals list from a ticket's lines. A Plu followed by child lines is copied
     * together with its children. A Plu without children is merged into an existing total entry by
     * adding its quantity. For example, two lone lines named Burger with quantities 1 and 2 give
     * one Burger entry with quantity 3. An exception is printed, and the part of the list built so
     * far is returned.
     */
    private fun addItemsToTotals(
        ticket: KitchenTicket
    ): MutableList<KitchenItem> {
        if (ticket.lines == null)
            return mutableListOf()

        //Collects the ticket's plu lines into the totals list
        val totalsDynamic = mutableListOf<KitchenItem>()
        try{
            var i = 0
            while (i < ticket.lines!!.size) {
                //Only the pluItems are shown
                if (ticket.lines?.get(i)?.dataType == TransactionItemDataType.Plu) {
                    val startIndex = i + 1
                    var j = startIndex
                    var combo = false

                    //Investigate whether is contains a combo
                    while (j < ticket.lines!!.size) {
                        //Next plu found, the combo ends here
                        if (ticket.lines!![j]?.dataType == TransactionItemDataType.Plu) {
                            break
                        }
                        j++
                        combo = true
                    }

                    //Adding the combo lines
                    if (combo) {
                        //We need to add the items under the plu (the combo items)
                        while (i < j) {
                            totalsDynamic.add(ticket.lines!![i])
                            i++
                        }
                    }

                    //Handling no combo tickets
                    else {
                        // With addOnsInTotals on, the match uses item equality and
                        // childStartedIndex stays null, so the skip loop below never runs. With it
                        // off, the match is by Plu name.
                        val childStartedIndex = arrayOf<Int?>(null)
                        var totalsIndex = if (getSettings().deviceConfig.addOnsInTotals)
                            findKitchenItemInLines(totalsDynamic, ticket.lines!![i])
                        else
                            findPluInLines(totalsDynamic, 0, ticket.lines!![i].dataName ?: "", childStartedIndex)

                        // A matched total plu followed by add-ons is skipped, and the search goes
                        // on past its add-ons.
                        while (totalsIndex != null && childStartedIndex[0] != null) {
                            totalsIndex = findPluInLines(totalsDynamic, childStartedIndex[0]!!, ticket.lines!![i].dataName ?: "", childStartedIndex)
                        }

                        //New pluItem is added, an already listed one gets its quantity incremented
                        if (totalsIndex == null)
                            totalsDynamic.add(ticket.lines!![i])
                        else
                            totalsDynamic[totalsIndex] = totalsDynamic[totalsIndex].copy(
                                quantity = totalsDynamic[totalsIndex].quantity + ticket.lines!![i].quantity
                            )
                    }
                }
                i++
            }
        }
        catch (ex: Exception){
            ex.printStackTrace()
        }

        return totalsDynamic
    }



    /**
     * A when over DeliveryType used as an expression must cover every value, so adding a delivery
     * type does not compile until it is mapped here.
     */
    private fun deliveryTypeIncluded(
        deliveryType: DeliveryType,
        ticketsLayoutOnScreen: TicketsLayoutOnScreen
    ): Boolean{
        return when (deliveryType) {
            DeliveryType.Deliver -> ticketsLayoutOnScreen.orderDeliverySaleShown
            DeliveryType.Pickup -> ticketsLayoutOnScreen.orderPickupSaleShown
            DeliveryType.Table -> ticketsLayoutOnScreen.orderTableSaleShown
            DeliveryType.EatIn -> ticketsLayoutOnScreen.orderEatInSaleShown
            DeliveryType.Takeaway -> ticketsLayoutOnScreen.orderTakeawaySaleShown
            DeliveryType.DirectSale -> ticketsLayoutOnScreen.orderDirectSaleShown
        }
    }

    private fun itemOrCorrection(
        kitchenItem: KitchenItemEntity
    ): Boolean{
        // A line with no data type counts as neither.
        return kitchenItem.dataType?.let{ TransactionItemDataType.pluOrCorrection(it) } == true
    }

    /**
     * Builds two synthetic tickets: pending totals at index 0 and in-preparation totals at index
     * 1. For each group, the rows are loaded, their lines are limited to Plu or correction lines,
     * tickets of delivery types hidden on screen are dropped, and the lines are flattened when
     * add-ons count in totals. All the lines are then consolidated into one card, sorted with the
     * totals flags.
     */
    fun calcTotalTickets() {
        val unprocessedTicketsTotal: KitchenTicket = KitchenTicket(
            date = Clock.System.now()
                .toLocalDateTime(TimeZone.currentSystemDefault()),
            deliveryType = DeliveryType.Deliver,
            status = KitchenTicketStatus.Pending,
            lines = mutableListOf(),
        )
        val processedTicketsTotal: KitchenTicket = KitchenTicket(
            date = Clock.System.now()
                .toLocalDateTime(TimeZone.currentSystemDefault()),
            deliveryType = DeliveryType.Deliver,
            status = KitchenTicketStatus.Preparing,
            lines = mutableListOf(),
        )
        var unprocessedKitchenTickets: MutableList<KitchenTicket>
        var processedKitchenTickets: MutableList<KitchenTicket>

        viewModelScope.launch {
            var unprocessedOrderTicketEntities = kitchenPrintJobRepository.getUnprocessedOrderTickets()
            if (unprocessedOrderTicketEntities.isNotEmpty()) {
                // The result of map is discarded. It is used only for the line assignment made
                // inside it.
                unprocessedOrderTicketEntities.map {
                    val details = kitchenPrintJobRepository.getDetails(it.id)
                    it.lines = details.filter { entity ->
                        itemOrCorrection(entity)
                    }
                }
            }
            unprocessedKitchenTickets =
                unprocessedOrderTicketEntities.map { e -> e.toKitchenTicket() }
                    .filter { kt -> deliveryTypeIncluded(kt.deliveryType, settings.ticketsLayoutOnScreen) }
                    .toMutableList()
            if (settings.deviceConfig.addOnsInTotals && unprocessedKitchenTickets.isNotEmpty()) {
                unprocessedKitchenTickets.forEachIndexed { index, kt ->
                    if (!kt.lines.isNullOrEmpty()) {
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
            unprocessedKitchenTickets.forEach { it.lines?.let { it1 -> unprocessedItems.addAll(it1) } }
            unprocessedTickets =
                unprocessedTickets.mapIndexed { index, kitchenTicket ->
                    if (index == 0) {
                        val pluItems =
                            unprocessedItems.filter { it.dataType == TransactionItemDataType.Plu }
                        val consolidated =
                            (consolidateKitchenItems(unprocessedItems))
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
            unprocessedTickets = unprocessedTickets.mapIndexed { index, kitchenTicket ->
                if (index == 1) {
                    val pluItems =
                        processedItems.filter { it.dataType == TransactionItemDataType.Plu }
                    val consolidated =
                        (consolidateKitchenItems(processedItems))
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

            // Published as one list. The combined uiState passes it on as ticketsTotals.
            _ticketsTotals.value = unprocessedTickets
        }
    }

    // Departments listed in the saved order come first; the rest keep their original order.
    fun sortDepartmentsByUserPreference(originalList: MutableList<Department>): List<Department> {
        val sortedList = mutableListOf<Department>()

        if (getSettings().deviceConfig.sortedDepartmentsIds.isNotEmpty()) {
            getSettings().deviceConfig.sortedDepartmentsIds.forEach { order ->
                val department = originalList.find { it.random == order }
                if (department != null) {
                    sortedList.add(department)
                    originalList.remove(department)
                }
            }
        }

        if (originalList.isNotEmpty()) {
            sortedList.addAll(originalList)
        }

        return sortedList
    }

    /**
     * The kitchen printer flags are stored only when the screen is active. The name and the branch
     * office are written only when they differ. Afterwards `settings` is reloaded from the
     * preferences. Any failure is logged and leaves `settings` as it was.
     */
    private suspend fun fetchConnectedKdsSettings() {
        try {
            val kdsSettings = kdsApiService.checkScreen(getSettings().hardwareUniqueId)
            if (kdsSettings.active) {
                userPreferencesRepository.updateKitchenPrinters(
                    KitchenPrinters(
                        kdsSettings.kp1,
                        kdsSettings.kp2,
                        kdsSettings.kp3,
                        kdsSettings.kp4,
                        kdsSettings.kp5,
                        kdsSettings.kp6,
                        kdsSettings.kp7,
                        kdsSettings.kp8
                    )
                )
            }

            // Compared before the writes below, because the reload would make the stored values
            // and the server values equal.
            val loggerIsStale = getSettings().kdsName != kdsSettings.name || getSettings().branchOfficeId != kdsSettings.branchOfficeId
            if(getSettings().kdsName != kdsSettings.name)
                userPreferencesRepository.updateKdsName(kdsSettings.name)

            if(getSettings().branchOfficeId != kdsSettings.branchOfficeId)
                userPreferencesRepository.updateBranchOfficeId(kdsSettings.branchOfficeId)
            // The settings built next start from these stored values.
            setSettings(userPreferencesRepository.getInitialPreferences())
            // The logger was made before these were read (on a screen's first start it has no name or
            // branch office, and its uploads are refused): it is made again with them.
            if (loggerIsStale) {
                KdsApplication.instance.createLogger(settings.branchOfficeId, settings.kdsName, settings.token)
                myLogger = KdsApplication.instance.logger
            }

        } catch (e: Exception) {
            Log.i("nikola", "fetchKdsSettings exception")
        }
    }

    /**
     * Returns false when the request fails, not the stored value, and the caller then builds its
     * settings with false.
     */
    private suspend fun fetchWriteTheRestOfTheOrderInKitchenTicket(): Boolean {
        var writeTheRestOfTheOrderInKitchenTicket = false
        try {
            writeTheRestOfTheOrderInKitchenTicket = kdsApiService.getWriteTheRestOfTheOrderInKitchenTicket(getSettings().hardwareUniqueId)
            if(getSettings().writeTheRestOfTheOrderInKitchenTicket != writeTheRestOfTheOrderInKitchenTicket)
                userPreferencesRepository.updateWriteTheRestOfTheOrderInKitchenTicket(writeTheRestOfTheOrderInKitchenTicket)
        } catch (e: Exception) {
            Log.i("nikola", "fetchWriteTheRestOfTheOrderInKitchenTicket exception")
        }

        return writeTheRestOfTheOrderInKitchenTicket
    }

    private suspend fun fetchKDSNamesWithLinkedKPs() {
        try {
            var kdsNames = kdsApiService.getKDSNamesWithLinkedKPs(getSettings().hardwareUniqueId)
            // Leaves out this screen's own name, so only the other screens are listed.
            kdsNames = kdsNames.filter {
                it.name != getSettings().kdsName
            }
            _uiState.update { currentState ->
                currentState.copy(kdsNamesWithLinkedKPs = kdsNames)
            }
        } catch (e: Exception) {
            Log.i("nikola", "fetchKdsSettings exception")
        }
    }

    private suspend fun fetchDepartments() {
        try {
            val departments = kdsApiService.getDepartments(getSettings().hardwareUniqueId).toMutableList()
            val sortedDepartmentsByUserPreference = sortDepartmentsByUserPreference(departments)

            _uiState.update { currentState ->
                currentState.copy(departments = sortedDepartmentsByUserPreference)
            }
        } catch (e: Exception) {
            Log.i("nikola", "fetchDepartments exception")
        }
    }

    private suspend fun fetchCourses() {
        try {
            val courses = kdsApiService.getCourses(getSettings().hardwareUniqueId)
                .toMutableList()
                .sortedBy { it.name }

            _uiState.update { currentState ->
                currentState.copy(courses = courses)
            }
        } catch (e: Exception) {
            Log.i("nikola", "fetchCourses exception")
        }
    }

    private suspend fun fetchStations() {
        try {
            val hardwareUniqueId = settings.hardwareUniqueId
            val stations = kdsApiService.getStations(hardwareUniqueId)
            _uiState.update { it.copy(stations = stations) }
        }
        catch (ex: Exception) {
            Log.i("kdsdebug", "fetchStations exception")
        }
    }

    /**
     * Ignores taps within 15 s of the last accepted tap. For example, with the last accepted tap
     * at 100,000 ms, a tap at 110,000 ms is ignored and a tap at 116,000 ms is accepted. Only
     * accepted taps move the window, and fetchTickets can still refuse an accepted tap.
     */
    fun manualFetchTickets() {
        val currTimestamp = System.currentTimeMillis()
        // if user clicks Refresh button within 15 seconds since last refresh, ignore manual tickets refresh request
        if ((currTimestamp - lastManualRefreshTime) < 15 * 1000) return

        lastManualRefreshTime = currTimestamp
        myLogger.info("User clicked on Refresh button (to fetch tickets)")
        fetchTickets()
    }

    /**
     * Pulls the tickets from the server, merges them with the locally stored
     * ones and stores the changes.
     */
    fun fetchTickets() {
        // A fetch is refused without any notice when there is no internet, while the settings are
        // loading, or while another fetch runs.
        if (
            _isInternetConnected.value &&
            _uiState.value.settingsState != SettingsState.Loading &&
            !fetchingTickets
        ) {
            // Set before the coroutine starts, so a second call that arrives before the coroutine
            // is scheduled is refused too.
            fetchingTickets = true
            try {
                viewModelScope.launch {
                    try {
                    myLogger.info("fetchTickets from the server.")

                    val unitId = settings.hardwareUniqueId
                    val extraTickets = kitchenPrintJobRepository.getAllExtraTickets()
                    // A ticket without an extra row gets its transaction number as its priority.
                    // The tickets are then kept only when their kitchen printer is linked to this
                    // screen, and batch tickets are consolidated as the settings say.
                    kdsApiService.fetchScreenTickets(
                        unitId,
                        myLogger
                    ).map { kitchenTicket ->
                        kitchenTicket.copy(priority = extraTickets.find { it.transactionNumber == kitchenTicket.transactionNumber }?.priority
                            ?: kitchenTicket.transactionNumber)
                    }.filter {
                        kitchenPrinterLinkedToKDS(it.kpNumber.toInt())
                    }.let { consolidateBatchTickets(it, settings.deviceConfig.consolidateItemsOnTicket) }.let { cloudKitchenTickets ->
                        // Local tickets that are no longer on the server
                        val ticketsRemovedFromServer = mutableListOf<KitchenTicket>()
                        // Every local ticket gets its stored lines, because the merge below
                        // compares line counts.
                        val localTicketEntities = kitchenPrintJobRepository.getAll()
                        localTicketEntities.forEach { kitchenTicketEntity ->
                            kitchenTicketEntity.lines =
                                kitchenPrintJobRepository.getDetails(
                                    kitchenTicketEntity.id
                                )
                        }
                        val allTickets = localTicketEntities.map { it.toKitchenTicket() }
                        for (localTicket in allTickets) {
                            // A local ticket is kept only when some server ticket matches it on
                            // id, hold batch, batch counter, register and kitchen printer number.
                            // Any difference in one of these counts as removed from the server,
                            // and the local row is deleted.
                            if (
                                !cloudKitchenTickets.any {
                                    it.id == localTicket.id
                                            && it.holdBatchId == localTicket.holdBatchId
                                            && it.holdBatchUniqueCounter == localTicket.holdBatchUniqueCounter
                                            && it.register == localTicket.register
                                            && it.kpNumber == localTicket.kpNumber
                                }
                            ) {
                                ticketsRemovedFromServer.add(localTicket)
                            }
                        }

                        kitchenPrintJobRepository.deleteItems(ticketsRemovedFromServer.map { kitchenTicket ->
                            kitchenTicket.toKitchenTicketEntity()
                        })

                        val cloudKitchenTicketsList = mutableListOf<KitchenTicket>()
                        for (cloudKitchenTicket in cloudKitchenTickets) {
                            // Server tickets sent without lines get one detail read. If that read
                            // has no lines either, the ticket is left out of this merge.
                            if (cloudKitchenTicket.lines.isNullOrEmpty()) {
                                myLogger.info("cloudKitchenTicket with receiptNumber: " +  cloudKitchenTicket.receiptNumber + " has no items")
                                myLogger.info("cloudKitchenTicket with receiptNumber: " +  cloudKitchenTicket.receiptNumber + " read from server")
                                val detailedTicket =
                                    kdsApiService.getTicket(unitId, cloudKitchenTicket.id)
                                if (!detailedTicket.lines.isNullOrEmpty()) {
                                    cloudKitchenTicketsList.add(cloudKitchenTicket.copy(lines = detailedTicket.lines))
                                } else {
                                    myLogger.info("cloudTicket with receiptNumber: " + detailedTicket.receiptNumber + ", also copy on the server has no items, I will skip this ticket!")
                                }
                            } else {
                                cloudKitchenTicketsList.add(cloudKitchenTicket)
                            }
                        }

                        val kitchenItemEntities = mutableListOf<KitchenItemEntity>()
                        val cloudKitchenTicketEntity = mutableListOf<KitchenTicketEntity>()
                        for (listedTicket in cloudKitchenTicketsList) {
                            var cloudKitchenTicket = listedTicket
                            val existingTicket = allTickets.firstOrNull { localTicket -> cloudKitchenTicket.id == localTicket.id }
                            // Ticket already stored with the same number of lines: only its move note is updated
                            if (existingTicket != null && existingTicket.lines?.size == cloudKitchenTicket.lines?.size) {
                                localTicketEntities.firstOrNull {
                                    it.id == cloudKitchenTicket.id
                                }?.let {
                                    saveMoveNote(it,
                                        cloudKitchenTicket.moveNote
                                    )
                                }
                                continue
                            }
                            if (cloudKitchenTicket.lines.isNullOrEmpty()) {
                                myLogger.info("cloudKitchenTicket with receiptNumber: " +  cloudKitchenTicket.receiptNumber + " has no items")
                                val detailedTicket =
                                    kdsApiService.getTicket(unitId, cloudKitchenTicket.id)
                                cloudKitchenTicket = cloudKitchenTicket.copy(lines = detailedTicket.lines)
                            }

                            val localIndex = localTicketEntities.indexOfFirst { it.id == cloudKitchenTicket.id }
                            val isNewTicket: Boolean
                            if (localIndex != -1) {
                                val localEntity = localTicketEntities[localIndex]
                                // A ticket stored locally as ReadyToBeTaken keeps that status
                                // unless the server already says Taken. Known tickets keep their
                                // printed-copy count, and new tickets start at 0.
                                if (localEntity.status == KitchenTicketStatus.ReadyToBeTaken) {
                                    if (cloudKitchenTicket.status == KitchenTicketStatus.Taken) {
                                        cloudKitchenTicketEntity.add(cloudKitchenTicket.toKitchenTicketEntity(localEntity.printedCopies))
                                    } else {
                                        cloudKitchenTicketEntity.add(
                                            cloudKitchenTicket.toKitchenTicketEntity(localEntity.printedCopies)
                                                .copy(status = KitchenTicketStatus.ReadyToBeTaken)
                                        )
                                    }
                                } else {
                                    cloudKitchenTicketEntity.add(
                                        cloudKitchenTicket.copy(status = cloudKitchenTicket.status)
                                            .toKitchenTicketEntity(localEntity.printedCopies)
                                    )
                                }
                                isNewTicket = false
                            } else {
                                cloudKitchenTicketEntity.add(cloudKitchenTicket.toKitchenTicketEntity(0))
                                isNewTicket = true
                            }

                            // Lines without a data type are not stored. Each stored line carries
                            // its linked items.
                            cloudKitchenTicket.lines?.forEach { line ->
                                line.dataType?.let {
                                    line.toKitchenItemEntity(cloudKitchenTicket.id).apply {
                                        setLinkedKitchenItemsListCloud(line.linkedKitchenItems)
                                        kitchenItemEntities.add(this)
                                    }
                                }
                            }

                            // Only tickets that were new in this merge are auto-printed, and only
                            // when printing, the print button, auto-print on arrival and at least
                            // one copy are all set.
                            if (
                                    isNewTicket &&
                                    settings.deviceConfig.printingEnabled() &&
                                    settings.deviceConfig.printButtonOnTicketCard &&
                                    settings.deviceConfig.autoPrintTicketOnArrival &&
                                    settings.deviceConfig.autoPrintTicketNumberOfCopies > 0
                                ) {
                                myLogger.info("fetchTickets - autoPrintTicketOnArrival: receiptNum: "  + cloudKitchenTicket.receiptNumber + " ticketId: " + cloudKitchenTicket.id)
                                autoPrintTicketOnArrival(cloudKitchenTicket)
                            }
                        }
                        // Ticket rows are inserted before their lines. The lines insert is tried
                        // once more when it reports failure, and a second failure is only logged.
                        var result = kitchenPrintJobRepository.insertItems(cloudKitchenTicketEntity)
                        result = kitchenPrintJobRepository.insertLines(kitchenItemEntities.toList())
                        if (!result) {
                            myLogger.info("kitchenPrintJobRepository.insertLines failed, I will try again")
                            result = kitchenPrintJobRepository.insertLines(kitchenItemEntities.toList())
                            if (!result) {
                                myLogger.info("kitchenPrintJobRepository.insertLines failed, for 2nd time")
                            }
                        }

                        // New tickets arrived from the server
                        if (allTickets.size - ticketsRemovedFromServer.size < cloudKitchenTickets.size) {
                            try {
                                val notification =
                                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                                val r = RingtoneManager.getRingtone(
                                    KdsApplication.appContext,
                                    notification
                                )
                                r.play()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    } catch (e: Exception) {
                        myLogger.error("fetchTickets failed: ${e.message}")
                    } finally {
                        // Cleared once the work above ends, whether or not it failed, which
                        // allows the next fetch.
                        fetchingTickets = false
                    }
                }
            } catch (e: Exception) {
                fetchingTickets = false
            }
        }
    }

 

    /**
     * Fetch single ticket from Cloud by Id 'ticketId'
     * */
    fun getNewTicketFromServer(ticketId: Long) {
        try {
            viewModelScope.launch {
                try {
                    val hardwareUniqueId = getSettings().hardwareUniqueId
                    var response = kdsApiService.getTicket(hardwareUniqueId, ticketId)
                    val receiptNumber = response.receiptNumber
                    Log.i("dana", "signalr getNewTicketFromServer: receiptNum: $receiptNumber ticketId: ${response.id}")
                    getMyLogger().info("signalr getNewTicketFromServer receiptNum: ${receiptNumber}")

                    // An id of 0 means that no ticket came back, so nothing is stored.
                    if (response.id != 0L) {

                        // Batch members are not inserted here. Only the move note on the local
                        // batch card is refreshed.
                        if (response.hasHoldBatch()) {
                            saveMoveNoteOnBatchCard(response)
                            return@launch
                        }

                        // check that this ticket is not already stored locally
                        val existingKitchenTicket: KitchenTicketEntity? =
                            kitchenPrintJobRepository.getKitchenTicketEntityById(response.id)

                        if (existingKitchenTicket != null) {
                            getMyLogger().info("signalr getNewTicketFromServer: Ticket already in DB, receiptNum: ${receiptNumber} kitchenTicket.id: ${response.id}")
                            // if we got ticket which exist but has update on moveNote, save it now
                            saveMoveNote(existingKitchenTicket, response.moveNote)
                            return@launch
                        } else {
                            if ((response.moveNote.length > 0) && !response.isItemsMovedTicket) {
                                // skip tickets with a move note unless they carry moved items
                                return@launch
                            }
                            val linesList = response.lines
                            // One more read is made when the ticket arrives without lines. If
                            // there are still none, the ticket is not stored.
                            if (linesList.isNullOrEmpty()) {
                                getMyLogger().info("signalr getNewTicketFromServer Ticket with receiptNum: ${receiptNumber} has no items, I will try to read it from server again")
                                response = kdsApiService.getTicket(hardwareUniqueId, ticketId)
                                if (response.lines.isNullOrEmpty()) {
                                    getMyLogger().info("signalr getNewTicketFromServer 2nd read: Ticket with receiptNum: ${response.receiptNumber} has no items, I will skip this ticket!")
                                    return@launch
                                }
                            }

                            // The ticket row is inserted before its lines, and lines without a
                            // data type are skipped.
                            val kitchenTicket = response.toKitchenTicketEntity()
                            kitchenPrintJobRepository.insertItem(kitchenTicket)

                            val lines = mutableListOf<KitchenItemEntity>()
                            if (!response.lines.isNullOrEmpty()) {
                                response.lines!!.forEach { item ->
                                    if (item.dataType != null) {
                                        val kitchenItemEntity = item.toKitchenItemEntity(response.id)
                                        kitchenItemEntity.setLinkedKitchenItemsListCloud(
                                            item.linkedKitchenItems)
                                        lines.add(kitchenItemEntity)
                                    }
                                }
                                kitchenPrintJobRepository.insertLines(lines)
                            }

                            try {
                                val notification: Uri =
                                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                                val r = RingtoneManager.getRingtone(KdsApplication.appContext, notification)
                                r.play()

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The auto-print request follows the sound 3 s later. A ticket already
                            // stored returns earlier and is not auto-printed by this call.
                            delay(3000)

                        }

                        getMyLogger().info("signalr getNewTicketFromServer receiptNum: ${response.receiptNumber} ticketId: ${response.id} saved")
                        autoPrintTicketOnArrival(response)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the stored move note of [existingKitchenTicket] when it differs from [moveNote].
     * */
    private suspend fun saveMoveNote(
        existingKitchenTicket: KitchenTicketEntity,
        moveNote: String
    ) {
        if (existingKitchenTicket.moveNote != moveNote) {
            kitchenPrintJobRepository.updateItem(
                existingKitchenTicket.copy(
                    moveNote = moveNote
                )
            )
        }
    }

    /**
     * Fetches the batch tickets of [kitchenTicket], consolidates them and copies the
     * resulting move note onto the matching local ticket.
     *  */
    private suspend fun saveMoveNoteOnBatchCard(kitchenTicket: KitchenTicket) {
        val ticketsList = kdsApiService.fetchBatchTickets(
            getSettings().hardwareUniqueId,
            kitchenTicket.holdBatchUniqueCounter
        )
        if (ticketsList.isEmpty()) return

        val response = consolidateTicketsInBatch(
            batchTickets = ticketsList,
            consolidateItemsOnTicket = getSettings().deviceConfig.consolidateItemsOnTicket
        )
        // get local ticket
        val currentTicket =
            kitchenPrintJobRepository.getKitchenTicketEntityById(response.id)
                ?: return // if ticket does not exist abort

        val moveNote = response.moveNote
        saveMoveNote(currentTicket, moveNote)
    }

    /**
     * Fetches the members of a hold batch, consolidates them into one card, and stores it with its
     * lines unless any local ticket already belongs to that batch. It then plays the sound, waits
     * 5 s and asks for the auto-print.
     */
    fun getNewBatchTicketFromServer(holdBatchUniqueCounter: Long) {
        try {
            viewModelScope.launch {
                val hardwareUniqueId = settings.hardwareUniqueId
                val newTickets = kdsApiService.fetchBatchTickets(
                    hardwareUniqueId,
                    holdBatchUniqueCounter
                )

                myLogger.info("signalr getNewBatchTicketFromServer holdBatchUniqueCounter: $holdBatchUniqueCounter")

                if (newTickets.isEmpty()) {
                    myLogger.info("signalr getNewBatchTicketFromServer could not get tickets for holdBatchUniqueCounter: $holdBatchUniqueCounter")
                    return@launch
                }
                try {
                    val consolidatedTicket = consolidateTicketsInBatch(newTickets, settings.deviceConfig.consolidateItemsOnTicket)

                    val ticketBatch =
                        kitchenPrintJobRepository.getAllTicketsContainedInHoldBatch(
                            consolidatedTicket.holdBatchId,
                            consolidatedTicket.holdBatchUniqueCounter
                        )
                    // An already stored batch shows a toast and is not stored a second time.
                    if (ticketBatch.isNotEmpty()) {
                        MessagesUtils.ShowToast("Ticket batch already in DB", Toast.LENGTH_LONG)
                        return@launch
                    }

                    val kitchenTicket = consolidatedTicket.toKitchenTicketEntity()
                    kitchenPrintJobRepository.insertItem(kitchenTicket)

                    val kitchenItemsList: MutableList<KitchenItemEntity> = mutableListOf()
                    if (consolidatedTicket.lines.isNullOrEmpty()) {
                        myLogger.info("signalr getNewBatchTicketFromServer Ticket batch for holdBatchUniqueCounter: $holdBatchUniqueCounter has no items, it will be skipped")
                    } else {
                        consolidatedTicket.lines.forEach {
                            if (it.dataType != null) {
                                val mappedKitchenItem = it.toKitchenItemEntity(consolidatedTicket.id)
                                mappedKitchenItem.setLinkedKitchenItemsListCloud(
                                    it.linkedKitchenItems)
                                kitchenItemsList.add(mappedKitchenItem)
                            }
                        }
                        kitchenPrintJobRepository.insertLines(kitchenItemsList)
                    }
                    // Play the default notification sound for the arriving ticket
                    try {
                        val notification: Uri? =
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        val r: Ringtone = RingtoneManager.getRingtone(
                            KdsApplication.appContext,
                            notification
                        )
                        r.play()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    delay(5000)

                    myLogger.info("signalr getNewBatchTicketFromServer receiptNum: ${consolidatedTicket.receiptNumber} ticketId: ${consolidatedTicket.id} saved")
                    autoPrintTicketOnArrival(consolidatedTicket)

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun kitchenPrinterLinkedToKDS(kpNumber: Int): Boolean {
        // Kitchen printer numbers 1 to 8 map to this screen's linked flags. Any other number, for
        // example 9 or 0, counts as not linked, so fetchTickets drops the ticket.
        return when (kpNumber) {
            1 -> settings.kitchenPrinters.kp1
            2 -> settings.kitchenPrinters.kp2
            3 -> settings.kitchenPrinters.kp3
            4 -> settings.kitchenPrinters.kp4
            5 -> settings.kitchenPrinters.kp5
            6 -> settings.kitchenPrinters.kp6
            7 -> settings.kitchenPrinters.kp7
            8 -> settings.kitchenPrinters.kp8
            else -> false
        }
    }

    /**
     * Acts only on tickets stored locally. Every job of the transaction is set to Ready, and after
     * 500 ms the done time is stored, converted from local date and time to epoch milliseconds in
     * the device's time zone.
     */
    fun updateTicketDoneDateTime(ticketChangedSignalDto: TicketChangedSignalDto) {
        viewModelScope.launch {
            val ticket =
                kitchenPrintJobRepository.getKitchenTicketEntityById(ticketChangedSignalDto.ticketId)
                    ?: return@launch
            kitchenPrintJobRepository.updateLinkedJobStatus(
                ticketChangedSignalDto.transactionNumber,
                KitchenTicketStatus.Ready.value
            )
            delay(500)
            if (ticketChangedSignalDto.doneDateTime != null) {
                kitchenPrintJobRepository.updateDoneDateTime(
                    ticketChangedSignalDto.transactionNumber,
                    ticketChangedSignalDto.doneDateTime
                        .toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
                )
            }
        }
    }

    fun updateLinkedJobStatusLocal(
        transactionNumber: Long,
        ticketStatus: KitchenTicketStatus
    ) {
        viewModelScope.launch {
            kitchenPrintJobRepository.updateLinkedJobStatus(transactionNumber, ticketStatus.value)
        }
    }

    // Update ticket status in the local database
    fun updateKitchenTicketStatus(ticketId: Long, ticketStatus: KitchenTicketStatus) {
        viewModelScope.launch {
            kitchenPrintJobRepository.updateKitchenTicketStatus(ticketId, ticketStatus.value)
        }
    }

    // Function to delete one ticket
    fun deleteTicketLocal() {
        deleteOneJobLocal(536596)
    }
    fun deleteOneJobLocal(ticketId: Long) {
        viewModelScope.launch {
            kitchenPrintJobRepository.deleteOneJob(ticketId)
        }
    }

    /**
     * True when the ticket is older than autoStartPeriod seconds. A ticket with no date counts as
     * due. For example, with a period of 300 the limit is 300,000 ms, so a ticket 6 minutes old is
     * due.
     */
    fun needAutoStart(item: KitchenTicket): Boolean {
        val currentTime = System.currentTimeMillis()
        val ticketDate = item.date?.toInstant(TimeZone.currentSystemDefault())
            ?.toEpochMilliseconds() ?: return true
        val elapsedTime = currentTime - ticketDate  // Calculate elapsed time

        // Check if autoStartPeriod is greater than 0 and elapsed time exceeds it
        val autoStartTimeExceeded =
            settings.deviceConfig.autoStartPeriod.toLong() * 1000 > 0 && elapsedTime > settings.deviceConfig.autoStartPeriod.toLong() * 1000

        return autoStartTimeExceeded
    }

    /**
     * The same rule as auto-start, using autoDonePeriod seconds. For example, with a period of
     * 600, a ticket created 9 minutes ago has 540,000 ms elapsed, which is below 600,000 ms, so it
     * is not done yet.
     */
    fun needAutoDone(item: KitchenTicket): Boolean {
        val currentTime = System.currentTimeMillis()
        val ticketDate = item.date?.toInstant(TimeZone.currentSystemDefault())
            ?.toEpochMilliseconds() ?: return true
        val elapsedTime = currentTime - ticketDate  // Calculate elapsed time

        // Check if autoDonePeriod is greater than 0 and elapsed time exceeds it
        val autoDoneTimeExceeded =
            settings.deviceConfig.autoDonePeriod.toLong() * 1000 > 0 && elapsedTime > settings.deviceConfig.autoDonePeriod.toLong() * 1000

        return autoDoneTimeExceeded
    }

    /**
     * autoTakenPeriod is in minutes and counts from the done time. A ticket with no done time is
     * never due. For example, with a period of 5 the limit is 300,000 ms after the ticket was
     * done.
     */
    internal fun needAutoTaken(item: KitchenTicket): Boolean {
        val currentTime = Clock.System.now().toEpochMilliseconds()
        val ticketDate = item.doneDateTime?.toInstant(TimeZone.currentSystemDefault())
            ?.toEpochMilliseconds() ?: return false
        val elapsedTime = currentTime - ticketDate  // Calculate elapsed time

        // Check if taken time is greater than 0 and elapsed time exceeds it
        val autoTakenTimeExceeded =
            settings.deviceConfig.autoTakenPeriod.toLong() * 60 * 1000 > 0 && elapsedTime > settings.deviceConfig.autoTakenPeriod.toLong() * 60 * 1000

        return autoTakenTimeExceeded
    }

    fun startScan() {
        bluetoothController.startDiscovery()
    }

    fun stopScan() {
        bluetoothController.stopDiscovery()
    }

    /**
     * Discovery is stopped before pairing starts.
     */
    fun onSelectBtDevice(chosenDevice: BluetoothDevice) {
        stopScan()
        bluetoothController.pairDevices(chosenDevice)
    }

    /**
     * Returns the server's answer. A batch is saved by its hold-batch counter and a single ticket
     * by its id. Exceptions reach the caller, and nothing is written locally here.
     */
    internal suspend fun saveNewStatusOfTicketInCloud(
        kitchenTicket: KitchenTicket,
        newStatus: Int
    ):Boolean {
        // Perform network update and return the result
        return if (kitchenTicket.holdBatchId.isNotEmpty()) {
            val result = kdsApiService.putBatchedTicketsState(
                settings.hardwareUniqueId,
                UpdateKitchenTicketDto(
                    kitchenTicket.holdBatchUniqueCounter,
                    newStatus
                )
            )
            if (!result) {
                Log.i(
                    "kds_test",
                    "Failed to save BatchedTicketsState: for BatchId ${kitchenTicket.holdBatchId} unique counter ${kitchenTicket.holdBatchUniqueCounter}"
                )
                myLogger.info("printAll saveNewStatusOfTicketInCloud Failed to save BatchedTicketsState: for BatchId ${kitchenTicket.holdBatchId} unique counter ${kitchenTicket.holdBatchUniqueCounter}")
            }
            result
        } else {
            val result = kdsApiService.putTicketState(
                settings.hardwareUniqueId,
                UpdateKitchenTicketDto(kitchenTicket.id, newStatus)
            )
            if (!result) {
                Log.i(
                    "kds_test",
                    "Failed to save TicketsState: for Id ${kitchenTicket.id} receiptNumber ${kitchenTicket.receiptNumber}"
                )
                myLogger.info("printAll saveNewStatusOfTicketInCloud Failed to save TicketsState: for Id ${kitchenTicket.id} receiptNumber ${kitchenTicket.receiptNumber}")
            }
            result
        }
    }

    /**
     * Reads the ticket from the server again first. When the server returns an empty ticket,
     * nothing changes. Otherwise the optimistic update is started and the done print is queued
     * when the settings ask for it. The finally block clears the Ready guard after the update has
     * been launched, not after its save completes.
     */
    private fun markTicketAsReady(item: KitchenTicket) {
        val newStatus = KitchenTicketStatus.Ready

        viewModelScope.launch {
            try {
                val ticketStatus =
                    kdsApiService.getTicket(settings.hardwareUniqueId, item.id)
                if (!ticketStatus.empty()) {
                    Log.i("kds", "before updateOrderStatus ")
                    updateOrderStatus(item, newStatus)
                    if (settings.deviceConfig.printTicketWhenStatusChangeToReady)
                        printTicketWhenSetToDone(item)
                }
            } finally {
                settingTicketsStatusToDone = false
                Log.i("kds", "settingTicketsStatusToDone = false")
            }
        }
    }

    /**
     * Recall steps back one status: Ready to Preparing, Taken or ReadyToBeTaken to Ready, and
     * Preparing to Pending. A forward change steps ahead: None or Pending to Preparing, Preparing
     * to Ready, and Ready or ReadyToBeTaken to Taken. A forward change to Ready and a forward
     * change to Taken each take their own path below. Every other change writes the database first
     * and the server second.
     */
    fun changeTicketStatus(
        kitchenTicket: KitchenTicket,
        recall: Boolean,
        statusToApply: KitchenTicketStatus,
        openDialog: MutableState<Boolean>?
    ) {

        // None is the marker for a forward change that has no next status.
        var newStatus = KitchenTicketStatus.None

        if (recall) {
            newStatus = kitchenTicket.status
            when (kitchenTicket.status) {
                KitchenTicketStatus.None -> {}
                KitchenTicketStatus.Ready -> newStatus = KitchenTicketStatus.Preparing
                KitchenTicketStatus.Taken -> newStatus = KitchenTicketStatus.Ready
                KitchenTicketStatus.ReadyToBeTaken -> newStatus = KitchenTicketStatus.Ready
                KitchenTicketStatus.Preparing -> newStatus = KitchenTicketStatus.Pending
                KitchenTicketStatus.Pending -> {}
            }
            myLogger.info("User asked for TicketStatus (Recall) change: ${newStatus.name}")
            Log.i(
                "kdsdev",
                "User asked for receipt: ${kitchenTicket.receiptNumber} TicketStatus (Recall) change: ${newStatus.name}"
            )
            if (newStatus == kitchenTicket.status) {
                // No change needed
                return
            }
        } else {

            when (kitchenTicket.status) {
                KitchenTicketStatus.None -> newStatus = KitchenTicketStatus.Preparing
                KitchenTicketStatus.Pending -> newStatus = KitchenTicketStatus.Preparing
                KitchenTicketStatus.Preparing -> newStatus = KitchenTicketStatus.Ready
                KitchenTicketStatus.Ready -> newStatus = KitchenTicketStatus.Taken
                KitchenTicketStatus.ReadyToBeTaken -> newStatus = KitchenTicketStatus.Taken
                KitchenTicketStatus.Taken -> {}
            }
            myLogger.info("User asked for TicketStatus change: ${newStatus.name}")
            Log.i(
                "kdsdev",
                "User asked for receipt: ${kitchenTicket.receiptNumber} TicketStatus change: ${newStatus.name}"
            )
            if (newStatus == KitchenTicketStatus.None) {
                // No change needed
                return
            }
        }



        // A forward move to Ready goes through markTicketAsReady, not the shared path below. While
        // settingTicketsStatusToDone is true, a second such request is dropped. The flag is
        // cleared here if markTicketAsReady throws, otherwise when its work ends.
        if (newStatus == KitchenTicketStatus.Ready && !recall) {
            if (settingTicketsStatusToDone) {
                Log.i("kdsdev_test", "changeTicketStatus unable to proceed settingTicketsStatusToDone = true")
                return
            }

            settingTicketsStatusToDone = true
            try {
                markTicketAsReady(kitchenTicket)
            } catch (e: Exception) {
                settingTicketsStatusToDone = false
                throw e
            }
            return
        } else {
            // The server decides the outcome of Taken. NotAllDone stores ReadyToBeTaken locally,
            // and Failed leaves the local status unchanged.
            if (newStatus == KitchenTicketStatus.Taken && !recall) {
                viewModelScope.launch {
                    when (saveStatusTakenInCloud(kitchenTicket)) {
                        PutTicketStateToTakenResult.Success -> kitchenPrintJobRepository.updateKitchenTicketStatus(
                            kitchenTicket.id,
                            KitchenTicketStatus.Taken.value
                        )

                        PutTicketStateToTakenResult.NotAllDone -> kitchenPrintJobRepository.updateKitchenTicketStatus(
                            kitchenTicket.id,
                            KitchenTicketStatus.ReadyToBeTaken.value
                        )

                        PutTicketStateToTakenResult.Failed -> {
                            Log.i(
                                "kdsdev_test",
                                "User attempt to change status to Taken failed, other station is still busy with the order!"
                            )
                            myLogger.info("User attempt to change status to Taken failed, other station is still busy with the order!")

                        }
                    }
                }

                return
            }
        }

        // Here the local status is written before the server is asked, so the card shows the new
        // status even when the server refuses it.
        viewModelScope.launch {
            try {
                kitchenPrintJobRepository.getDoneTicket(kitchenTicket.id)

                // A ticket recalled to Preparing puts its PLU lines back into preparation as well
                val itemsToSync = arrayListOf<KitchenItem>()
                val lines = kitchenTicket.lines
                if (newStatus == KitchenTicketStatus.Preparing && recall && lines != null) {
                    for (item in lines) {
                        if (item.dataType == TransactionItemDataType.Plu) {
                            itemsToSync.add(item)
                        }
                    }
                    // Resets the Plu lines to Preparing and sets the ticket's done-item count to
                    // 0.
                    changeItemStatus(
                        kitchenTicketId = kitchenTicket.id,
                        items = itemsToSync,
                        newStatus = KitchenTicketStatus.Preparing
                    )
                }

                kitchenPrintJobRepository.updateKitchenTicketStatus(
                    id = kitchenTicket.id,
                    newStatus = newStatus.value
                )
                var onlineStatusChangeSucceeded: Boolean

                onlineStatusChangeSucceeded = if (kitchenTicket.holdBatchId.isNotEmpty()) {
                    val kitchenTicketDto = UpdateKitchenTicketDto(
                        id = kitchenTicket.holdBatchUniqueCounter,
                        status = newStatus.value
                    )
                    kdsApiService.putBatchedTicketsState(
                        hardwareUniqueId = settings.hardwareUniqueId,
                        request = kitchenTicketDto
                    )
                } else {
                    val kitchenTicketDto = UpdateKitchenTicketDto(
                        id = kitchenTicket.id,
                        status = newStatus.value
                    )
                    kdsApiService.putTicketState(
                        hardwareUniqueId = settings.hardwareUniqueId,
                        request = kitchenTicketDto
                    )
                }

                // After the server accepts, the whole row is rewritten from the in-memory ticket
                // with its new status.
                if (onlineStatusChangeSucceeded) {
                    val ent = kitchenTicket.copy(status = newStatus)
                    val toKitchenTicketEntity = ent.toKitchenTicketEntity()
                    kitchenPrintJobRepository.updateItem(toKitchenTicketEntity)
                }
            } finally {
                // A recall of Taken or ReadyToBeTaken also produces Ready and comes here, so the
                // Ready guard is cleared in that case too.
                if (newStatus == KitchenTicketStatus.Ready) {
                    settingTicketsStatusToDone = false
                    Log.i("kdsdev", "settingTicketsStatusToDone = false")
                }

            }


        }

    }

    fun sendTicketBackToProduction(kitchenTicket: KitchenTicket) {
        viewModelScope.launch {
            com.zalvador.inzziikds.presentation.main.sendTicketBackToProduction(kitchenTicket, this@TicketsViewModel)
        }
    }

    fun changeItemStatus(
        kitchenTicketId: Long,
        lineNumbers: List<Int>,
        newStatus: KitchenTicketStatus,
        numberOfDoneItems: Int = 0
    ) {
        // An empty list of line numbers does nothing.
        if(lineNumbers.isEmpty()) return

        viewModelScope.launch {
            com.zalvador.inzziikds.presentation.main.changeItemStatus(
                lineNumbers = lineNumbers,
                ticketsViewModel = this@TicketsViewModel,
                kitchenTicketId = kitchenTicketId,
                numberOfDoneItems = numberOfDoneItems,
                newStatusCandidate = newStatus,
            )
        }
    }


    /**
     * Used for line changes arriving from SignalR. A line that already has the status is left
     * alone and the event is logged as ignored.
     */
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
        // A line shown on screen can stand for several stored lines, so all of them are collected
        // once each. The done-item count is then reset to 0. Only the database is written.
        val lineNumbers = items
            .flatMap { it.sourceLineNumbers() }
            .distinct()
        viewModelScope.launch {
            kitchenPrintJobRepository.updateKitchenItemsStatus(
                kitchenTicketId,
                lineNumbers,
                newStatus.value
            )
            kitchenPrintJobRepository.updateKitchenTicketNumberOfDoneItems(kitchenTicketId, 0)
        }
    }

    fun changeCourseStatus(
        kitchenTicketId: Long,
        courseId: Int,
        items: List<KitchenItem>,
        newStatus: KitchenTicketStatus
    ) {
        // Counts the stored lines of every item already done, in any course, and then the lines of
        // this course's own Plu items. Ready adds the course's lines and any other status
        // subtracts them. For example, with one done line in course 2 and two open Plu lines in
        // course 1, marking course 1 Ready gives 1 + 2 = 3.
        val allItemsCount = items.sumOf { if (it.isDone()) it.sourceLineNumbers().size else 0 }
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

        val updatedDoneItemsCount = when (newStatus) {
            KitchenTicketStatus.Ready -> allItemsCount + lineNumbers.size
            else -> allItemsCount - lineNumbers.size
        }

        viewModelScope.launch {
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
     * Marks every stored line behind the given items as printed.
     */
    suspend fun markItemsAsPrinted(kitchenTicketId: Long, items: List<KitchenItem>) {
        val lineNumbers = items
            .flatMap { it.sourceLineNumbers() }
            .distinct()
        kitchenPrintJobRepository.updateKitchenItemsPrinted(kitchenTicketId, lineNumbers)
    }

    /**
     * Prints the ticket's marked items first and then stores delayedUntil as now plus
     * delayMinutes. For example, a delay of 10 at 12:00 stores 12:10 local time and plans the
     * reactivation for then. A ticket missing from the database does nothing.
     */
    fun delayOrder(kitchenTicketId: Long, delayMinutes: Int) {
        viewModelScope.launch {
            val ticketEntity = kitchenPrintJobRepository.getKitchenTicketEntityById(kitchenTicketId)
                ?: return@launch
            val ticketDetails = kitchenPrintJobRepository.getDetails(ticketEntity.id)
            val ticket = ticketEntity.toKitchenTicket()
            val items = ticketDetails.map { it.toKitchenItem() }.toMutableList()

            // Print delayed ticket with modifiers sorted properly
            val heldTicket = ticket.copy(
                lines = ticket.sortItems(
                    ticket.sortModifiersForLines(items).toMutableList(),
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
            printTicketWithMarkedItemsTap(heldTicket)

            // Calculate delay time
            val delayUntil = Clock.System.now()
                .plus(delayMinutes, DateTimeUnit.MINUTE)
                .toLocalDateTime(TimeZone.currentSystemDefault())

            // Set delayedUntil and save to database
            val updatedEntity =
                ticketEntity.copy(delayedUntil = delayUntil)

            kitchenPrintJobRepository.updateItem(updatedEntity)
            Log.i("kdsdebug", "delayedUntil: ${delayUntil.time}")

            // Schedule automatic reactivation
            scheduleOrderReactivation(kitchenTicketId, delayUntil)
        }
    }

    // Schedule a job to reactivate the order after the delay period
    private fun scheduleOrderReactivation(orderId: Long, reactivationTime: LocalDateTime) {
        // Cancel any existing job for this order
        activeDelayedJobs[orderId]?.cancel()

        // Calculate delay in milliseconds from now until reactivation time
        val reactivateTimeMillis = reactivationTime.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
        // A reactivation time that is now or already past plans no job. The minute check still
        // clears such a delay.
        val delayMillis: Long = reactivateTimeMillis - Clock.System.now().toEpochMilliseconds()

        // Only schedule if the reactivation time is in the future
        if (delayMillis > 0) {
            // Launch a job that will wait until the reactivation time and then reactivate the order
            // (ScheduleOrderReactivationJob.kt)
            val job = delayedOrdersHandler.launch {
                scheduleOrderReactivationJob(delayMillis, orderId)
            }

            // Store job so we can cancel it later if needed
            activeDelayedJobs[orderId] = job
        }
    }

    /**
     * Clears the delay so the ticket returns to the active list, and drops its job entry. A ticket
     * no longer stored does nothing.
     */
    internal suspend fun reactivateOrder(orderId: Long) {
        // Get the order
        val order = kitchenPrintJobRepository.getKitchenTicketEntityById(orderId) ?: return

        // Clear the delayed status
        kitchenPrintJobRepository.updateItem(order.copy(delayedUntil = null))
        activeDelayedJobs.remove(orderId)
    }

    fun reactivateKitchenTicket(kitchenTicketId: Long) {
        viewModelScope.launch {
            reactivateOrder(kitchenTicketId)
        }
    }

    // Check for any delayed orders that should be reactivated
    private suspend fun checkForExpiredDelayedOrders() {
        val allOrders = kitchenPrintJobRepository.getDelayedKitchenTickets()

        // Find any delayed orders where the reactivation time has passed
        val expiredOrders = allOrders.filter { order ->
            order.delayedUntil?.toInstant(TimeZone.currentSystemDefault())?.let { delayedInstant ->
                delayedInstant < Clock.System.now()
            } ?: false
        }

        // Reactivate any expired orders
        expiredOrders.forEach { order ->
            kitchenPrintJobRepository.updateItem(order.copy(delayedUntil = null))
            activeDelayedJobs.remove(order.id)
        }
    }

    fun updateKitchenTicketNumberOfDoneItems(kitchenTicketId: Long, numberOfDoneItems: Int) {
        viewModelScope.launch {
            kitchenPrintJobRepository.updateKitchenTicketNumberOfDoneItems(kitchenTicketId, numberOfDoneItems)
        }
    }

    /**
     * A batch card stands for several tickets, so the ids come from geTicketIds. A single ticket
     * gives only its own id.
     */
    private fun getTicketIds(kitchenTicket: KitchenTicket): List<Long> {
        val ticketIds = mutableListOf<Long>()
        if (kitchenTicket.holdBatchId.isNotEmpty()) {
            ticketIds.addAll(kitchenTicket.geTicketIds())
        } else {
            ticketIds.add(kitchenTicket.id)
        }

        return ticketIds
    }

    /**
     * Batch cards read their lines by hold batch id. Single tickets read them by ticket id.
     */
    private suspend fun getTicketItems(kitchenTicket: KitchenTicket): KitchenTicket {
        val details = if (kitchenTicket.holdBatchId.isNotEmpty()) {
            kitchenPrintJobRepository.getDetailsByHoldBatchId(kitchenTicket.holdBatchId)
        } else {
            kitchenPrintJobRepository.getDetails(kitchenTicket.id)
        }

        return kitchenTicket.copy(lines = details.map { it.toKitchenItem() }.toMutableList())
    }

    // Ticket printing: every print path only queues a job in the print job table; it does not talk
    // to the printer directly.

    /**
     * Reloads the ticket items from the kitchen print job details, sorts them and
     * queues an on-done print job. Returns 0 when printing is disabled or not configured.
     */
    suspend fun printTicketFromAutoDone(ticket: KitchenTicket): Int {
        if (!settings.deviceConfig.printingEnabled()) {
            return 0
        }
        // An empty address shows a toast for Bluetooth or WiFi. Other connection types with an
        // empty address return 0 without a toast.
        if (settings.deviceConfig.addressEmptyForBluetoothOrWiFi()) {
            if (settings.deviceConfig.connectionType == ConnectionType.Bluetooth) {
                MessagesUtils.ShowToast("Please go in Settings and check your printer Bluetooth address", Toast.LENGTH_LONG)
            } else if (settings.deviceConfig.connectionType == ConnectionType.WiFi) {
                MessagesUtils.ShowToast("Please go in Settings and check your printer IP address", Toast.LENGTH_LONG)
            }
            return 0
        }

        // The lines are reloaded from the database, so the print shows what is stored now, sorted
        // with the order-card flags.
        val itemsForPrintToRemoveBeforePrinting = kitchenPrintJobRepository.getDetails(ticket.id).map {
            it.toKitchenItem()
        }.toMutableList()

        val sortedTicket = ticket.copy(
            lines = ticket.sortItems(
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
     * Prints the ticket's lines as they are given, without reloading them. It returns 0 when
     * printing is off or the address is missing.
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

    fun autoPrintTicketOnArrival(kitchenTicket: KitchenTicket) {
        // Tickets made of moved items are never auto-printed. Printing, the print button,
        // auto-print on arrival and at least one copy must all be set.
        if (!kitchenTicket.isItemsMovedTicket &&
            settings.deviceConfig.printingEnabled() &&
            settings.deviceConfig.printButtonOnTicketCard &&
            settings.deviceConfig.autoPrintTicketOnArrival &&
            settings.deviceConfig.autoPrintTicketNumberOfCopies > 0
        ) {
            // The repository work runs off the main thread, and the 1/0/-1 result is dropped. The
            // lines are sorted first (AutoPrintTicketOnArrival.kt).
            viewModelScope.launch(Dispatchers.IO) {
                autoPrintTicketOnArrivalSorted(kitchenTicket)
            }
        }
    }

    /**
     * An empty printer address returns without a toast. The job is queued on IO.
     */
    fun printTicketOnButtonTap(ticket: KitchenTicket) {
        if (settings.deviceConfig.printingEnabled()) {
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
                ticket.runPrintTicketWithMarkedItems(
                    this@TicketsViewModel
                )
            }
        }
    }

    private suspend fun checkIfTicketAlreadyInPrintTable(ticketId: Long): PrintJobEntity? {
        return printJobRepository.getPrintJobByTicketId(id = ticketId)
    }

    /**
     * Returns 1 when a print job was inserted or updated, 0 when an on-arrival print
     * is already completed or requested, and -1 on failure.
     */
    internal suspend fun addOnArrivalPrintJob(
        kitchenTicket: KitchenTicket,
        numberOfCopies: Int = 0
    ): Int {
        // Check if the ticket exist in the print jobs table
        //  If not then insert a new record
        val tableTicket = checkIfTicketAlreadyInPrintTable(kitchenTicket.id)
        if (tableTicket == null) {
            try {

                val newPrintJob = PrintJobEntity.create(
                    kitchenTicket,
                    statusPrintedOnDone = PrintJobStatus.NotUsed,
                    statusPrintedOnArrival = PrintJobStatus.Requested,
                    requestedNumberOfCopiesForPrintOnArrival = numberOfCopies,
                    numberOfCopiesPrintedOnArrival = 0,
                    statusPrintedOnExplicitRequest = PrintJobStatus.NotUsed,
                    numberOfCopiesPrintedOnExplicitRequest = 0,
                    kpTicketAsJSon = kitchenTicket.toJson()
                )
                val insertResult = printJobRepository.insertPrintJob(newPrintJob)

                return if (insertResult) {
                    myLogger.info("addOnArrivalPrintJob insert new PrintJob: receiptNum: ${kitchenTicket.receiptNumber} ticketId: ${kitchenTicket.id}")
                    1
                } else {
                    -1
                }
            } catch (e: Exception) {
                myLogger.info("addOnArrivalPrintJob insertPrintJob: Failed to add new print job receiptNum: ${kitchenTicket.receiptNumber} ticketId: ${kitchenTicket.id}")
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
                myLogger.info("addOnArrivalPrintJob update existing record: receiptNum: ${kitchenTicket.receiptNumber} ticketId: ${kitchenTicket.id}")
                1
            } else {
                -1
            }
        }
    }

    /**
     * Tickets made of moved items never print on done. A done print that is already requested or
     * completed returns 0. An existing row gets the done request and keeps the ticket JSON it
     * already stores, while a new row gets only the done request. It returns 1 on success and -1
     * on failure.
     */
    private suspend fun addOnDonePrintJob(ticket: KitchenTicket) : Int {
        if (ticket.isItemsMovedTicket)
            return 0

        var ret: Int
        var printJob = checkIfTicketAlreadyInPrintTable(ticket.id)
        if (printJob != null) {
            if ((printJob.statusPrintedOnDone == PrintJobStatus.Completed) ||
                (printJob.statusPrintedOnDone == PrintJobStatus.Requested)
            ) {
                return 0
            }
            Log.i("nikola", "addOnDonePrintJob job exists for id ${printJob.id}")
            val rtn = printJobRepository.setPrintJobStatusOnPrintOnDoneRequested(printJob.id)
            if (rtn) {
                Log.i("nikola", "addOnDonePrintJob update existing record for id " + printJob.id + " was OK")
                getMyLogger().info("addOnDonePrintJob update existing record: " + "receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                ret = 1
            }
            else {
                ret = -1
            }
        }
        else {
            try {
                printJob = PrintJobEntity.create(
                    ticket,
                    PrintJobStatus.Requested,
                    PrintJobStatus.NotUsed,
                    0,
                    0,
                    PrintJobStatus.NotUsed,
                    0,
                    kpTicketAsJSon = ticket.toJson()
                )
                val rtn = printJobRepository.insertPrintJob(printJob)
                if (rtn) {
                    getMyLogger().info("addOnDonePrintJob insert new PrintJob: " + "receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                    ret = 1
                }
                else {
                    ret = -1
                }

            } catch (e: Exception) {
                getMyLogger().info("addOnDonePrintJob insertPrintJob Failed to add new print job: receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                MessagesUtils.ShowToast("Failed to add new print job ${e.message}", 0)
                e.printStackTrace()
                ret = -1
            }
        }
        return ret
    }

    /**
     * Only a pending explicit request blocks this one, so a completed explicit print can be asked
     * for again on each tap. It returns 1 when the row is inserted or updated, 0 when a request is
     * already pending, and -1 on failure.
     */
    internal suspend fun addOnExplicitRequestPrintJob(ticket: KitchenTicket, numberOfCopies: Int = 0) : Int {
        var ret: Int
        var printJob = checkIfTicketAlreadyInPrintTable(ticket.id)
        if (printJob != null) {
            if (printJob.statusPrintedOnExplicitRequest == PrintJobStatus.Requested) {
                return 0
            }
            Log.i("nikola", "addOnExplicitRequestPrintJob job exists for id ${printJob.id}")
            // The job prints the ticket passed in, e.g. only the items marked since the last print
            printJobRepository.updatePrintJobTicket(printJob.id, ticket.toJson())
            val rtn = printJobRepository.setPrintJobStatusOnExplicitRequestRequested(printJob.id)
            if (rtn) {
                getMyLogger().info("addOnExplicitRequestPrintJob update existing record: " + "receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                Log.i("nikola", "addOnExplicitRequestPrintJob setPrintJobStatusOnExplicitRequestRequested for id " + printJob.id + " was OK")
                ret = 1
            }
            else {
                ret = -1
            }
        }
        else {
            try {
                printJob = PrintJobEntity.create(
                    ticket,
                    PrintJobStatus.NotUsed,
                    PrintJobStatus.NotUsed,
                    0,
                    0,
                    PrintJobStatus.Requested,
                    0,
                    kpTicketAsJSon = ticket.toJson()
                )
                val rtn = printJobRepository.insertPrintJob(printJob)
                if (rtn) {
                    getMyLogger().info("addOnExplicitRequestPrintJob insert new PrintJob: " + "receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                    ret = 1
                }
                else {
                    ret = -1
                }

            } catch (e: Exception) {
                getMyLogger().info("addOnExplicitRequestPrintJob insertPrintJob Failed to add new print job: receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                MessagesUtils.ShowToast("Failed to add new print job ${e.message}", 0)
                e.printStackTrace()
                ret = -1
            }
        }
        return ret
    }

    private fun clearPrintJobsOlderThan24Hours() {
        viewModelScope.launch(Dispatchers.IO) {
            deletePrintJobsOlderThan24Hours()
        }
    }

    fun deletePrintQueue() {
        viewModelScope.launch {
            printJobRepository.deleteAllPrintJobs()
        }
    }

    /**
     * The cutoff is 24 hours before now, in local date and time. Each matching job is deleted on
     * its own.
     */
    private suspend fun deletePrintJobsOlderThan24Hours() {
        val currentTimeMinus24 = Clock.System.now()
            .minus(24, DateTimeUnit.HOUR).toLocalDateTime(TimeZone.currentSystemDefault())

        val oldPrintedJobs = printJobRepository.getPrintJobsOlderThan24Hours(currentTimeMinus24)

        if (oldPrintedJobs.isEmpty()) {
            return
        }

        oldPrintedJobs.forEach {
            printJobRepository.deletePrintJob(it)
        }
    }

    /**
     * Runs one pass over the requested print jobs, as the printer manager's callback. It skips the
     * pass while the settings load or while the address is empty. The pause grows with the queue:
     * up to 8 jobs 1 s, 9 to 15 jobs 1.5 s, more than that 2 s, so 12 jobs use 1,500 ms. Within
     * each job the done print comes first, then arrival, then the explicit print. The first
     * failure ends the pass, and what is left stays requested for the next pass.
     */
    internal suspend fun printTicketsFromDb(){
        if (_uiState.value.settingsState == SettingsState.Loading) {
            return
        }
        if(settings.deviceConfig.addressEmptyForBluetoothOrWiFi()){
            return
        }
        try {
            val listPrintJobs = printJobRepository.getPrintJobsWithStatusRequested()
            if(listPrintJobs.isEmpty()){
                return
            }

            val printTimeDelay = when(listPrintJobs.size){
                in 0..8 -> 1000L // 1 sec
                in 9..15 -> 1500L // 1.5 sec
                else -> 2000L // 2000 = 2 sec
            }

            Log.i("kdsdev" , "printTicketsFromDb")

            myLogger.info("printTicketsFromDb: number of print jobs: ${listPrintJobs.size}")
            listPrintJobs.forEach {  printJobEntity ->

                if(printJobEntity.statusPrintedOnDone == PrintJobStatus.Requested){
                    val numChars = printTicketFromDbForRequestedPrintType(printJobEntity = printJobEntity,
                        typeOfRequestPrintJob = TypeOfRequestPrintJob.PrintOnDone,
                        printTimeDelay = printTimeDelay)
                    if(numChars > 0){
                        myLogger.info("printTicketsFromDb: PrintOnDone ${printJobEntity.ticketId} success")
                    }
                    else{
                        myLogger.info("printTicketsFromDb: PrintOnDone ${printJobEntity.ticketId} failed; return from printTicketsFromDb")
                        return
                    }
                }

                if(printJobEntity.statusPrintedOnArrival == PrintJobStatus.Requested){
                    val numChars = printTicketsFromDbForRequestedPrintedOnArrival(printJobEntity = printJobEntity, printTimeDelay = printTimeDelay)
                    if(numChars > 0){
                        myLogger.info("printTicketsFromDb: PrintOnArrival ${printJobEntity.ticketId} success")
                    }
                    else{
                        myLogger.info("printTicketsFromDb: PrintOnArrival ${printJobEntity.ticketId} failed; return from printTicketsFromDb")
                        return
                    }
                }

                if(printJobEntity.statusPrintedOnExplicitRequest == PrintJobStatus.Requested){
                    val numChars = printTicketFromDbForRequestedPrintType(printJobEntity = printJobEntity,
                        typeOfRequestPrintJob = TypeOfRequestPrintJob.PrintOnExplicitRequest,
                        printTimeDelay = printTimeDelay)
                    if(numChars > 0) {
                        myLogger.info("printTicketsFromDb: PrintOnExplicitRequest ${printJobEntity.ticketId} success")
                    }
                    else{
                        myLogger.info("printTicketsFromDb: PrintOnExplicitRequest ${printJobEntity.ticketId} failed; return from printTicketsFromDb")
                        return
                    }
                }
            }

        }
        catch (e: Exception){
            myLogger.info("printTicketsFromDb got exception: ${e.message}")
            MessagesUtils.ShowToast("printTicket${e.message}",Toast.LENGTH_SHORT)
        }
        finally {
            // Runs on every exit, the early returns included, so each pass takes at least one more
            // second.
            delay(1000)
        }
    }


    // Prints the remaining requested on-arrival copies of a ticket and records each printed copy.
    // Returns the result of the last print attempt, or 0 when nothing is left to print.
    private suspend fun printTicketsFromDbForRequestedPrintedOnArrival(
        printJobEntity: PrintJobEntity,
        printTimeDelay: Long
    ): Int {
        // For example, with 3 copies requested and 1 printed, two copies remain, and they are
        // printed as copies 2 and 3.
        val remainingTicketsToPrint = printJobEntity.requestedNumberOfCopiesForPrintOnArrival - printJobEntity.numberOfCopiesPrintedOnArrival
        var printTicketResult = 0

        if (remainingTicketsToPrint < 1) return printTicketResult

        var counter = 1

        while (true) {
            // With a smart Sunmi printer, wait up to three times one second for it to be idle.
            if (settings.deviceConfig.smartSunmiPrinter) {
                var count = 0
                while (!isPrinterIdle() && count++ < 3) {
                    delay(1000)
                }
                delay(600)
            }

            var cloudSent = 0
            if (printerTypeIsSunmi80mmKitchenCloud()) {
                cloudSent = printWithSunmiCloud(printJobEntity,TicketCreationSource.OnArrival,printJobEntity.numberOfCopiesPrintedOnArrival + counter,)
            } else {
                cloudSent = printTicketFromDb(
                    printJobEntity.toPrintJob(
                        settings,
                        uiState.value.courses,
                        uiState.value.stations,
                        uiState.value.kdsNamesWithLinkedKPs,
                        TicketCreationSource.OnArrival,
                        printJobEntity.numberOfCopiesPrintedOnArrival + counter,
                    )
                )
            }

            printTicketResult = cloudSent
            if (cloudSent <= 0) {
                break //stop at the first failed copy
            }

            myLogger.info("printTicketsFromDbForRequestedPrintedOnArrival done ${printJobEntity.ticketId} ")

            // The count is raised after each copy, so a pass that stops midway resumes with the
            // right copy number.
            printJobRepository.incrementNumberOfCopiesPrintedOnArrival(printJobEntity.id)

            // Completed is set together with the last copy. A pass that fails earlier leaves the
            // request open.
            if (counter == remainingTicketsToPrint) {                        //last copy
                printJobRepository.setPrintJobStatusOnArrivalCompleted(printJobEntity.id)
            }

            delay(printTimeDelay)
            if (counter == remainingTicketsToPrint) break
            counter++
        }
        return printTicketResult
    }

    private suspend fun printTicketFromDbForRequestedPrintType(
        printJobEntity: PrintJobEntity,
        typeOfRequestPrintJob: TypeOfRequestPrintJob,
        printTimeDelay: Long
    ): Int {
        if (settings.deviceConfig.smartSunmiPrinter) {
            // Wait up to three times one second for the printer to become idle
            var count = 0
            while (!isPrinterIdle() && count++ < 3) {
                delay(1000L)
            }
            delay(600L)
        }

        Log.i(
            "jordan",
            "printTicketFromDbForRequestedPrintType - " + typeOfRequestPrintJob.name + " ticketId " + printJobEntity.ticketId
        )
        val ticketCreationSource = when (typeOfRequestPrintJob) {
            TypeOfRequestPrintJob.PrintOnDone -> TicketCreationSource.OnDone
            TypeOfRequestPrintJob.PrintOnArrival -> TicketCreationSource.OnArrival
            TypeOfRequestPrintJob.PrintOnExplicitRequest -> TicketCreationSource.OnUserRequest
        }
        // The done print always uses copy number 0. Arrival and explicit prints use the printed
        // count plus 1.
        val numberOfCopiesPrinted = when (typeOfRequestPrintJob) {
            TypeOfRequestPrintJob.PrintOnDone -> 0
            TypeOfRequestPrintJob.PrintOnArrival -> printJobEntity.numberOfCopiesPrintedOnArrival + 1
            TypeOfRequestPrintJob.PrintOnExplicitRequest -> printJobEntity.numberOfCopiesPrintedOnExplicitRequest + 1
        }

        // --- Printing logic --- START ---
        var statusOfPrintJob = 0
        statusOfPrintJob =
            if (printerTypeIsSunmi80mmKitchenCloud()) {
                printWithSunmiCloud(printJobEntity, ticketCreationSource, numberOfCopiesPrinted)
            } else {
                val printJob = printJobEntity.toPrintJob(
                    settings,
                    uiState.value.courses,
                    uiState.value.stations,
                    uiState.value.kdsNamesWithLinkedKPs,
                    ticketCreationSource,
                    numberOfCopiesPrinted
                )
                statusOfPrintJob = printTicketFromDb(printJob)
                statusOfPrintJob
            }

        // --- Printing logic --- END ---

        if (statusOfPrintJob > 0) {
            when (typeOfRequestPrintJob) {
                TypeOfRequestPrintJob.PrintOnDone -> {
                    myLogger.info("setPrintJobStatusOnPrintOnDoneCompleted ${printJobEntity.ticketId}")
                    printJobRepository.setPrintJobStatusOnPrintOnDoneCompleted(printJobEntity.id)
                }

                TypeOfRequestPrintJob.PrintOnArrival -> {
                    myLogger.info("setPrintJobStatusOnArrivalCompleted ${printJobEntity.ticketId} ")
                    printJobRepository.setPrintJobStatusOnArrivalCompleted(printJobEntity.id)
                }

                TypeOfRequestPrintJob.PrintOnExplicitRequest -> {
                    myLogger.info("setPrintJobStatusOnExplicitRequestCompleted ${printJobEntity.ticketId} ")
                    printJobRepository.incrementNumberOfCopiesPrintedOnExplicitRequest(printJobEntity.id)
                    printJobRepository.setPrintJobStatusOnExplicitRequestCompleted(printJobEntity.id)
                }
            }
            // Wait the configured print delay after a successful print
            delay(printTimeDelay)
        }
        return statusOfPrintJob
    }

    // Checks whether the ticket printer is idle by connecting to it, reading its status and disconnecting.
    private suspend fun isPrinterIdle() : Boolean {
        // Only a Bluetooth printer is asked. Any other connection counts as idle without
        // contacting it. When no printer can be created, the result is false. The printer is
        // disconnected after the status read in every case.
        return if (
            getSettings().deviceConfig.connectionType ==
            ConnectionType.Bluetooth
        ) {
            val printerInfo = ConfigurationPrinter(
                printerName = "",
                printerWidth = getSettings().deviceConfig.printerWidth,
                connectionType = getSettings().deviceConfig.connectionType,
                printerAddress = getSettings().deviceConfig.printerAddress,
                printerPort = getSettings().deviceConfig.printerPort
            )

            val printer = Printer.createPrinter(printerInfo)

            if (printer == null) {
                return false
            }

            try {
                val connected = printer.connect(context = KdsApplication.appContext) {
                    if (
                        getSettings().deviceConfig.connectionType ==
                        ConnectionType.Bluetooth
                    ) {
                        val pairedDevice = bluetoothController.pairDevices2(
                            getSettings().deviceConfig.printerAddress
                        )

                        Log.i("jdoe", "pairDevices2 - name: ${pairedDevice.name} address: ${pairedDevice.address} ")
                    }
                }

                printer.isPrinterIdle().let {
                    when (it) {
                        BluetoothUtil.PrinterIdleStatus.READY -> true
                        BluetoothUtil.PrinterIdleStatus.PRINTING -> false
                        BluetoothUtil.PrinterIdleStatus.ERROR -> false
                    }

                }
            } finally {
                printer.disconnect(context = KdsApplication.appContext)
            }

        } else {
            true
        }
    }

    /**
     * Returns 1 when every buffer is sent, -1 when no connection could be made, and 0 when the
     * address is empty, no printer can be created, or a send fails. The printer is disconnected in
     * every case.
     */
    private suspend fun printTicketFromDb(printJob: KpPrintJob): Int {

        if (settings.deviceConfig.addressEmptyForBluetoothOrWiFi()) return 0

        var printResult = 1
        try {
            val printerConfig = ConfigurationPrinter(
                "",
                settings.deviceConfig.printerWidth,
                settings.deviceConfig.connectionType,
                settings.deviceConfig.printerAddress,
                settings.deviceConfig.printerPort
            )
            val printer = Printer.createPrinter(configurationPrinter = printerConfig) ?: return 0

            var result = false

            // The printer is always disconnected afterwards, reporting whether the connection held
            try {
                // Up to three attempts; on the last one a corrupted Bluetooth stack is reset
                // and the connection is tried once more
                for (i in 1..3) {
                    result = printer.connect(KdsApplication.appContext, btPairWithPrinterAfterConnectionLoss = {
                        if (settings.deviceConfig.connectionType == ConnectionType.Bluetooth)
                            bluetoothController.pairDevices2(settings.deviceConfig.printerAddress)
                    })
                    if (result)
                        break
                    // On the last try, a Bluetooth stack found corrupted is reset, and after 500
                    // ms the connection is tried once more.
                    if (!result && i == 3 && settings.deviceConfig.connectionType == ConnectionType.Bluetooth) {
                        val bluetoothHealthUtils = BluetoothHealthUtils(context = KdsApplication.appContext)
                        if (bluetoothHealthUtils.isBluetoothCorrupted()) {
                            bluetoothHealthUtils.resetBluetooth()
                            delay(500)
                            result = printer.connect(KdsApplication.appContext, btPairWithPrinterAfterConnectionLoss = {
                                bluetoothController.pairDevices2(settings.deviceConfig.printerAddress)
                            })
                        }
                    }
                }
                if (result == false) {
                    MessagesUtils.ShowToast("Not able to connect with printer!", Toast.LENGTH_SHORT)
                    printResult = -1
                    return printResult
                }
                // When data is sent in packages, buffers of up to 512 bytes go out in one call
                // with no pause. Larger buffers are split into 512-byte chunks, with 600 ms after
                // each chunk. For example, 1,300 bytes go out as 512, 512 and 276. Without
                // packages, each buffer goes out whole, followed by 600 ms.
                val chunkSize = 512
                if (!settings.deviceConfig.sendDataInPackages) {
                    printJob.printData.forEach {
                        try {
                            printer.sendData(it)
                            delay(600)
                        } catch (e: Exception) {
                            printResult = 0
                            return printResult
                        }
                    }
                } else {
                    var dataIndex = 1
                    printJob.printData.forEach {
                        if (it.size <= chunkSize) {
                            try {
                                printer.sendData(it)
                            } catch (e: Exception) {
                                printResult = 0
                                return printResult
                            }
                        } else {
                            var offset = 0
                            var chunkIndex = 1
                            while (offset < it.size) {
                                val remaining = it.size - offset
                                val currentChunkSize = min(chunkSize, remaining)

                                val chunk = it.copyOfRange(offset, offset + currentChunkSize)
                                try {
                                    printer.sendData(chunk)
                                    delay(600)
                                } catch (e: Exception) {
                                    printResult = 0
                                    return printResult
                                }

                                offset += currentChunkSize
                                chunkIndex++
                            }
                        }
                        dataIndex++
                    }
                }
                // A last pause before the disconnect in the finally block.
                delay(600)
            } finally {
                printer.disconnect(KdsApplication.appContext)

                if (result)
                    Log.i("jordan", "printed Ticket: ${printJob.ticketId}")
                else
                    MessagesUtils.ShowToast(
                        "Please check your printer. Connection with printer is lost!",
                        Toast.LENGTH_LONG
                    )
            }
        } catch (e: Exception) {
            MessagesUtils.ShowToast("printTicket${e.message}", Toast.LENGTH_SHORT)
        }
        return printResult
    }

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
            // Prints from the ticket JSON stored in the job row, sorted again with the current
            // settings.
            val kitchenTicket = kitchenTicketFromJson(printJobEntity.kpTicket)
            var sortedLines = kitchenTicket.lines?.toMutableList()
            if (kitchenTicket.lines != null) {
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
                    ).toMutableList()
            }
            val ticket = kitchenTicket.copy(lines = sortedLines)
            // Wait up to 5 s for the printer to connect.
            val connected = withTimeoutOrNull(5000) { printWithSunmiCloudConnected() } ?: false
            if (!connected) {
                myLogger.info("printWithSunmiCloud: Sunmi Cloud Printer not found or failed to connect")
                MessagesUtils.ShowToast("Sunmi Cloud Printer not found!", 0)
                return -1
            }
            if (SunmiCloudPrinterWrapper.cloudPrinter == null) {
                myLogger.info("printWithSunmiCloud: Could not get instance of Sunmi Cloud Printer")
            }
            // With no printer instance after the connection, it returns -1 and does not print.
            val cloudPrinter = SunmiCloudPrinterWrapper.cloudPrinter ?: return -1
            val maker = PrintSunmiCloudKitchenDataMaker(
                context = KdsApplication.appContext,
                settings = settings,
                printer = cloudPrinter,
            )
            maker.buildAndEnqueuePrint(ticket, source, copyNumber)
            // Wait up to 10 s for the printer to report the ticket printed.
            val printed = withTimeoutOrNull(10_000) { printWithSunmiCloudPrinted() } ?: false
            myLogger.info("printWithSunmiCloud: ticket ${printJobEntity.ticketId} printed=$printed")
            if (!printed) return -1
            // Pause before reporting success.
            delay(SUNMI_CLOUD_POST_COMMIT_DELAY_MS)
            return 1
        } catch (e: Exception) {
            myLogger.info("printWithSunmiCloud exception: ${e.message}")
            MessagesUtils.ShowToast("Sunmi Cloud print error: ${e.message}", 0)
            return -1
        }
    }

    private fun addDoneTicketIdToDoneTicketsTable(ticketId: Long) {
        try {
            viewModelScope.launch {
                markTicketAsDoneInDb(ticketId = ticketId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets every pending ticket to Preparing, with its stored lines attached. A failure on one
     * ticket is logged, and the remaining tickets go on.
     */
    private suspend fun markAllUnprocessedTicketsAsPreparing() {
        try {
            val notProcessedTickets = kitchenPrintJobRepository.getUnprocessedOrderTickets()

            val notProcessedTicketsList =
                notProcessedTickets.map { ticketEntity -> ticketEntity.toKitchenTicket() }.toList()
            if (notProcessedTicketsList.isEmpty()) return

            notProcessedTicketsList.forEach { ticket ->
                try {
                    val itemEntities =
                        kitchenPrintJobRepository.getDetails(kitchenTicketId = ticket.id)
                    val items = itemEntities.map { itemEntity -> itemEntity.toKitchenItem() }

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

    /**
     * Pending tickets are set to Preparing first, and then the active tickets are set to Ready and
     * printed. The flag is cleared in the finally block, so a failed run does not block the next
     * one.
     */
    fun printAll() {
        if (printAllTickets) return

        printAllTickets = true

        viewModelScope.launch {
            try {
                markAllUnprocessedTicketsAsPreparing()
                markAllInPreparingTicketsAsDone()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                printAllTickets = false
            }
        }
    }

    // Sets every active ticket to Ready, then prints them one by one with a pause between prints.
    private suspend fun markAllInPreparingTicketsAsDone() {
        // All the local statuses change in one write, then each ticket is sent to the server with
        // its result not checked, then the tickets are printed one by one 2 s apart. The counter
        // shown counts down, so 3 tickets show 3, 2, 1 and then 0.
        val activeTickets = kitchenPrintJobRepository.getActiveTickets()

        activeTickets.map { it.toKitchenTicket() }
            .toList()
            .also { ticketsToPrint ->
                if (ticketsToPrint.isEmpty()) return

                ticketsToPrint.map { it.id }
                    .also { listOfIds ->
                        kitchenPrintJobRepository.updateKitchenTicketsStatus(
                            listOfIds,
                            KitchenTicketStatus.Ready.value
                        )

                        ticketsToPrint.forEach {
                            saveNewStatusOfTicketInCloud(it, KitchenTicketStatus.Ready.value)
                        }

                        var tPA = ticketsToPrint.count()
                        setPrintAllTickets(tPA)

                        ticketsToPrint.forEach { kitchenTicket ->
                            try {
                                val kTmaps = kitchenPrintJobRepository.getDetails(kitchenTicket.id)
                                    .map { it.toKitchenItem() }
                                    .toMutableList()

                                val ticket = kitchenTicket.copy(
                                    lines = kitchenTicket.sortItems(
                                        kTmaps,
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

                                val printTicketWhenSetToDoneResult = printTicketWhenSetToDone(ticket)
                                Log.i(
                                    "printdebug",
                                    "printAll: printTicketWhenSetToDone result $printTicketWhenSetToDoneResult",
                                )

                                setPrintAllTickets(--tPA)
                                delay(2000)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                delay(2000)
                            }
                        }
                    }
            }
    }

    /**
     * Removes done-ticket rows whose kitchen ticket no longer exists. Rows whose ticket still
     * exists are kept.
     */
    private fun clearDoneTicketsTable() {
        if (clearingDoneTickets) return
        clearingDoneTickets = true
        try {
            viewModelScope.launch {
                try {
                    val allDoneTickets = kitchenPrintJobRepository.getAllDoneTickets()
                    allDoneTickets.forEach { doneTicketEntity ->
                        val ticket =
                            kitchenPrintJobRepository.getKitchenTicketEntityById(doneTicketEntity.kitchenTicketId)
                        if (ticket == null) {
                            kitchenPrintJobRepository.deleteDoneTicketWithId(doneTicketEntity.id)
                        } else {
                            val tempTakenDateTime = ticket.takenDateTime

                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            clearingDoneTickets = false
        }
        clearingDoneTickets = false
    }

    /**
     * Resets the stored order on IO and then reloads the cards.
     */
    fun resetOrder() {
        viewModelScope.launch(Dispatchers.IO) {
            kitchenPrintJobRepository.resetTicketsOrder()
            // The queue also reads the priorities of the extra ticket table, which the paging
            // source does not watch: reload it once both tables are written.
            currentPagingSource?.invalidate()
        }
    }

    /**
     * A move asked for while another move runs is dropped. Afterwards the selected ticket gets the
     * priority that the move returned, and the direction is remembered for the menu.
     */
    fun moveTicket(ticket: KitchenTicket, direction: TicketMenuItem) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!swappingTicketsSemaphore.tryAcquire())
                return@launch

            try {
                val isUpdated = moveTicketJob(ticket, direction)
                // As in resetOrder: reload the queue once the extra ticket table is written too.
                currentPagingSource?.invalidate()

                _uiState.update {
                    it.copy(
                        ticketSelectedByContextMenu = it.ticketSelectedByContextMenu?.copy(
                            priority = isUpdated
                        ),
                        selectedTicketMenuItemDirection = direction
                    )
                }
            } finally {
                swappingTicketsSemaphore.release()
            }
        }
    }

    /**
     * Sorts by user order, then by date, then by the settings comparator. Neighbours are taken
     * around the first and last row that share the transaction number, so all such rows are
     * stepped over together. For example, with the sorted rows A, B, B, C and B as the current
     * ticket, the result is (A, C). A ticket that is not found gives (null, null).
     */
    private fun findPreviousAndNextId(
        priorities: List<KitchenTicketEntity>,
        currentId: Long): Pair<KitchenTicketEntity?, KitchenTicketEntity?> {

        var priorityNumbers = ""
        // Builds a text of all priorities, used only for the log.
        for (priority in priorities) {
            priorityNumbers += if (priorityNumbers.isEmpty()) priority.priority else ", ${priority.priority}"
        }

        Log.i("devuser", "priorityNumbers      : $priorityNumbers")

        val comparatorTickets = CompareListKitchenTickets(getSettings())
        val comparatorTicketsByTakenTime = CompareListKitchenTicketsByDate()
        val comparatorTicketsByOrder = CompareListKitchenTicketsByUserOrder()

        val comparator = comparatorTicketsByOrder
            .then(comparatorTicketsByTakenTime)
            .then(comparatorTickets)

        val sortedTickets =
            priorities.sortedWith(comparator)

        val currentIndexFirst = sortedTickets.indexOfFirst { it.transactionNumber == currentId }
        val currentIndexLast = sortedTickets.indexOfLast { it.transactionNumber == currentId }
        Log.i("devuser", "currentIndexFirst: $currentIndexFirst currentIndexLast: $currentIndexLast")
        if (currentIndexFirst == -1)
            return Pair(null, null)

        val previous = if (currentIndexFirst > 0) sortedTickets[currentIndexFirst - 1] else null
        val next = if (currentIndexLast < sortedTickets.size - 1) sortedTickets[currentIndexLast + 1] else null
        return Pair(previous, next)
    }

    /**
     * Moves the ticket within the kitchen queue in the given direction
     * and returns the priority it ends up with.
     */
    private suspend fun moveTicketJob(ticket: KitchenTicket, dir: TicketMenuItem): Long =
        when (dir) {
            TicketMenuItem.Forward -> {
                Log.i("ticketlog", "move forward")
                val entitiesFiltered =
                    kitchenPrintJobRepository.getAll().filter {
                        it.status in listOf(
                            KitchenTicketStatus.None,
                            KitchenTicketStatus.Preparing,
                            KitchenTicketStatus.Pending,
                        )
                    }

                val previousAndNext = findPreviousAndNextId(entitiesFiltered, ticket.transactionNumber)

                Log.i(
                    "ticketlog",
                    "selected: #${ticket.receiptNumber}_tn${ticket.transactionNumber} previous: #${previousAndNext.first?.receiptNumber}_tn${previousAndNext.first?.transactionNumber} next: #${previousAndNext.second?.receiptNumber}_tn${previousAndNext.second?.transactionNumber}",
                )

                Log.i(
                    "ticketlog",
                    "selected: priority: ${ticket.priority} previous: ${previousAndNext.first?.priority} next: ${previousAndNext.second?.priority} ",
                )

                // Moving forward swaps priorities with the previous ticket. With no previous
                // ticket, or when both priorities are equal, nothing is written. The second write
                // happens only when the first one succeeds.
                val switchWith = previousAndNext.first ?: return ticket.priority

                if (switchWith.priority == ticket.priority) {
                    return switchWith.priority
                } else {
                    val success = kitchenPrintJobRepository.setTicketPriority(
                        switchWith.transactionNumber, ticket.priority
                    )
                    if (success) {
                        kitchenPrintJobRepository.setTicketPriority(
                            ticket.transactionNumber,
                            switchWith.priority,
                        )
                        switchWith.priority
                    } else {
                        return switchWith.priority
                    }
                }
            }

            TicketMenuItem.Backward -> {
                Log.i("ticketlog", "move backward")
                val entitiesFiltered =
                    kitchenPrintJobRepository.getAll().filter {
                        it.status in listOf(
                            KitchenTicketStatus.None,
                            KitchenTicketStatus.Preparing,
                            KitchenTicketStatus.Pending,
                        )
                    }

                val previousAndNext = findPreviousAndNextId(entitiesFiltered, ticket.transactionNumber)

                Log.i(
                    "ticketlog",
                    "selected: #${ticket.receiptNumber}_tn${ticket.transactionNumber} previous: #${previousAndNext.first?.receiptNumber}_tn${previousAndNext.first?.transactionNumber} next: #${previousAndNext.second?.receiptNumber}_tn${previousAndNext.second?.transactionNumber}",
                )

                Log.i(
                    "ticketlog",
                    "selected: priority: ${ticket.priority} previous: ${previousAndNext.first?.priority} next: ${previousAndNext.second?.priority} ",
                )

                // Moving backward swaps with the next ticket, and both writes run without checking
                // their results.
                val switchWith = previousAndNext.second ?: return ticket.priority

                if (switchWith.priority == ticket.priority) {
                    return switchWith.priority
                } else {
                    kitchenPrintJobRepository.setTicketPriority(
                        switchWith.transactionNumber, ticket.priority
                    )
                    kitchenPrintJobRepository.setTicketPriority(
                        ticket.transactionNumber,
                        switchWith.priority,
                    )
                    return switchWith.priority
                }
            }

            TicketMenuItem.First -> {
                // Only one ticket at a time holds -1, the value used for First: any ticket already
                // holding it is reset before this one gets it.
                val first =
                    kitchenPrintJobRepository.getAll().firstOrNull { it.priority == -1L }
                first?.let { it ->
                    kitchenPrintJobRepository.resetTicketOrder(it.transactionNumber)
                }

                kitchenPrintJobRepository.setTicketPriority(
                    ticket.transactionNumber,
                    -1L,
                )

                -1L
            }

            TicketMenuItem.Last -> {
                // Last works like First, with 99999999999999999 as its value.
                val first = kitchenPrintJobRepository.getAll().firstOrNull {
                    it.priority == 99999999999999999L
                }
                first?.let { it ->
                    kitchenPrintJobRepository.resetTicketOrder(it.transactionNumber)
                }

                kitchenPrintJobRepository.setTicketPriority(
                    ticket.transactionNumber,
                    99999999999999999L,
                )

                99999999999999999L
            }

            // Delay does not change the priority.
            TicketMenuItem.Delay -> ticket.priority
        }

    // Reminder schedule check, disabled-item lookup and warning-screen state.
    internal suspend fun checkSchedule() {
        // Shows the reminder for a scheduled time when now is past that time, it was not shown
        // today, and at most 3 minutes have passed. For example, for 11:00 a check at 11:02
        // qualifies and a check at 11:05 does not. A time never shown counts as last shown on
        // 1970-01-01.
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val currentTime = now.time
        val currentDate = now.date
        val scheduledTimes = settings.scheduledTimes


        scheduledTimes.forEach { scheduledTime ->
            val lastShown = settings.lastShownDates[scheduledTime.toString()] ?: LocalDate(1970,1,1)

            if (currentTime >= scheduledTime && lastShown < currentDate) {

                val diffMinutes = (currentTime.hour * 60 + currentTime.minute) - (scheduledTime.hour * 60 + scheduledTime.minute)

                if (diffMinutes <= 3) {
                    val disabledItems = pluRepositoryImpl.getDisabledPlus(settings.hardwareUniqueId)
                    // The time is recorded as shown only when PLUs are disabled, so with none
                    // disabled it is checked again until its 3 minutes have passed.
                    if (disabledItems.isNotEmpty()) {
                        _disabledItems.value = disabledItems
                        _showReminder.value = true
                        userPreferencesRepository.updateLastShownTime(scheduledTime, currentDate)
                        setActivePageIndex(Page.PLU_STATUS.ordinal)
                    }
                }
            }
        }
    }

    fun dismissReminder() {
        _showReminder.value = false
        _disabledItems.value = emptyList()
    }

    fun onAppShutdownStopPeriodicReminder() {
        pluStatusReminderService.stopPeriodicReminder()
    }

    /**
     * Shows the reminder exactly when PLUs are disabled, stores the list, and switches to the PLU
     * status page.
     */
    private suspend fun getDisabledPlus() {
        val disabledPlus = pluRepositoryImpl.getDisabledPlus(settings.hardwareUniqueId)
        Log.i("jdoe", "getDisabledPlus: $disabledPlus")
        if (disabledPlus.isNotEmpty()) {
            Log.i("jdoe", "showWarningScreen = true")
        }
        _showReminder.value = disabledPlus.isNotEmpty()
        _disabledItems.value = disabledPlus


        if (disabledPlus.isNotEmpty()) {
            setActivePageIndex(Page.PLU_STATUS.ordinal)
        }
    }


    // Whether the warning screen should be shown
    fun getShowWarningScreen(): Boolean {
        return _showReminder.value
    }

    fun removeWarningScreen() {
        dismissReminder()
    }

    fun onAppPaused() {
    }

    /**
     * Saves the current settings to the cloud. The result is not checked.
     */
    fun saveSettingsInCloud() {
        viewModelScope.launch {
            kdsApiService.saveSettings(settings.hardwareUniqueId, settings.toKitchenScreenSettings())
        }
    }

    internal fun getSettings(): Settings = settings

    internal fun setSettings(newSettings: Settings) {
        settings = newSettings
    }

    internal fun getMyLogger(): Logger = myLogger

    // Mirrors the SignalR connection state into this view model until the calling coroutine is
    // cancelled.
    private suspend fun observeSignalR() {
        SignalRConnectionObserver(this).run()
    }

    // Stores the cloud settings in the preferences and, when the cloud had no sub-header colours,
    // saves the defaults back to the cloud.
    private suspend fun loadSettingsFromCloudNested(
        writeTheRestOfTheOrderInKitchenTicket: Boolean,
        noSubHeaderColorsOnCloud: Boolean
    ) {
        val noSubHeaderColorsOnCloudRef = Ref.BooleanRef()
        noSubHeaderColorsOnCloudRef.element = noSubHeaderColorsOnCloud
        SettingsCloudSync(this, writeTheRestOfTheOrderInKitchenTicket, noSubHeaderColorsOnCloudRef)()
    }

    // Done tickets go through DoneTicketsFlow, which loads and sorts their items and drops repeats.
    private fun Flow<PagingData<KitchenTicketEntity>>.doneTicketsMapFlow(): Flow<PagingData<KitchenTicket>> =
        DoneTicketsFlow(
            map { pagingData -> pagingData.map { it.toKitchenTicket() } },
            this@TicketsViewModel
        )

    /**
     * Maps each taken row to a ticket, drops rows by id, then drops repeats of a receipt number
     * within the same PagingData.
     */
    private fun Flow<PagingData<KitchenTicketEntity>>.takenTicketsMapFlow(): Flow<PagingData<KitchenTicket>> =
        map { pagingData ->
            // A fresh set for each PagingData, so a receipt number shows once per generation.
            val seenReceiptNumbers = mutableSetOf<Int>()
            val takenTicketMapper = TakenTicketMapper()
            val takenTicketIdFilter = TakenTicketIdFilter()
            val takenTicketReceiptFilter = TakenTicketReceiptFilter(seenReceiptNumbers)
            pagingData
                .map { takenTicketMapper(it) }
                .filter { takenTicketIdFilter(it) }
                .filter { takenTicketReceiptFilter(it) }
        }

    // Records the ticket in the done tickets table; insert failures are printed and swallowed.
    private suspend fun markTicketAsDoneInDb(ticketId: Long) {
        try {
            kitchenPrintJobRepository.insertDoneTicket(getDoneTicketEntity(ticketId))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The server has no health endpoint of its own: the screen check tells it the screen is back,
    // and the answer is logged with the connectivity status.
    private suspend fun sendHealthStatusToServer() {
        try {
            val screen = kdsApiService.checkScreen(settings.hardwareUniqueId)
            myLogger.info("Health status: ${_connectivityStatus.value}, screen active: ${screen.active}")
        } catch (e: Exception) {
            myLogger.error("sendHealthStatusToServer failed: ${e.message}")
        }
    }

    // A full fetch merges every ticket the server holds, so tickets pushed during an outage arrive.
    private fun getTicketsIfMissed() {
        myLogger.info("getTicketsIfMissed - fetchTickets()")
        fetchTickets()
    }

    /**
     * A reference to printTicketsFromDb, so each run of the printer manager is one print pass.
     */
    private fun printerManagerCallback(): suspend () -> Unit = ::printTicketsFromDb

    /**
     * The full package name selects the PluStatusReminderService class of this package over the
     * imported domain class of the same name. The instance is created once per call, and its
     * invoke is bound as the callback.
     */
    private fun pluStatusCallback(): suspend () -> Unit =
        com.zalvador.inzziikds.presentation.main.PluStatusReminderService(this)::invoke

    // The regret button of a ticket kept on screen after it is done.
    fun onKeepDoneTicketsChanged(kitchenTicket: KitchenTicket) {
        sendTicketBackToProduction(kitchenTicket)
    }

    /**
     * Passes the ticket on to printTicketWithMarkedItemsTapAction, which is run on IO by
     * printTicketWithMarkedItemsTap.
     */
    private suspend fun KitchenTicket.runPrintTicketWithMarkedItems(viewModel: TicketsViewModel) {
        viewModel.printTicketWithMarkedItemsTapAction(this)
    }

    private suspend fun printWithSunmiCloudConnected(): Boolean =
        SunmiCloudPrinterWrapper.searchAndConnectUsb(KdsApplication.appContext)

    private suspend fun printWithSunmiCloudPrinted(): Boolean =
        SunmiCloudPrinterWrapper.commit()
}

/**
 * The member with the same name launches this function by its full name, and this function then
 * calls sendTicketBackToProductionAction.
 */
internal suspend fun sendTicketBackToProduction(kitchenTicket: KitchenTicket, viewModel: TicketsViewModel) {
    viewModel.sendTicketBackToProductionAction(kitchenTicket)
}

internal suspend fun changeItemStatus(
    lineNumbers: List<Int>,
    ticketsViewModel: TicketsViewModel,
    kitchenTicketId: Long,
    numberOfDoneItems: Int,
    newStatusCandidate: KitchenTicketStatus
) {
    // Positional, so the extension of ChangeItemStatus.kt is called, not the member that launches
    // this function.
    ticketsViewModel.changeItemStatus(lineNumbers, kitchenTicketId, newStatusCandidate, numberOfDoneItems)
}

// Gives a done ticket its items from the repository, sorted with the recall settings.
internal suspend fun KitchenTicket.mapDoneTicket(viewModel: TicketsViewModel): KitchenTicket {
    // Reads the ticket's stored lines and sorts them with the recall flags for course and
    // department names.
    val items = viewModel.kitchenPrintJobRepository
        .getDetails(id)
        .map { it.toKitchenItem() }

    return copy(
        lines = sortItems(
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

// Keeps only the first ticket with each id in one PagingData.
internal fun filterDoneTicketSet(emittedDoneIds: MutableSet<Long>, ticket: KitchenTicket): Boolean =
    emittedDoneIds.add(ticket.id)

internal suspend fun KitchenTicket.filterDoneTicket(): Boolean = DoneTicketIdFilter()(this)

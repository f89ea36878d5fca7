package com.zalvador.inzziikds.presentation.main

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.zalvador.inzziikds.data.local.AppDatabase
import com.zalvador.inzziikds.data.local.models.ExtraKitchenTicketEntity
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.data.signalr.SignalREvent
import com.zalvador.inzziikds.data.signalr.SignalRService
import com.zalvador.inzziikds.domain.BtController
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.HoldBatch
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.peripherals.eposprinter.PrinterManager
import com.zalvador.inzziikds.pluStateManagement.data.remote.PluRepositoryImpl
import com.zalvador.inzziikds.pluStateManagement.domain.PluStatusReminderService
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import com.seldatec.loggerlib.Logger
import com.microsoft.signalr.HubConnectionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Semaphore
import java.util.Timer
import java.util.TimerTask

@OptIn(ExperimentalCoroutinesApi::class)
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

    private var checkPeriodicallyForNewTicketsJob: Job? = null
    private var printAllTickets = false
    private var fetchingTickets = false
    internal var autoDoneTicketsRunning = false
    private var clearingDoneTickets = false
    internal var settingTicketsStatusToDone = false
    private var lastManualRefreshTime: Long = 0
    private var nextRefreshMoment : Long = 0
    lateinit var myLogger: Logger
    private var currentPagingSource: PagingSource<*, *>? = null
    private var scheduledTimerTask: TimerTask? = null
    private var signalRFlowRestartAttempts = 0
    private var signalRJob: Job? = null
    private val SUNMI_CLOUD_POST_COMMIT_DELAY_MS: Long = 2_000L

    // Internet connectivity state
    private val _isInternetConnected = MutableStateFlow(true)
    val isInternetConnected: StateFlow<Boolean> = _isInternetConnected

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
     * Held as Compose state so reads during composition recompose on change. Writes are only
     * possible from inside this class.
     */
    var settings: Settings by mutableStateOf(Settings())
        private set

    /**
     * Raw counters and fetch times. Screens should read the combined uiState, which merges these
     * with the other sources.
     */
    internal val _uiState = MutableStateFlow(UiState())

    internal val _delayedOrders = MutableStateFlow<List<KitchenTicket>>(emptyList())
    val delayedOrders: StateFlow<List<KitchenTicket>> = _delayedOrders

    private val _ticketsTotals = MutableStateFlow(emptyList<KitchenTicket>())

    /**
     * WhileSubscribed() with no timeout stops the repository flow as soon as nobody collects. It
     * reads 0 until the first count arrives.
     */
    private val _activeTickets = kitchenPrintJobRepository.activeCountObserve.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        0
    )

    private val _printAllTickets = MutableStateFlow<Int>(0)

    /**
     * Each java.util.Timer owns its own background thread, so these three run independently of one
     * another and of viewModelScope.
     */
    private val autoStartTicketsTimer = Timer()
    private val autoDoneTicketsTimer = Timer()
    private val autoTakenTicketsTimer = Timer()
    val printerManager = PrinterManager(printerManagerCallback())

    private val pluStatusReminderService = PluStatusReminderService(pluStatusCallback())

    private var internetRestoredJob: Job? = null

    //Orders Timing
    private val delayedOrdersHandler = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Keyed by ticket id. Holds the pending delay job for each ticket started on
     * delayedOrdersHandler, which has its own scope separate from viewModelScope.
     */
    private val activeDelayedJobs = mutableMapOf<Long, Job>()

    // To manage ticket swapping
    private val swappingTicketsSemaphore = Semaphore(1)

    // To keep track of ongoing manual updates
    private val pendingUpdates = mutableStateMapOf<Long, Pair<KitchenTicketStatus, KitchenTicketStatus>>()

    // State for optimistic updates
    private val _optimisticUpdatesFlow = MutableStateFlow<Map<Long, KitchenTicketStatus>>(emptyMap())
    val optimisticUpdatesFlow = _optimisticUpdatesFlow.asStateFlow()

    /**
     * The last known status per ticket id. The map is replaced as a whole on each change, so
     * collectors only see complete maps.
     */
    private val _ticketStatusMap = MutableStateFlow<Map<Long, KitchenTicketStatus>>(emptyMap())
    private val ticketStatusMap: StateFlow<Map<Long, KitchenTicketStatus>> = _ticketStatusMap.asStateFlow()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs before
     * every property declared below it is assigned. Anything initializeViewModel reads from those
     * properties will not be ready yet; keep new fields it needs above this block.
     */
    init {
        initializeViewModel()
    }

    private val _messageIds = MutableStateFlow<List<Int>>(emptyList())
    private val messageIds: StateFlow<List<Int>> = _messageIds.asStateFlow()


    private val processedHoldBatches = MutableStateFlow<List<HoldBatch>>(ArrayList())
    private var extraKitchenTicketData = emptyList<ExtraKitchenTicketEntity>()

    private val _listTicketsFlow: Flow<PagingData<KitchenTicket>> = createPagingFlow()
        .onEach { }
        .cachedIn(viewModelScope)
    private val listTickets = _listTicketsFlow

    internal val doneHoldBatches = MutableStateFlow<List<HoldBatch>>(ArrayList())

    /**
     * Pages of 1000 rows without placeholders. Every new collection of this flow clears
     * doneHoldBatches before doneTicketsMapFlow sees any page. cachedIn comes last so the mapped
     * pages are shared rather than rebuilt for each collector.
     */
    private val listTicketsDone = Pager(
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
     * Same setup as the done list, but over taken tickets, and it resets takenHoldBatches.
     */
    private val listTicketsTaken = Pager(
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
    private val _doneTickets = kitchenPrintJobRepository.doneCountObserve.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        0
    )
    private val _takenTickets = kitchenPrintJobRepository.takenCountObserve.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        0
    )
    /**
     * Builds the single UI state from eight sources and re-emits whenever any of them changes.
     * WhileSubscribed(5000) keeps the upstreams running for 5 s after the last collector leaves,
     * so a brief gap in collection does not restart them. Until the first emission, collectors see
     * an empty UiState().
     */
    private val uiState = combine(
        _uiState, _guiValues, _activeTickets, _ticketsTotals, _printAllTickets, _delayedOrders, _doneTickets, _takenTickets
    ) {
        uiStateValues,
        guiValues,
        activeTickets,
        totals,
        printAllTickets,
        delayedOrders,
        doneTickets,
        takenTickets
        ->
        UiState(
            tickets = guiValues.tickets,
            activeTickets = activeTickets,
            newTickets = uiStateValues.newTickets,
            processingTickets = uiStateValues.processingTickets,
            nextAutoTicketsFetchTime = uiStateValues.nextAutoTicketsFetchTime,
            nextAutoListTicketsFetchTime = uiStateValues.nextAutoListTicketsFetchTime,
            lastSyncTime = uiStateValues.lastSyncTime,
            statusMessage = guiValues.statusMessage,
            nextHoldTimeTicket = guiValues.tickets.minByOrNull { it.itemTimeStamp.toEpochMilliseconds() },
            nextHoldTime = totals.minByOrNull { it.itemTimeStamp.toEpochMilliseconds() }?.itemTimeStamp,
            printAllTickets = printAllTickets,
            delayedOrders = delayedOrders,
            doneTicketsTotal = doneTickets,
            takenTicketsTotal = takenTickets
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        UiState()
    )

    private val _btState = MutableStateFlow(BluetoothUiState())
    /**
     * The controller's scanned and paired device lists always overwrite the ones held in _btState.
     * Only the other fields of _btState survive the copy. The initial value is _btState.value as
     * read at construction, so it holds no controller devices until combine emits.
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
    val showReminder: StateFlow<Boolean> =  _showReminder

    private val _disabledItems = MutableStateFlow<List<Plu>>(emptyList())
}

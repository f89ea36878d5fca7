package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems

import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketsLayoutOnScreen
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTickets
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTicketsByDate
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTicketsByUserOrder
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.presentation.main.TicketContextMenu
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.UiState
import com.zalvador.inzziikds.presentation.main.orderspage.components.CompositeTicket

import kotlinx.coroutines.launch
import kotlin.time.Clock

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

import kotlin.comparisons.then

/**
 * Shows the filtered, sorted tickets as cards in a flow of columns, each card width being
 * screenWidth divided by the configured column count, plus the shared context menu.
 */
@Composable
fun ColumnCompactFlowCards(
    viewModel: TicketsViewModel,
    kitchenTickets: LazyPagingItems<KitchenTicket>,
    optimisticUpdates: Map<Long, KitchenTicketStatus>,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp,
    flowColumnScrollState: ScrollState,
    ticketsLayoutOnScreen: TicketsLayoutOnScreen,
    settings: Settings,
    courses: List<Course>,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    changeItemStatus: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit,
    changeCourseStatus: (Long, Int, List<KitchenItem>, KitchenTicketStatus) -> Unit = { _, _, _, _ -> },
    printTicket: (KitchenTicket) -> Unit,
    printMarkedItems: (KitchenTicket) -> Unit
) {
    // Until the first emission the screen works with a default UiState, so no ticket is selected.
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle(initialValue = UiState())
    val state by uiStateHolder
    val selectedTicketId = state.ticketSelectedByContextMenu?.id
    // Cards and itemPositions are matched by transaction number, not by ticket id.
    val selectedTicketNumber = state.ticketSelectedByContextMenu?.transactionNumber

    // Filter kitchen tickets
    val filteredTickets = kitchenTickets.itemSnapshotList.items.filterIsInstance<KitchenTicket>()
        .filter { ticket ->
            deliveryTypeIncludedInView(ticket.deliveryType, ticketsLayoutOnScreen)
        }

    // Sorted collection with optimistic updates applied
    val sortedItems = remember { mutableStateListOf<KitchenTicket>() }

    // Track visible tickets by transaction number
    val visibleTickets = remember {
        // Keyed by transaction number: false means the ticket is composed but not yet revealed,
        // true means it is shown.
        mutableStateMapOf<Long, Boolean>()
    }
    // Context menu visibility state
    val contextMenuVisible = remember { mutableStateOf(false) }

    // Position tracking for context menu
    val itemPositions = remember { mutableStateMapOf<Any, Float>() }

    // Comparators combined into the final sort order
    val byUserOrder = CompareKitchenTicketsByUserOrder()
    val byTicket = CompareKitchenTickets(settings)
    val byDate = CompareKitchenTicketsByDate()

    // User order first, then date, then the settings based comparison
    val currentSortingSequence = remember(settings) { byUserOrder.then(byDate).then(byTicket) }

    // Optimistic updates remembered per input map
    val stableOptimisticUpdates =
        remember(optimisticUpdates) { optimisticUpdates }


    // Update sorted items when source data or optimistic updates change
    LaunchedEffect(filteredTickets, optimisticUpdates, currentSortingSequence) {
        // Apply optimistic updates and sort
        val updatedItems = filteredTickets.map { ticket ->
            stableOptimisticUpdates[ticket.id]?.let { newStatus ->
                ticket.copy(status = newStatus)
            } ?: ticket
        }

        // Sort with the selected comparator
        val sorted = updatedItems.sortedWith { a, b ->
            // The comparators order map entries, so each ticket is wrapped in an entry on the fly.
            val entryA = ColumnCompactFlowCardsEntryA(a)
            val entryB = ColumnCompactFlowCardsEntryB(b)
            currentSortingSequence.compare(
                entryA,
                entryB
            )
        }

        // Replace the collection contents
        sortedItems.clear()
        // The list is replaced in place rather than reassigned, so the remembered state list keeps
        // its identity for readers.
        sortedItems.addAll(sorted)

        println("DEBUG: Updated sortedTickets with ${sortedItems.size} tickets")
    }

    // Track the scheduled refresh task
    var scheduledTask by remember { mutableStateOf<TimerTask?>(null) }
    var nextRefreshTime = 0L
    val coroutineScope = rememberCoroutineScope()

    // Single timer for refresh tasks, released when this content leaves composition
    val refreshTimer = remember { Timer() }
    DisposableEffect(refreshTimer) {
        onDispose { refreshTimer.cancel() }
    }

    // Combined effect for managing visibility and scheduled refresh
    LaunchedEffect(sortedItems.toList()) {
        println("DEBUG: Combined LaunchedEffect triggered with sortedTickets: ${sortedItems.size}")

        // A set, so a transaction number appearing twice counts once.
        val currentIds = sortedItems.map { it.transactionNumber }.toSet()
        println("DEBUG: currentTicketIds: $currentIds")

        // Find tickets to remove
        val toRemove = visibleTickets.keys.filter { id ->
            // Keep done tickets visible if the setting is enabled
            if (currentIds.contains(id)) {
                // With this setting on, any ticket still in the list stays; otherwise only tickets
                // not yet Ready stay. Tickets gone from the list are always removed.
                if (viewModel.settings.deviceConfig.keepDoneTicketsOnScreen) {
                    return@filter false
                }
                val ticket = sortedItems.find { it.transactionNumber == id }
                if (ticket?.status != KitchenTicketStatus.Ready) {
                    return@filter false
                }
            }
            true
        }.toList()
        println("DEBUG: ticketsToRemove: $toRemove")

        // Remove tickets that are no longer shown
        toRemove.forEach { id ->
            coroutineScope.launch {
                // Removal runs in a coroutine, so an entry may still be present during this pass.
                hideTicketAfterDelay(visibleTickets, id)
            }
        }

        // Update existing tickets and add new ones
        currentIds.forEach { id ->
            if (!viewModel.settings.deviceConfig.keepDoneTicketsOnScreen && sortedItems.find { it.transactionNumber == id }?.status == KitchenTicketStatus.Ready) return@forEach
            if (!visibleTickets.containsKey(id)) {
                // New ticket - starts hidden
                visibleTickets[id] = false
                // It starts hidden so the first composition shows it hidden before
                // makeTicketVisibleAfterDelay reveals it.
                println("DEBUG: Adding new ticket: $id")

                // Reveal it asynchronously
                coroutineScope.launch {
                    makeTicketVisibleAfterDelay(visibleTickets, id)
                }
            } else {
                // Existing ticket is marked visible
                visibleTickets[id] = true
            }
        }

        // ===== Calculate refresh time for online tickets =====
        val currentMoment =
            Clock.System.now().plus(
                if (settings.deviceConfig.averagePreparationTime == -1) 20 else settings.deviceConfig.averagePreparationTime,
                unit = DateTimeUnit.MINUTE,
                TimeZone.currentSystemDefault()
            ).toLocalDateTime(TimeZone.currentSystemDefault())

        // Cancel any existing scheduled task
        scheduledTask?.cancel()
        scheduledTask = null
        nextRefreshTime = 0L

        // Find the earliest preparation zone transition time
        for (ticket in sortedItems) {
            // currentMoment is now plus the average preparation time, or plus 20 minutes when that
            // setting is -1.
            val dur = ticket.getDurationBeforePreparationZoneForOnlineOrder(currentMoment)
            // Keeps the smallest positive duration; zero or negative values are ignored, and 0
            // means nothing to schedule.
            if (dur > 0 && (nextRefreshTime == 0L || dur < nextRefreshTime)) {
                nextRefreshTime = dur
            }
        }

        // If we have a future refresh moment, set up a timer
        if (nextRefreshTime > 0) {
            // Cancel any existing task first
            scheduledTask?.cancel()
            scheduledTask = null

            // The shared Timer is reused for each schedule, and the task runs once.
            val timer = refreshTimer
            val task = TicketRefreshTask(
                Ref.LongRef().apply { element = nextRefreshTime },
                coroutineScope,
                sortedItems,
                currentMoment,
                visibleTickets
            )

            // The duration is in seconds, so 90 becomes a delay of 90000 ms.
            timer.schedule(task, nextRefreshTime * 1000L)
            scheduledTask = task
        }
    }

    // Auto-scroll to selected ticket
    LaunchedEffect(state.ticketSelectedByContextMenu) {
        // Scrolling happens only if the card has already reported its position; otherwise nothing
        // moves.
        state.ticketSelectedByContextMenu?.let { selectedTicket ->
            val position = itemPositions[selectedTicket.transactionNumber]
            if (position != null) {
                coroutineScope.launch {
                    scrollToTicketFlowPosition(
                        position = position,
                        screenWidth = screenWidth.value,
                        settings = settings,
                        flowColumnScrollState = flowColumnScrollState,
                        uiState = uiStateHolder
                    )
                }
            }
        }
    }

    // Tracks the card highlighted by keyboard. It is separate from the context menu selection and
    // holds at most one ticket id.
    val currentTicketSelectedByContextMenuId =
        remember { mutableStateOf<Long?>(null) }

    // Main layout
    Row(
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Width of a single ticket card
        val cardWidth = screenWidth / settings.ticketCardProperties.columnsCount

        // Cards flow top to bottom, then into a new column, with 30 dp between columns.
        FlowColumn(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(30.dp)
        ) {
            // Render tickets
            sortedItems.forEach { ticket ->
                val isVisible = visibleTickets[ticket.transactionNumber] ?: false

                // Track optimistic update state for proper recomposition
                val isOptimistic = optimisticUpdates.containsKey(ticket.id)

                // Key changes with status and optimistic state to force recomposition
                key("${ticket.transactionNumber}-${ticket.status}-$isOptimistic") {
                    // The key includes status and optimistic state, so this state is created again
                    // when either changes. It starts from the current selection.
                    val contextMenuForElementVisible = remember {
                        mutableStateOf(selectedTicketNumber != null && selectedTicketNumber == ticket.transactionNumber)
                    }

                    // Update context menu visibility
                    LaunchedEffect(selectedTicketNumber) {
                        // Runs again whenever the selected transaction number changes, so only the
                        // matching card shows its menu.
                        selectTicketEffect(
                            transactionNumberOfTicketSelectedByContextMenu = selectedTicketNumber,
                            ticket = ticket,
                            selectedTicket = contextMenuForElementVisible
                        )
                    }

                    // Render ticket with keyboard highlight support
                    CompositeTicket(
                        model = viewModel,
                        isVisible = visibleTickets[ticket.transactionNumber] ?: false,
                        key = ticket.transactionNumber,
                        itemPositions = itemPositions,
                        selectedTicketNumber = contextMenuForElementVisible.value,
                        ticket = ticket,
                        settings = settings,
                        courses = courses,
                        darkTheme = darkTheme,
                        screenWidth = cardWidth,
                        openDialog = openDialog,
                        changeTicketStatus = changeTicketStatus,
                        changeItemStatus = changeItemStatus,
                        changeCourseStatus = changeCourseStatus,
                        printTicket = printTicket,
                        ticketSelectedByKeyboard = currentTicketSelectedByContextMenuId.value == ticket.id,
                        onTicketSelectedByKeyboard = { selected ->
                            currentTicketSelectedByContextMenuId.value =
                                if (selected) ticket.id else null
                        },
                        printMarkedItems = printMarkedItems
                    )
                }
            }
        }

        // Spacer while the context menu is shown
        if (contextMenuVisible.value) {
            // Shown only while the menu is open.
            Spacer(Modifier.width(1.dp))
        }

        // Context menu
        TicketContextMenu(viewModel, state, flowColumnScrollState, null) {
            // Handle context menu selection
            if (state.ticketSelectedByContextMenu != null) {
                // The flag is set at once, before hideSpacerAfterDelay runs in its coroutine.
                contextMenuVisible.value = true
                coroutineScope.launch {
                    hideSpacerAfterDelay(contextMenuVisible)
                }
            }
        }
    }
}

/*
 * Shows kitchen tickets from a paging source as animated cards in a flowing column, filtered by
 * delivery type for the current layout and sorted for the screen. Pending optimistic status
 * changes are applied to copies of the tickets before sorting. The sorted result fills a state
 * list that the column draws from. A second effect reads that list to keep a map of which cards
 * are shown, to animate cards in and out, and to schedule a timer that reveals tickets once they
 * reach their preparation window. A third effect scrolls to the ticket picked in the context menu,
 * using card offsets recorded during layout.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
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
import com.zalvador.inzziikds.presentation.main.animatePlacement
import com.zalvador.inzziikds.presentation.main.orderspage.components.TicketCard

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.plus
import kotlin.time.Clock

/**
 * The status, print and course callbacks are passed unchanged to every TicketCard. The
 * changeCourseStatus callback defaults to doing nothing, so callers that lack course handling can
 * leave it out.
 */
@Composable
fun ColumnFlowCards(
    viewModel: TicketsViewModel,
    kitchenTickets: LazyPagingItems<KitchenTicket>,
    optimisticUpdates: Map<Long, KitchenTicketStatus>,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp,
    flowColumnScrollState: androidx.compose.foundation.ScrollState,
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
    // The flow is collected with lifecycle awareness. Until the first value arrives, a default
    // UiState is used, so the selection below starts as null.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle(initialValue = UiState())
    // This is the transaction number of the ticket picked through the context menu, or null when
    // there is none. Each card compares it with its own number to decide whether it is
    // highlighted.
    val selectedTicketTransactionNumber = uiState.ticketSelectedByContextMenu?.transactionNumber

    // Convert paging items to list
    val kitchenTicketsList = kitchenTickets.itemSnapshotList.items.filterIsInstance<KitchenTicket>()

    // Only tickets whose delivery type belongs in the current TicketsLayoutOnScreen go on to
    // sorting and display.
    val filteredKitchenTickets =
        kitchenTicketsList.filter { ticket ->
            deliveryTypeIncludedInView(ticket.deliveryType, ticketsLayoutOnScreen)
        }
    // This list survives recomposition and is replaced wholesale by the sorting effect. It is the
    // only source the FlowColumn and the visibility effect read from.
    val sortedKitchenTickets = remember { mutableStateListOf<KitchenTicket>() }
    // The map is keyed by transaction number and holds whether that card should be visible. An
    // entry is false while the card is about to enter or is playing its exit animation, and it is
    // removed once the exit finishes.
    val visibleTickets = remember { mutableStateMapOf<Long, Boolean>() }
    // This flag is set to true for a moment when the context menu is dismissed. While it is true,
    // a 1 dp spacer is added to the row.
    val dismissContextMenuState = remember { mutableStateOf(false) }
    // The map holds the x offset of each card inside its parent, keyed by transaction number.
    // Layout writes these values, and the scroll-to-selection effect reads them.
    val itemPositions = remember { mutableStateMapOf<Any, Float>() }

    // User order first, then date, then the remaining ticket criteria
    val compareByUserOrder = CompareKitchenTicketsByUserOrder()
    val compareTickets = CompareKitchenTickets(settings)
    val compareByDate = CompareKitchenTicketsByDate()
    // The chained comparator is rebuilt only when settings change. Ties under user order fall
    // through to date and then to the settings-based comparison.
    val ticketsComparator = remember(settings) {
        compareByUserOrder.then(compareByDate).then(compareTickets)
    }

    // This returns the same map instance, refreshed whenever a different optimisticUpdates value
    // arrives.
    val optimisticUpdatesMap = remember(optimisticUpdates) { optimisticUpdates }

    // The effect restarts whenever the filtered tickets, the pending updates or the comparator
    // change. For example, a ticket with id 7 and a pending Ready status is sorted as a copy with
    // status Ready, while the paging data is left as it is.
    LaunchedEffect(filteredKitchenTickets, optimisticUpdates, ticketsComparator) {
        // Optimistic Updates
        val updatedTickets = filteredKitchenTickets.map { ticket ->
            optimisticUpdatesMap[ticket.id]?.let { status -> ticket.copy(status = status) } ?: ticket
        }

        // The comparators work on (id, ticket) entries
        val sorted = updatedTickets.sortedWith { ticketA, ticketB ->
            val entryA = KitchenTicketEntryA(ticketA)
            val entryB = KitchenTicketEntryB(ticketB)
            ticketsComparator.compare(entryA, entryB)
        }

        // The list is cleared and refilled rather than reassigned, so the remembered list instance
        // stays the same for every reader.
        sortedKitchenTickets.clear()
        sortedKitchenTickets.addAll(sorted)
    }

    // The task is held in remembered state, so a later run of the visibility effect can cancel the
    // task that an earlier run scheduled.
    var scheduledTimerTask: TimerTask? by remember { mutableStateOf<TimerTask?>(null) }
    // Each run of the effect that finds a positive moment schedules one task at the smallest
    // positive value, and that value is stored here.
    var nextRefreshMoment: Long = 0L
    val coroutineScope = rememberCoroutineScope()
    // A single Timer serves the whole time this composable is on screen. Tasks are scheduled on it
    // instead of creating a new thread for each one.
    val refreshTimer = remember { Timer() }
    // Cancelling the Timer when the composable leaves composition also throws away any task that
    // is still pending.
    DisposableEffect(refreshTimer) {
        onDispose { refreshTimer.cancel() }
    }

    // Manage visibility state changes
    LaunchedEffect(sortedKitchenTickets.toList()) {
        // The effect is keyed on a copy of the sorted list, so it runs again whenever the list
        // contents change, not only when the list instance changes.
        println("DEBUG: Combined LaunchedEffect triggered with sortedTickets: ${sortedKitchenTickets.size}")

        // Get current ticket IDs
        val currentTicketIds = sortedKitchenTickets.map { it.transactionNumber }.toSet()
        println("DEBUG: currentTicketIds: $currentTicketIds")

        // Remove tickets that left the list, and ready tickets unless done tickets stay on screen
        val ticketsToRemove = visibleTickets.keys.filter { ticketId ->
            !currentTicketIds.contains(ticketId) || (viewModel.settings.deviceConfig.keepDoneTicketsOnScreen == false
                    && sortedKitchenTickets.firstOrNull { ticket -> ticket.transactionNumber == ticketId }?.status == KitchenTicketStatus.Ready)
        }.toList()
        println("DEBUG: ticketsToRemove: $ticketsToRemove")
        // Each removed card is first set to false so its 900 ms exit animation plays. The wait of
        // the same length lets that animation finish before the entry is dropped.
        ticketsToRemove.forEach { ticketId ->
            coroutineScope.launch {
                visibleTickets[ticketId] = false
                delay(900)
                visibleTickets.remove(ticketId)
            }
        }

        // Handle new/existing tickets
        val hideReadyTickets = viewModel.settings.deviceConfig.keepDoneTicketsOnScreen == false
        // Ready tickets are skipped here only when keepDoneTicketsOnScreen is exactly false. This
        // matches the removal rule above, so a ready ticket is not shown again right after it is
        // hidden.
        for (ticketId in currentTicketIds) {
            if (hideReadyTickets && sortedKitchenTickets.firstOrNull { ticket -> ticket.transactionNumber == ticketId }?.status == KitchenTicketStatus.Ready) continue
            if (!visibleTickets.containsKey(ticketId)) {
                // A new card starts as false, and it is switched to true in a separate coroutine,
                // so AnimatedVisibility sees the change from hidden to shown and plays the enter
                // animation.
                visibleTickets[ticketId] = false // Start invisible
                println("DEBUG: Adding new ticket: $ticketId")
                coroutineScope.launch { visibleTickets[ticketId] = true }
            } else {
                visibleTickets[ticketId] = true // Already visible
            }
        }

        // The cutoff is the current time plus the average preparation time in minutes, with 20
        // used when the setting is -1. For example, at 12:00 with a setting of 15, the cutoff is
        // 12:15.
        fun preparationCutoff(): LocalDateTime = Clock.System.now()
            .plus(if (settings.deviceConfig.averagePreparationTime == -1) 20 else settings.deviceConfig.averagePreparationTime, DateTimeUnit.MINUTE, TimeZone.currentSystemDefault())
            .toLocalDateTime(TimeZone.currentSystemDefault())
        val timeOnlyNow = preparationCutoff()

        // Any task from an earlier run is cancelled first, so at most one refresh task is pending
        // from this effect.
        scheduledTimerTask?.cancel()
        scheduledTimerTask = null
        nextRefreshMoment = 0L

        // The smallest positive moment is kept. For example, moments of 30, 0 and 12 give 12, and
        // tickets with zero or negative moments are ignored.
        sortedKitchenTickets.forEach { kitchenTicket ->
            val refreshMoment = kitchenTicket.getDurationBeforePreparationZoneForOnlineOrder(timeOnlyNow)
            if (refreshMoment > 0) {
                if (nextRefreshMoment == 0L || refreshMoment < nextRefreshMoment) {
                    nextRefreshMoment = refreshMoment
                }
            }
        }
        if (nextRefreshMoment > 0) {
            scheduledTimerTask?.cancel()
            scheduledTimerTask = null
            val timer = refreshTimer
            val task = object : TimerTask() {
                // This runs on the Timer thread. The state changes are sent back through the
                // composition's coroutine scope, and each check uses the cutoff worked out again
                // when the task runs.
                override fun run() {
                    nextRefreshMoment = 0L
                    coroutineScope.launch {
                        val refreshCutoff = preparationCutoff()
                        sortedKitchenTickets.forEach { kitchenTicket ->
                            if (kitchenTicket.getDurationBeforePreparationZoneForOnlineOrder(refreshCutoff) <= 0) {
                                // This sets the card to visible without checking the ready-hiding
                                // rule.
                                visibleTickets[kitchenTicket.transactionNumber] = true
                            }
                        }
                    }
                }
            }
            // The moment is multiplied by 1,000 to get the Timer delay in milliseconds, so a value
            // of 12 fires after 12 seconds.
            timer.schedule(task, nextRefreshMoment * 1_000)
            scheduledTimerTask = task
        }
    }

    // Scroll to the ticket selected by the context menu
    LaunchedEffect(uiState.ticketSelectedByContextMenu) {
        // Nothing happens when the selection is cleared, or when the selected card has no recorded
        // position yet.
        uiState.ticketSelectedByContextMenu?.let { selectedTicket ->
            val ticketPosition = itemPositions[selectedTicket.transactionNumber]
            ticketPosition?.let { position ->
                coroutineScope.launch {
                    // The column width is the screen width divided by the column count, for
                    // example 1200 dp / 4 = 300. It is used only when the scroll range is zero.
                    val ticketWidth = (screenWidth / settings.ticketCardProperties.columnsCount).value
                    // The animateScrollBy call moves relative to the current scroll offset. When
                    // there is scroll range, it moves by the card's recorded x offset; otherwise
                    // it moves by one column width. Either way the animation takes 800 ms.
                    when (flowColumnScrollState.maxValue) {
                        0 -> flowColumnScrollState.animateScrollBy(ticketWidth, tween(800))
                        else -> flowColumnScrollState.animateScrollBy(position, tween(800))
                    }
                }
            }
        }
    }

    // This holds the id of the card whose own context menu is open. Because it is a single value,
    // opening a menu on one card closes it on any other.
    var contextMenuItemId by remember { mutableStateOf<Long?>(null) }

    Row(
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxSize()
    ) {
        FlowColumn(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Cards are emitted in sorted order, so the comparator decides the order in which they
            // flow into the column.
            sortedKitchenTickets.forEach { ticket ->
                val optimisticUpdatePending = optimisticUpdates.containsKey(ticket.id)

                // The key includes the status and the pending flag. Any change to either of them
                // creates a new group, which drops the remembered state of the old one and starts
                // a fresh AnimatedVisibility.
                key("${ticket.transactionNumber}-${ticket.status}-$optimisticUpdatePending") {
                    // A card with no entry in the visibility map is treated as hidden. The exit
                    // timing of 900 ms matches the delay used before an entry is removed.
                    AnimatedVisibility(
                        visible = visibleTickets[ticket.transactionNumber] ?: false,
                        enter = expandVertically(
                            animationSpec = tween(durationMillis = 1000, easing = LinearEasing)
                        ) + scaleIn(
                            animationSpec = tween(durationMillis = 1000)
                        ),
                        exit = shrinkVertically(
                            animationSpec = tween(durationMillis = 900, easing = LinearEasing)
                        ) + scaleOut(
                            animationSpec = tween(durationMillis = 900)
                        ),
                        modifier = Modifier
                            .animatePlacement()
                            .onGloballyPositioned { coordinates ->
                                val positionX = coordinates.positionInParent().x
                                // The position is recorded on every layout pass, so the scroll
                                // effect uses the latest offset.
                                itemPositions[ticket.transactionNumber] = positionX
                            }
                    ) {
                        // The selection flag starts from the current selection, so a card that is
                        // recreated under a new key is highlighted at once. The effect below
                        // updates the flag whenever the selection changes.
                        var ticketSelectedByContextMenuId by remember {
                            mutableStateOf(
                                selectedTicketTransactionNumber == ticket.transactionNumber
                            )
                        }

                        LaunchedEffect(selectedTicketTransactionNumber) {
                            ticketSelectedByContextMenuId = selectedTicketTransactionNumber == ticket.transactionNumber
                        }
                        // The card width is the screen width split evenly by the column count, the
                        // same value the scroll effect uses.
                        TicketCard(
                            ticket,
                            viewModel,
                            settings,
                            courses,
                            darkTheme,
                            screenWidth / settings.ticketCardProperties.columnsCount,
                            Modifier.width(IntrinsicSize.Min)
                                .padding(
                                    vertical = 4.dp
                                ),
                            ticketSelectedByContextMenuId,
                            openDialog,
                            changeTicketStatus,
                            changeItemStatus,
                            changeCourseStatus,
                            printTicket,
                            contextMenuItemId == ticket.id,
                            { open ->
                                contextMenuItemId = if (open) ticket.id else null
                            },
                            printMarkedItems,
                            optimisticUpdatePending
                        )
                    }

                } // key
            }
        }
        if (dismissContextMenuState.value)
            Spacer(modifier = Modifier.width(1.dp))

        // The trailing lambda is the handler passed to TicketContextMenu.
        TicketContextMenu(
            viewModel,
            uiState,
            flowColumnScrollState,
            null
        ) {
            // The flag is set to true and then reset to false from a coroutine, which produces a
            // short spacer change. This happens only while a ticket is selected through the
            // context menu.
            if (uiState.ticketSelectedByContextMenu != null) {
                dismissContextMenuState.value = true
                coroutineScope.launch { dismissContextMenuState.value = false }
            }
        }
    }
}

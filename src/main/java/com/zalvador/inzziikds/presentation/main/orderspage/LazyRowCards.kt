/*
 * Shows the kitchen tickets as a horizontally scrolling row of TicketCard items, with a context
 * menu beside it. Tickets from the paging snapshot are filtered by delivery type for the current
 * layout, given any pending optimistic status, and sorted by user order, then date, then a
 * comparator built from settings. One LaunchedEffect keeps the ticketMap and showTicket state maps
 * in step with that list. It fades cards out before dropping them and fades new ones in, and keeps
 * a single timer that refreshes the ticket nearest to entering the preparation zone. A second
 * effect scrolls the row to the ticket chosen through the context menu.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems

import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketsLayoutOnScreen
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTicketsByDateDirect
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTicketsByUserOrderDirect
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTicketsDirect
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.presentation.main.TicketContextMenu
import com.zalvador.inzziikds.presentation.main.TicketMenuItem
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.UiState
import com.zalvador.inzziikds.presentation.main.orderspage.components.TicketCard

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

import kotlin.time.Clock

@Composable
fun LazyRowCards(
    viewModel: TicketsViewModel,
    kitchenTickets: LazyPagingItems<KitchenTicket>,
    optimisticUpdates: Map<Long, KitchenTicketStatus>,
    modifier: Modifier,
    lazyRowState: LazyListState,
    darkTheme: Boolean,
    screenWidth: Dp,
    ticketsLayoutOnScreen: TicketsLayoutOnScreen,
    settings: Settings,
    courses: List<Course>,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (ticket: KitchenTicket, isKeyboard: Boolean, status: KitchenTicketStatus, openDialog: MutableState<Boolean>) -> Unit,
    changeItemStatus: (
        itemId: Long,
        itemModifiers: List<Int>,
        status: KitchenTicketStatus,
        seatNumber: Int
    ) -> Unit,
    printTicket: (ticket: KitchenTicket) -> Unit,
    printMarkedItems: (ticket: KitchenTicket) -> Unit,
) {
    // Until the view model emits, a default UiState() is used, so no ticket is selected on first
    // composition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle(UiState())
    val ticketInFocusTrnNumber = uiState.ticketSelectedByContextMenu?.transactionNumber

    // The snapshot items act as a remember key, so filtering runs again whenever the paging
    // snapshot changes, not only when the layout changes.
    val snapshotItems = kitchenTickets.itemSnapshotList.items
    val currentTickets = remember(snapshotItems, ticketsLayoutOnScreen) {
        kitchenTickets.itemSnapshotList.items
            .filterIsInstance<KitchenTicket>()
            .filter { deliveryTypeIncludedInView(it.deliveryType, ticketsLayoutOnScreen) }
    }
    // Transaction numbers of the filtered tickets; the effect below uses this set to decide which
    // tracked cards to drop and which entries may schedule a refresh.
    val ticketIds = remember(currentTickets) {
        currentTickets.map { it.transactionNumber }.toSet()
    }

    // Both maps are keyed by transaction number. In showTicket, false means hidden or fading, true
    // means shown, and a missing key means the ticket is not tracked. Only true renders a card.
    val ticketMap = remember { mutableStateMapOf<Long, KitchenTicket>() }
    val showTicket = remember {
        mutableStateMapOf<Long, Boolean>()
    }
    val showTempSpacerForContextMenu = remember { mutableStateOf(false) }

    // These are built on every recomposition, but the combined comparator is remembered only by
    // settings, so it is rebuilt only when settings change.
    val userOrderComparator = CompareKitchenTicketsByUserOrderDirect()
    val directComparator = CompareKitchenTicketsDirect(settings)
    val dateComparator = CompareKitchenTicketsByDateDirect()
    val unifiedComparator = remember(settings) {
        userOrderComparator
            .then(dateComparator)
            .then(directComparator)
    }

    // Optimistic statuses are looked up by ticket id, not transaction number, and are applied
    // before sorting. A ticket whose id has a pending Ready entry therefore sorts as Ready before
    // the server confirms it.
    val displayedTickets = remember(currentTickets, optimisticUpdates, unifiedComparator) {
        val updatedTickets = currentTickets.map { ticket ->
            optimisticUpdates[ticket.id]?.let { ticket.copy(status = it) } ?: ticket
        }
        updatedTickets.sortedWith(unifiedComparator)
    }

    val coroutineScope = rememberCoroutineScope()

    // These are plain variables, not Compose state. timerStartedAt holds the delay in seconds of
    // the pending refresh, and 0 means none is scheduled.
    var timerStartedAt = 0L
    var timer: TimerTask? = null

    // This launched effect is for removing and adding the cards
    LaunchedEffect(currentTickets, displayedTickets) {
        // A daemon Timer does not keep the process alive, and it is cancelled in the finally block
        // below when the keys change or the row leaves composition.
        val refreshTimer = Timer(true)

        // Fades the card out for 300 ms, drops it, waits 600 ms, then inserts it hidden and shows
        // it, so it re-enters with an animation. It then scrolls to the first item. The only
        // caller passes a value read from ticketMap, so the !! holds there.
        suspend fun updateScreen(key: Long, value: KitchenTicket?) {
            showTicket[key] = false
            delay(300)
            showTicket.remove(key)
            ticketMap.remove(key)
            delay(600)
            showTicket[key] = false
            ticketMap[key] = value!!
            showTicket[key] = true
            lazyRowState.animateScrollToItem(0)
        }

        // Only one refresh task is kept: the previous one is cancelled before a new one is
        // scheduled. A duration of 90 seconds gives a delay of 90 * 1000 = 90000 ms.
        fun startRemovalTimer(duration: Long, entry: MutableMap.MutableEntry<Long, KitchenTicket>) {
            timerStartedAt = duration
            timer?.cancel()
            timer = null
            val removalTimerTask = object : TimerTask() {
                override fun run() {
                    // This runs on the timer thread. It resets the marker so a later run can
                    // schedule again, and it hands the UI update to the composition's coroutine
                    // scope.
                    timerStartedAt=0
                    val key = entry.key
                    // If the ticket was dropped before the timer fired, nothing is refreshed.
                    val value = ticketMap[key] ?: return
                    coroutineScope.launch {
                        updateScreen(key, value)
                    }
                }
            }
            refreshTimer.schedule(removalTimerTask, duration * 1000)
            timer = removalTimerTask
        }

        // Remove cards that are no longer in the list or that are ready
        val shouldRemove = showTicket.keys.filter { key ->
            if (ticketIds.contains(key)) { // The item is contained in the list
                // This reads the view model's settings, not the settings parameter. When it is
                // set, a tracked ticket still in the list is never dropped, even if it is Ready.
                if (viewModel.settings.deviceConfig.keepDoneTicketsOnScreen) {
                    return@filter false
                }
                // The status is read from ticketMap before the loop further down writes the
                // current tickets into it, so it is the status stored on the previous run.
                val ticket = ticketMap[key]
                ticket?.status == KitchenTicketStatus.Ready // Needs removal if it is ready
            } else true // Needs removal as it is not inside the list
        }

        // Each removal is launched and starts only after the synchronous updates below. The 300 ms
        // wait matches the fade before both entries are dropped.
        shouldRemove.forEach { key ->
            coroutineScope.launch {
                showTicket[key] = false
                delay(300)
                showTicket.remove(key)
                ticketMap.remove(key)
            }
        }

        // Every current ticket overwrites its map entry. An untracked ticket starts hidden and is
        // shown after 50 ms, so its fade-in runs from an invisible state rather than popping in.
        currentTickets.forEach { ticket ->
            ticketMap[ticket.transactionNumber] = ticket
            if (!showTicket.containsKey(ticket.transactionNumber)){
                showTicket[ticket.transactionNumber] = false // invisible state
                coroutineScope.launch {
                    delay(50)
                    showTicket[ticket.transactionNumber] = true
                }
            } else {
                showTicket[ticket.transactionNumber] = true
            }
        }

        /**
         * This part schedules a refresh of the screen for when the nearest card
         * enters the preparation zone
         */
        val averagePrepTimeMinutes = if (settings.deviceConfig.averagePreparationTime == -1)
            // A value of -1 means no average was configured, and 20 minutes is used instead.
            20 else settings.deviceConfig.averagePreparationTime

        // compute the preparation zone entry moment
        val prepEntryTime = Clock.System.now()
            .plus(
                averagePrepTimeMinutes,
                DateTimeUnit.MINUTE,
                TimeZone.currentSystemDefault()
            )
            .toLocalDateTime(TimeZone.currentSystemDefault())

        // Only tickets still in the current list are considered, and only positive distances in
        // seconds schedule a refresh. The smallest distance wins: with distances 120 and then 45,
        // a 120 s timer is started and then replaced by a 45 s one.
        for (entry in ticketMap) {
            if (entry.key !in ticketIds) continue
            val distance =
                entry.value.getDurationBeforePreparationZoneForOnlineOrder(prepEntryTime)

            if (distance > 0) {
                // If there is no timer running
                if (timerStartedAt == 0L)
                    startRemovalTimer(distance, entry)
                else {
                    // If there is a timer running, check when it must run if less, then start new timer
                    if (distance < timerStartedAt) {
                        startRemovalTimer(distance, entry)
                    }
                }
            }
        }

        // Suspending here keeps the effect alive until its keys change, so the finally block
        // cancels the timer exactly when this run ends.
        try {
            awaitCancellation()
        } finally {
            refreshTimer.cancel()
        }
    }


    // Both branches of the when compute the same target: the card before the selected one, clamped
    // at 0. Index 3 scrolls to 2, and index 0 stays at 0.
    LaunchedEffect(uiState.ticketSelectedByContextMenu, displayedTickets) {
        val selectedTicket = uiState.ticketSelectedByContextMenu ?: return@LaunchedEffect

        val index = displayedTickets.indexOfFirst { it.transactionNumber == selectedTicket.transactionNumber }
        if (index != -1) {
            val targetScrollIndex = when (uiState.selectedTicketMenuItemDirection) {
                TicketMenuItem.Backward -> if (index > 0) index - 1 else index
                else -> if (index > 0) index - 1 else index
            }

            lazyRowState.animateScrollToItem(targetScrollIndex)
        }
    }

    // The focused card is tracked by ticket id, and only one card can be focused at a time.
    var focusedCardId by remember { mutableStateOf<Long?>(null) }

    Row(
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    )
    {
        // The weight gives the row all the width that the context menu does not use.
        LazyRow(
            modifier = Modifier
                .weight(1f)
                .padding(10.dp),
            state = lazyRowState,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Because the key includes the status and the pending flag, a status change or a new
            // optimistic update gives the card a new key. For example, "42-Ready-true" replaces
            // "42-Preparing-false", so animateItem treats it as a new item.
            itemsIndexed(
                items = displayedTickets,
                key = { _, it ->
                    // Key includes the status and whether an optimistic update is pending
                    "${it.id}-${it.status}-${optimisticUpdates.containsKey(it.id)}"
                })
            { index, it ->
                if (showTicket[it.transactionNumber] == true) {
                    // All three animation specs use the same spring stiffness, so fade-in,
                    // movement and fade-out run at one pace.
                    val cardModifier = Modifier
                        .animateItem(
                            fadeInSpec = spring(stiffness = 400f),
                            placementSpec = spring(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold),
                            fadeOutSpec = spring(stiffness = 400f),
                        )
                        .width(
                            IntrinsicSize.Min,
                        )
                        .padding(10.dp)

                    val isTicketSelectedByContextMenu =
                        ticketInFocusTrnNumber != null && ticketInFocusTrnNumber == it.transactionNumber

                    // Focus change callback remembered per ticket
                    val onFocusChangedStable = remember(it) {
                        { hasFocus: Boolean ->
                            focusedCardId = if (hasFocus) it.id else null
                        }
                    }

                    // Apply optimistic state if present
                    val hasOptimisticUpdate = optimisticUpdates.containsKey(it.id)
                    // displayedTickets already carries the optimistic status, so applying it again
                    // here gives the same ticket.
                    val displayTicket = optimisticUpdates[it.id]?.let { status ->
                        it.copy(status = status)
                    } ?: it

                    // The width is shared equally among the configured columns: a 1200 dp screen
                    // with 4 columns gives 300 dp per card.
                    TicketCard(displayTicket,
                        viewModel,
                        settings = settings,
                        courses = courses,
                        darkTheme = darkTheme,
                        itemWidth = screenWidth / settings.ticketCardProperties.columnsCount,
                        modifier = cardModifier,
                        selectedTicket = isTicketSelectedByContextMenu,
                        openDialog = openDialog,
                        changeTicketStatus = changeTicketStatus,
                        changeItemStatus = changeItemStatus,
                        printTicket = printTicket,
                        isFocused = focusedCardId == it.id,
                        onFocusChange = onFocusChangedStable,
                        printMarkedItems = printMarkedItems,
                        isUpdating = hasOptimisticUpdate
                    )
                }
            }
        }

        // A 1 dp spacer appears briefly after the menu moves a selected ticket.
        if (showTempSpacerForContextMenu.value)
            Spacer(modifier = Modifier.width(1.dp))

        TicketContextMenu(
            viewModel = viewModel,
            uiState = uiState,
            flowColumnScrollState = null,
            lazyRowState = lazyRowState,
            moveSelectedTicket = {
                // Show a temporary spacer while the context menu disappears
                if (uiState.ticketSelectedByContextMenu != null) {
                    // The flag is cleared after 600 ms, which matches the pause used in
                    // updateScreen between dropping a card and showing it again.
                    showTempSpacerForContextMenu.value = true
                    coroutineScope.launch {
                        delay(600)
                        showTempSpacerForContextMenu.value = false
                    }
                }
            }
        )
    }
}

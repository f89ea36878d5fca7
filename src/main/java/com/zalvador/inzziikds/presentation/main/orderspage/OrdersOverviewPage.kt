/*
 * Renders the ticket overview. OrdersOverviewPage collects paged tickets and optimistic status
 * overrides from TicketsViewModel and passes them, along with scroll states it owns, to
 * OrdersOverviewContent. That function picks the layout named by ticketsLayoutOnScreen and hosts
 * the delay and no-response dialogs. In the two-row layout, each LazyRowCardsForARow filters the
 * paged snapshot by delivery type and row, applies the optimistic statuses and sorts with a
 * chained comparator. It then keeps a map from transaction number to visibility flag that drives
 * the enter and exit animations, and schedules a timer task for the earliest positive delay its
 * tickets report. Selection comes from the view model's uiState, and clicking empty space clears
 * it.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketsLayoutOnScreen
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTickets
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTicketsByDate
import com.zalvador.inzziikds.domain.data.remote.models.CompareKitchenTicketsByUserOrder
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.presentation.components.AlertDialogWithIcon
import com.zalvador.inzziikds.presentation.components.DelayOrderDialog
import com.zalvador.inzziikds.presentation.main.TicketContextMenu
import com.zalvador.inzziikds.presentation.main.TicketMenuItem
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.UiState
import com.zalvador.inzziikds.presentation.main.settingspage.TicketsLayout
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

/**
 * Entry point of the page. The three scroll states are remembered here, above the layout switch in
 * OrdersOverviewContent, so they keep their positions while this page stays composed, even if the
 * layout type changes.
 */
@Composable
fun OrdersOverviewPage(
    viewModel: TicketsViewModel,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp,
    ticketsLayoutOnScreen: TicketsLayoutOnScreen,
    settings: Settings,
    courses: List<Course>,
    changeTicketStatus: (ticket: KitchenTicket, returnToPreviousStatus: Boolean, status: KitchenTicketStatus, bumpAll: MutableState<Boolean>) -> Unit,
    changeItemStatus: (ticketId: Long, itemId: List<Int>, transactionNumber: KitchenTicketStatus, bumpAll: Int) -> Unit,
    changeCourseStatus: (ticketId: Long, courseId: Int, items: List<KitchenItem>, status: KitchenTicketStatus) -> Unit =
        { _, _, _, _ -> },
    onDelayOrder: (ticketId: Long, minutes: Int) -> Unit,
    printTicket: (ticket: KitchenTicket) -> Unit,
    printMarkedItems: (ticket: KitchenTicket) -> Unit
) {
    // The state of the scroll for the flow column
    val flowColumnScrollState = rememberScrollState()

    // The states of the lazy rows, allowing them to be scrolled programmatically or by user interaction
    val lazyRowState: LazyListState = rememberLazyListState()
    // Only the TwoRowsFlow layout uses this second state, for its bottom row; the other layouts
    // ignore it.
    val lazyRow2State: LazyListState = rememberLazyListState()

    // Surface component that serves as a container for OrdersOverviewContent
    Surface(modifier = modifier) {
        // Collecting paging items data from the view model
        val kitchenTickets = viewModel.listTickets.collectAsLazyPagingItems()

        // Collect optimistic updates from the view model
        val optimisticUpdates by viewModel.optimisticUpdatesFlow.collectAsState()

        // Each new optimistic-update map from the view model recomposes the content, so card
        // statuses can change before the paged data catches up.
        OrdersOverviewContent(
            viewModel,
            kitchenTickets,
            optimisticUpdates,
            darkTheme,
            screenWidth,
            ticketsLayoutOnScreen,
            settings,
            courses,
            flowColumnScrollState,
            lazyRowState,
            lazyRow2State,
            changeTicketStatus,
            changeItemStatus,
            changeCourseStatus,
            onDelayOrder,
            printTicket,
            printMarkedItems
        )
    }
}

/**
 * Chooses the ticket layout and owns the two dialog flags. It passes the same openDialog state to
 * whichever layout is active, so a card can raise the no-response warning shown at the bottom of
 * this function.
 */
@Composable
fun OrdersOverviewContent(
    viewModel: TicketsViewModel,
    kitchenTickets: LazyPagingItems<KitchenTicket>,
    optimisticUpdates: Map<Long, KitchenTicketStatus>,
    darkTheme: Boolean,
    screenWidth: Dp,
    ticketsLayoutOnScreen: TicketsLayoutOnScreen,
    settings: Settings,
    courses: List<Course>,
    flowColumnScrollState: ScrollState,
    lazyRowState: LazyListState,
    lazyRow2State: LazyListState,
    changeTicketStatus: (ticket: KitchenTicket, returnToPreviousStatus: Boolean, status: KitchenTicketStatus, bumpAll: MutableState<Boolean>) -> Unit,
    changeItemStatus: (ticketId: Long, itemId: List<Int>, transactionNumber: KitchenTicketStatus, bumpAll: Int) -> Unit,
    changeCourseStatus: (ticketId: Long, courseId: Int, items: List<KitchenItem>, status: KitchenTicketStatus) -> Unit =
        { _, _, _, _ -> },
    onDelayOrder: (ticketId: Long, minutes: Int) -> Unit,
    printTicket: (ticket: KitchenTicket) -> Unit,
    printMarkedItems: (ticket: KitchenTicket) -> Unit
) {
    // Shared with every layout branch below; while true, the AlertDialogWithIcon at the end of
    // this function is shown.
    val openDialog = remember { mutableStateOf(false) }
    // While this holds a ticket, DelayOrderDialog is shown for it; both of the dialog's callbacks
    // set it back to null.
    val delayedTicket = remember { mutableStateOf<KitchenTicket?>(null) }
    // The Row fills the screen and aligns its content to the end, so the clickable below covers
    // the empty area around the tickets.
    Row(
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxSize()
            // Clicking outside the tickets clears the selected ticket
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                viewModel.setSelectedTicket(null)
            },
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // Each branch gets the same shared tickets, optimistic map, settings and callbacks, and
        // differs only in the composable and the scroll state it is given.
        when (ticketsLayoutOnScreen.ticketsLayoutType) {
            // The flow scroll state is both applied as horizontalScroll on the modifier and passed
            // in as a parameter, so the card layout can read or move the same scroll position.
            TicketsLayout.ColumnFlow ->
                ColumnFlowCards(
                    viewModel,
                    kitchenTickets,
                    optimisticUpdates,
                    Modifier
                        .weight(1f)
                        .padding(1.dp)
                        .horizontalScroll(flowColumnScrollState),
                    darkTheme,
                    screenWidth,
                    flowColumnScrollState,
                    ticketsLayoutOnScreen,
                    settings,
                    courses,
                    openDialog,
                    changeTicketStatus,
                    changeItemStatus,
                    changeCourseStatus,
                    printTicket,
                    printMarkedItems
                )

            // Same wiring as ColumnFlow, sharing flowColumnScrollState, so switching between these
            // two layouts keeps the horizontal scroll offset.
            TicketsLayout.ColumnFlowCompact ->
                ColumnCompactFlowCards(
                    viewModel,
                    kitchenTickets,
                    optimisticUpdates,
                    Modifier
                        .weight(1f)
                        .padding(1.dp)
                        .horizontalScroll(flowColumnScrollState),
                    darkTheme,
                    screenWidth,
                    flowColumnScrollState,
                    ticketsLayoutOnScreen,
                    settings,
                    courses,
                    openDialog,
                    changeTicketStatus,
                    changeItemStatus,
                    changeCourseStatus,
                    printTicket,
                    printMarkedItems
                )

            // The single-row layout gets only the first LazyListState and no changeCourseStatus
            // callback.
            TicketsLayout.RowFlow ->
                LazyRowCards(
                    viewModel,
                    kitchenTickets,
                    optimisticUpdates,
                    Modifier
                        .padding(1.dp),
                    lazyRowState,
                    darkTheme,
                    screenWidth,
                    ticketsLayoutOnScreen,
                    settings,
                    courses,
                    openDialog,
                    changeTicketStatus,
                    changeItemStatus,
                    printTicket,
                    printMarkedItems
                )

            TicketsLayout.TwoRowsFlow -> {
                // Gives the two rows separate list states so that each row scrolls on its own.
                TwoLazyRowCards(
                    viewModel,
                    kitchenTickets,
                    optimisticUpdates,
                    Modifier
                        .padding(1.dp),
                    lazyRowState,
                    lazyRow2State,
                    darkTheme,
                    screenWidth,
                    ticketsLayoutOnScreen,
                    settings,
                    courses,
                    openDialog,
                    changeTicketStatus,
                    changeItemStatus,
                    printTicket,
                    printMarkedItems
                )
            }
        }
    }

    // The ticket is captured as it, so the confirm callback still has the id after the state is
    // cleared.
    delayedTicket.value?.let {
        DelayOrderDialog(
            it,
            { delayedTicket.value = null },
            { minutes ->
                onDelayOrder(it.id, minutes)
                delayedTicket.value = null  // Close dialog after successful delay
            }
        )
    }

    if (openDialog.value) {
        // The MutableState itself is passed in rather than its value, so the dialog gets the
        // object that controls whether it is shown.
        AlertDialogWithIcon(
            openDialog,
            stringResource(R.string.warning),
            stringResource(R.string.there_is_no_response_from_the_server_please_try_again_later)
        )
    }
}

/**
 * Maps each delivery type to its on/off flag in the layout settings. The when expression covers
 * every DeliveryType without an else, so adding a new type will not compile until a branch is
 * added here.
 */
fun deliveryTypeIncludedInView(
    deliveryType: DeliveryType,
    ticketsLayoutOnScreen: TicketsLayoutOnScreen
): Boolean {
    return when (deliveryType) {
        DeliveryType.Deliver -> ticketsLayoutOnScreen.orderDeliverySaleShown
        DeliveryType.Pickup -> ticketsLayoutOnScreen.orderPickupSaleShown
        DeliveryType.Table -> ticketsLayoutOnScreen.orderTableSaleShown
        DeliveryType.EatIn -> ticketsLayoutOnScreen.orderEatInSaleShown
        DeliveryType.Takeaway -> ticketsLayoutOnScreen.orderTakeawaySaleShown
        DeliveryType.DirectSale -> ticketsLayoutOnScreen.orderDirectSaleShown
    }
}

/**
 * Returns true when the row setting for this delivery type equals row. TwoLazyRowCards passes 0
 * for the top row and 1 for the bottom. A type whose setting matches neither value appears in
 * neither row.
 */
fun deliveryTypeIncludedInRow(
    deliveryType: DeliveryType,
    row: Int,
    ticketsLayoutOnScreen: TicketsLayoutOnScreen
): Boolean {
    return when (deliveryType) {
        DeliveryType.Deliver ->  row == ticketsLayoutOnScreen.orderDeliverySaleTopOrBottomRow
        DeliveryType.Pickup -> row == ticketsLayoutOnScreen.orderPickupSaleTopOrBottomRow
        DeliveryType.Table -> row == ticketsLayoutOnScreen.orderTableSaleTopOrBottomRow
        DeliveryType.EatIn -> row == ticketsLayoutOnScreen.orderEatInSaleTopOrBottomRow
        DeliveryType.Takeaway -> row == ticketsLayoutOnScreen.orderTakeawaySaleTopOrBottomRow
        DeliveryType.DirectSale -> row == ticketsLayoutOnScreen.orderDirectSaleTopOrBottomRow
    }
}

/**
 * Renders one row of tickets. The filtered tickets feed a LaunchedEffect that rebuilds
 * sortedTickets. A second effect, keyed on the sorted contents, updates the visibleTickets flags
 * and reschedules the row's refresh timer. A third effect scrolls to the ticket selected by the
 * context menu. The LazyRow then renders sortedTickets, showing each card only while its flag is
 * true.
 */
@Composable
fun LazyRowCardsForARow(
    viewModel: TicketsViewModel,
    kitchenTickets: LazyPagingItems<KitchenTicket>,
    optimisticUpdates: Map<Long, KitchenTicketStatus>,
    modifier: Modifier,
    lazyRowState: LazyListState,
    darkTheme: Boolean,
    screenWidth: Dp,
    scope: CoroutineScope,
    ticketsLayoutOnScreen: TicketsLayoutOnScreen,
    settings: Settings,
    courses: List<Course>,
    row: Int,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (ticket: KitchenTicket, returnToPreviousStatus: Boolean, status: KitchenTicketStatus, bumpAll: MutableState<Boolean>) -> Unit,
    changeItemStatus: (ticketId: Long, itemId: List<Int>, transactionNumber: KitchenTicketStatus, bumpAll: Int) -> Unit,
    printTicket: (ticket: KitchenTicket) -> Unit,
    printMarkedItems: (ticket: KitchenTicket) -> Unit
) {
    // Get UI state from view model
    val uiState by viewModel.uiState.collectAsStateWithLifecycle(UiState())
    // Current selected ticket ID
    val selectedTicketId = uiState.ticketSelectedByContextMenu?.id

    // The snapshot list is the remember key, so the filter below runs again only when the paged
    // data, the layout settings or the row number changes.
    val itemsList = kitchenTickets.itemSnapshotList.items
    // filterIsInstance keeps only non-null KitchenTicket values. A ticket must pass both the view
    // filter and the row filter to stay in the list.
    val filteredTickets = remember(itemsList, ticketsLayoutOnScreen, row) {
        kitchenTickets.itemSnapshotList.items
            .filterIsInstance<KitchenTicket>()
            .filter { item ->
                deliveryTypeIncludedInView(item.deliveryType, ticketsLayoutOnScreen) &&
                        deliveryTypeIncludedInRow(item.deliveryType, row, ticketsLayoutOnScreen)
            }
    }

    // Keep track of visible tickets with their positions
    val visibleTickets = remember { mutableStateMapOf<Long, Boolean>() }

    // Sort tickets with the same comparator used for stable ordering
    val sortedTickets = remember { mutableStateListOf<KitchenTicket>() }

    // Create a stable, unified comparator that's always consistent across all LazyRowCards instances
    val byUserOrder = CompareKitchenTicketsByUserOrder()
    // These comparator objects are created on every recomposition, but only the instances captured
    // on the first run for the current settings are used by finalCompare.
    val byUserConfigKitchen = CompareKitchenTickets(settings)
    val byDeviceConfigOrDate = CompareKitchenTicketsByDate()
    // This is remembered per settings, so it is rebuilt with the current comparators whenever
    // the settings change. User order decides first, then date, then the kitchen settings.
    val finalCompare = remember(settings) {
        byUserOrder.then(byDeviceConfigOrDate).then(byUserConfigKitchen)
    }

    // Keyed on the incoming map itself, so this always holds the latest map that the sorting
    // effect below reads.
    val optimisticUpdatesMap = remember(optimisticUpdates) { optimisticUpdates }

    // When tickets or optimistic updates change, update sortedTickets
    LaunchedEffect(filteredTickets, optimisticUpdates, finalCompare) {
        println("DEBUG: Updating sortedTickets for row $row with ${filteredTickets.size} filtered tickets")

        // Apply optimistic updates to ensure status is reflected immediately in UI
        val ticketsWithOptimisticUpdates = filteredTickets.map { ticket ->
            optimisticUpdatesMap[ticket.id]?.let { optimisticStatus ->
                ticket.copy(status = optimisticStatus)
            } ?: ticket
        }

        // The sort runs on copies that already carry the optimistic status, so a status set
        // optimistically affects ordering before the server confirms it.
        val newSortedTickets =
            ticketsWithOptimisticUpdates.sortedWith { a, b ->
                // The comparators work on map entries of ticket id and ticket
                val entryA = SortedTicketEntryA(a)
                val entryB = SortedTicketEntryB(b)
                finalCompare.compare(entryA, entryB)
            }

        // Cleared and refilled in place rather than replaced, because sortedTickets is a
        // remembered snapshot list that the LazyRow and the next effect read.
        sortedTickets.clear()
        sortedTickets.addAll(newSortedTickets)

        println("DEBUG: Updated sortedTickets for row $row with ${sortedTickets.size} tickets")
    }

    // Task and delay of the next automatic refresh of this row
    var scheduledTimerTask by remember { mutableStateOf<TimerTask?>(null) }
    var nextRefreshMoment = 0L
    val refreshTimer = remember { Timer() }
    DisposableEffect(refreshTimer) { onDispose { refreshTimer.cancel() } }

    // Manage ticket visibility with animations
    LaunchedEffect(sortedTickets.toList()) {
        // This effect is keyed on a copy of sortedTickets, so it restarts each time the sorting
        // effect above changes the list contents.
        println("DEBUG: Combined LaunchedEffect for row $row triggered with sortedTickets: ${sortedTickets.size}")

        // Get all current ticket IDs from sortedTickets
        val currentTicketIds = sortedTickets.map { it.transactionNumber }.toSet()
        println("DEBUG: currentTicketIds for row $row: $currentTicketIds")

        // Find tickets that need to be removed (no longer in current set, or ready when done tickets are not kept)
        val ticketsToRemove = visibleTickets.keys.filter { ticketId ->
            ticketId !in currentTicketIds ||
                    (!viewModel.settings.deviceConfig.keepDoneTicketsOnScreen && sortedTickets.find { ticket -> ticket.transactionNumber == ticketId }?.status == KitchenTicketStatus.Ready)
        }.toList()


        println("DEBUG: ticketsToRemove for row $row: $ticketsToRemove")

        // Handle removal first (if any tickets need to be removed)
        ticketsToRemove.forEach { ticketId ->
            scope.launch {
                // Removals run in coroutines of the scope passed in by the parent rather than in
                // this effect, so a restart of the effect does not cancel them.
                removeTicketFromRow(visibleTickets, ticketId, row)
            }
        }

        // Handle additions for tickets that aren't currently visible
        currentTicketIds.forEach { ticketId ->
            if (!viewModel.settings.deviceConfig.keepDoneTicketsOnScreen && sortedTickets.find { ticket -> ticket.transactionNumber == ticketId }?.status == KitchenTicketStatus.Ready) return@forEach
            // A new ticket is first stored as false so its AnimatedVisibility starts hidden, and
            // any later switch to true plays the enter transition. Ready tickets skipped just
            // above never get an entry while keepDoneTicketsOnScreen is off.
            if (!visibleTickets.containsKey(ticketId)) {
                visibleTickets[ticketId] = false
                println("DEBUG: Adding new ticket to row $row: $ticketId")
                scope.launch {
                    makeTicketVisibleInRow(visibleTickets, ticketId, row)
                }
            } else {
                // Keep existing tickets visible at their current positions
                visibleTickets[ticketId] = true
            }
        }


        // Calculate the time for auto-return
        val averagePreparationTime = if (settings.deviceConfig.averagePreparationTime == -1)
            // A stored value of -1 is treated as 20 minutes. For example, with a value of 15,
            // timeForAutoReturn below becomes the current time plus 15 minutes.
            20 else settings.deviceConfig.averagePreparationTime

        // The instant is shifted by the preparation minutes in the system time zone, then
        // converted to a local date-time in the same zone for the per-ticket duration calls below.
        val timeForAutoReturn = Clock.System.now().plus(
            averagePreparationTime,
            DateTimeUnit.MINUTE,
            TimeZone.currentSystemDefault()
        ).toLocalDateTime(TimeZone.currentSystemDefault())

        // Clean up previous scheduled timer if it exists
        scheduledTimerTask?.cancel()
        // Cancelling the previous task first means that each restart of the effect leaves at most
        // one pending task for this row.
        scheduledTimerTask = null

        // Find the earliest delay for auto-return ticket moment
        nextRefreshMoment = 0L
        // Keeps the smallest positive delay across all tickets. For example, delays of 0, 300 and
        // 120 give 120, and zero or negative delays are ignored.
        for (kitchenTicket in sortedTickets) {
            val delay =
                kitchenTicket.getDurationBeforePreparationZoneForOnlineOrder(timeForAutoReturn)
            if (delay > 0 && (nextRefreshMoment == 0L || delay < nextRefreshMoment)) {
                nextRefreshMoment = delay
            }
        }

        // Schedule auto-return if needed
        if (nextRefreshMoment > 0) {
            // Cancel any existing timer
            scheduledTimerTask?.cancel()
            scheduledTimerTask = null

            // Use this row's timer
            val timer = refreshTimer
            // The delay is handled as seconds and converted to milliseconds for Timer.schedule;
            // 120 becomes 120000 ms.
            val delayMillis = nextRefreshMoment * 1000

            // Create the task with LazyRowRefreshTask
            val task = LazyRowRefreshTask(
                Ref.LongRef().apply { element = nextRefreshMoment },
                scope,
                sortedTickets,
                timeForAutoReturn,
                visibleTickets,
                lazyRowState
            )

            // Schedule the task and save reference using java.util.Timer API
            timer.schedule(task, delayMillis)
            // Stored so the next run of this effect, or a new schedule, can cancel it before
            // replacing it.
            scheduledTimerTask = task
        }
    }

    // Scroll to the selected ticket
    LaunchedEffect(uiState.ticketSelectedByContextMenu, sortedTickets.toList()) {
        // Scrolling happens only when a ticket has been chosen through the context menu; a null
        // selection leaves the row where it is.
        uiState.ticketSelectedByContextMenu?.let { selectedTicket ->
            val selectedIndex = sortedTickets.indexOfFirst {
                it.transactionNumber == selectedTicket.transactionNumber
            }
            // An index of -1 means the selected ticket is not in this row. In the two-row layout,
            // only the row that holds the ticket scrolls.
            if (selectedIndex != -1) {
                // A ticket at index 3 scrolls to item 2, leaving one card to its left; a ticket at
                // index 0 scrolls to item 0.
                val targetIndex =
                    if (uiState.selectedTicketMenuItemDirection == TicketMenuItem.Backward) {
                        if (selectedIndex > 0) selectedIndex - 1 else selectedIndex
                    } else {
                        if (selectedIndex > 0) selectedIndex - 1 else selectedIndex
                    }
                lazyRowState.animateScrollToItem(targetIndex)
            }
        }
    }

    // Long-press state shared by the cards of this row
    var longPressedTicketId by remember { mutableStateOf<Long?>(null) }

    // Display tickets in a LazyRow with stable keys
    LazyRow(
        modifier = modifier,
        state = lazyRowState,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        itemsIndexed(
            items = sortedTickets,
            key = { _, ticket ->
                // Include a composite key that changes when essential properties change
                // This forces the key to change when status changes, ensuring recomposition
                "${ticket.id}-${ticket.status}-${optimisticUpdates.containsKey(ticket.id)}"
            }
        ) { index, itemTicket ->
            val ticketWithOptimisticUpdates = itemTicket.copy(
                status = optimisticUpdates[itemTicket.id] ?: itemTicket.status
            )
            // Selection is matched by id here, while visibility and scrolling use
            // transactionNumber.
            val isSelectedTicket = selectedTicketId == itemTicket.id

            // Key the card content on the ticket so it is recreated when the ticket changes
            key("${ticketWithOptimisticUpdates.id}-$itemTicket") {
                // Use AnimatedVisibility with EnterTransition and ExitTransition to animate the layout changes
                AnimatedVisibility(
                    // Animate visibility changes
                    visible = visibleTickets[ticketWithOptimisticUpdates.transactionNumber] == true,
                    enter = slideInHorizontally { width ->
                        // Slide in from the right or the left depending on the position and the previous ticket's visibility
                        val prevTicketVisible = sortedTickets.getOrNull(index - 1)?.let { visibleTickets[it.transactionNumber] } ?: false
                        // A positive offset slides the card in from the right. With 5 tickets:
                        // index 0 enters from the left; index 2 enters from the right; index 4
                        // enters from the left when index 3 is visible, and from the right
                        // otherwise.
                        if (index > 0 && (!prevTicketVisible || index < sortedTickets.size - 1)) width / 2 else -width / 2
                    } + fadeIn(animationSpec = tween(500)),
                    exit = slideOutHorizontally { width -> -width / 2 } + fadeOut(
                        animationSpec = tween(500)
                    ),
                    modifier = Modifier.zIndex(if (isSelectedTicket) 1f else 0f)
                ) {
                    // Item placement and fade animations are added only to cards whose status is
                    // currently overridden, so a card that an optimistic change moves within the
                    // row animates to its new place.
                    val isOptimisticallyUpdated = optimisticUpdates.containsKey(itemTicket.id)
                    // longPressedTicketId and its setter are held at the row level and passed to
                    // every card in this row.
                    KitchenTicketCardWithStabilizedLongPress(
                        ticket = ticketWithOptimisticUpdates,
                        darkTheme = darkTheme,
                        screenWidth = screenWidth,
                        settings = settings,
                        model = viewModel,
                        optimisticStatus = optimisticUpdates[itemTicket.id],
                        courses = courses,
                        openDialog = openDialog,
                        changeTicketStatus = changeTicketStatus,
                        changeItemStatus = changeItemStatus,
                        onPrintMenu = printTicket,
                        onPrintMarkedItems = printMarkedItems,
                        modifier = Modifier
                            .then(
                                if (isOptimisticallyUpdated) Modifier.animateItem(
                                    fadeInSpec = tween(durationMillis = 300),
                                    fadeOutSpec = tween(durationMillis = 300),
                                    placementSpec = tween(durationMillis = 300)
                                ) else Modifier
                            ),
                        isContextMenuShownForThisTicket = isSelectedTicket,
                        longPressedTicketId = longPressedTicketId,
                        onLongPressedTicketIdChange = { longPressedTicketId = it }
                    )
                }
            }
        }
    }
}

// Shows the tickets in two lazy rows, one above the other
@Composable
fun TwoLazyRowCards(
    viewModel: TicketsViewModel,
    kitchenTickets: LazyPagingItems<KitchenTicket>,
    optimisticUpdates: Map<Long, KitchenTicketStatus>,
    modifier: Modifier,
    lazyRowState: LazyListState,
    lazyRow2State: LazyListState,
    darkTheme: Boolean,
    screenWidth: Dp,
    ticketsLayoutOnScreen: TicketsLayoutOnScreen,
    settings: Settings,
    courses: List<Course>,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (ticket: KitchenTicket, returnToPreviousStatus: Boolean, status: KitchenTicketStatus, bumpAll: MutableState<Boolean>) -> Unit,
    changeItemStatus: (ticketId: Long, itemId: List<Int>, transactionNumber: KitchenTicketStatus, bumpAll: Int) -> Unit,
    printTicket: (ticket: KitchenTicket) -> Unit,
    printMarkedItems: (ticket: KitchenTicket) -> Unit,
) {
    // Get UI state from view model
    val uiState by viewModel.uiState.collectAsStateWithLifecycle(UiState())

    // Scope for coroutines
    val coroutineScope = rememberCoroutineScope()

    // Variable for manipulating the compose flow
    val showSpacer = remember { mutableStateOf(false) }

    // The outer Row places the two ticket rows beside the optional spacer and the context menu.
    Row(
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxSize()
    ) {
        // Inside this column, each row gets weight 0.5f, so the two rows split the available
        // height equally.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // First row LazyRow container with weight(0.5f) to split vertical space
            LazyRowCardsForARow(
                viewModel = viewModel,
                kitchenTickets = kitchenTickets,
                optimisticUpdates = optimisticUpdates,
                modifier = modifier
                    .weight(0.5f),
                lazyRowState = lazyRowState,
                darkTheme = darkTheme,
                screenWidth = screenWidth,
                scope = coroutineScope,
                ticketsLayoutOnScreen = ticketsLayoutOnScreen,
                settings = settings,
                courses = courses,
                row = 0,
                openDialog = openDialog,
                changeTicketStatus = changeTicketStatus,
                changeItemStatus = changeItemStatus,
                printTicket = printTicket,
                printMarkedItems = printMarkedItems
            )

            // Second row LazyRow container with weight(0.5f) to split vertical space
            LazyRowCardsForARow(
                viewModel = viewModel,
                kitchenTickets = kitchenTickets,
                optimisticUpdates = optimisticUpdates,
                modifier = modifier
                    .weight(0.5f),
                lazyRowState = lazyRow2State,
                darkTheme = darkTheme,
                screenWidth = screenWidth,
                scope = coroutineScope,
                ticketsLayoutOnScreen = ticketsLayoutOnScreen,
                settings = settings,
                courses = courses,
                row = 1,
                openDialog = openDialog,
                changeTicketStatus = changeTicketStatus,
                changeItemStatus = changeItemStatus,
                printTicket = printTicket,
                printMarkedItems = printMarkedItems
            )
        }
        // The spacer appears only while the flag is true; hideSpacerAfterDelay receives the flag
        // so it can be turned off again.
        if (showSpacer.value) {
            // Adding or removing this 1 dp spacer changes the Row's layout, which forces the
            // recomposition described in the callback below.
            Spacer(Modifier.width(1.dp))
        }
        // Only the first row's LazyListState is given to the context menu.
        TicketContextMenu(viewModel, uiState, null, lazyRowState) {
            // Callback when the context menu is visible
            if (uiState.ticketSelectedByContextMenu != null) {
                // Force recomposition to ensure the spacer width results in ticket with context menu being drawn on top
                showSpacer.value = true
                // The flag is reset from a coroutine in this composable's scope, so the
                // context-menu callback returns without waiting.
                coroutineScope.launch {
                    hideSpacerAfterDelay(showSpacer)
                }
            }
        }
    }
}

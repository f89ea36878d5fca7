/*
 * Shows the delayed kitchen tickets in one of four layouts picked from the settings, passing each
 * one the same tickets, theme, width, courses and reactivation callback. The page remembers the
 * scroll states itself, so each layout receives a state that outlives recomposition. The
 * column-flow layout keeps two state maps keyed by ticket id, one for the newest ticket data and
 * one for visibility. A launched effect uses them to animate tickets in when they appear and out
 * when they leave, removing them only after the exit animation has had time to finish.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.presentation.main.animatePlacement
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInView
import com.zalvador.inzziikds.presentation.main.settingspage.TicketsLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun DelayedOrdersPage(
    delayedOrders: List<KitchenTicket>,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    reactivateTicket: (ticketId: Long) -> Unit,
) {
    // The scroll states are remembered at page level, so a layout keeps its position while it
    // stays shown. Both column layouts share this horizontal state, and both row layouts share the
    // first list state.
    val scrollStateFlowCol = rememberScrollState()
    val scrollState1StateLazyRow = rememberLazyListState()
    val scrollState2StateLazyRow = rememberLazyListState()
    Surface(
        modifier = modifier
    ) {
        val context = LocalContext.current
        Row {
            // The layout type is read on every recomposition, so a settings change swaps the
            // layout at once. The column layouts take weight(1f) inside the Row and scroll
            // horizontally, because a FlowColumn can grow wider than the screen.
            when (settings.ticketsLayoutOnScreen.ticketsLayoutType) {
                (TicketsLayout.RowFlow) -> {
                    DelayedLazyRowCards(
                        delayedOrders = delayedOrders,
                        modifier = Modifier.padding(10.dp),
                        lazyRowState = scrollState1StateLazyRow,
                        darkTheme = darkTheme,
                        screenWidth = screenWidth,
                        settings = settings,
                        courses = courses,
                        reactivateTicket = reactivateTicket
                    )
                }

                (TicketsLayout.TwoRowsFlow) -> {
                    DelayedTwoLazyRowCards(
                        delayedOrders = delayedOrders,
                        modifier = Modifier.padding(10.dp),
                        lazyRowState = scrollState1StateLazyRow,
                        lazyRow2State = scrollState2StateLazyRow,
                        darkTheme = darkTheme,
                        screenWidth = screenWidth,
                        settings = settings,
                        courses = courses,
                        reactivateTicket = reactivateTicket
                    )
                }

                (TicketsLayout.ColumnFlow) -> {
                    DelayedOrdersColumnFlowCards(
                        delayedOrders = delayedOrders,
                        modifier = Modifier
                            .horizontalScroll(scrollStateFlowCol)
                            .weight(1f)
                            .padding(10.dp),
                        darkTheme = darkTheme,
                        screenWidth = screenWidth,
                        settings = settings,
                        courses = courses,
                        reactivateTicket = reactivateTicket
                    )
                }

                (TicketsLayout.ColumnFlowCompact) -> {
                    DelayedColumnCompactFlowCards(
                        delayedOrders = delayedOrders,
                        modifier = Modifier
                            .horizontalScroll(scrollStateFlowCol)
                            .weight(1f)
                            .padding(10.dp),
                        darkTheme = darkTheme,
                        screenWidth = screenWidth,
                        settings = settings,
                        courses = courses,
                        reactivateTicket = reactivateTicket
                    )
                }
            }
        }
    }
}

@Composable
fun DelayedOrdersColumnFlowCards(
    delayedOrders: List<KitchenTicket>,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    reactivateTicket: (ticketId: Long) -> Unit,
) {
    // Only tickets whose delivery type is enabled for the current screen layout are shown. The
    // rest are handled like removed tickets and animate out.
    val ordersInView = delayedOrders.filter {
        deliveryTypeIncludedInView(it.deliveryType, settings.ticketsLayoutOnScreen)
    }

    // Link item visibility to id
    val ticketMap = remember { mutableStateMapOf<Long, KitchenTicket>() }
    val visibleTickets = remember { mutableStateMapOf<Long, Boolean>() }
    for (newTicket in ordersInView) {
        // A ticket seen for the first time is added as hidden. The effect below then turns it
        // visible, so AnimatedVisibility plays the enter animation instead of showing it at once.
        if (!visibleTickets.containsKey(newTicket.id)) visibleTickets[newTicket.id] = false
        // This refreshes the data for existing ids on every composition. A ticket that has left
        // the list keeps its last data here, so the card can still be drawn while it animates out.
        ticketMap[newTicket.id] = newTicket
    }

    val coroutine = rememberCoroutineScope()
    // The effect restarts whenever the filtered list changes. Hides start before the loop that
    // marks current tickets visible, and a ticket that returns before its 900 ms delay ends is
    // found visible and kept.
    LaunchedEffect(ordersInView) {
        // Remove missing items with animation
        val removeList = visibleTickets.keys.filter { ordersInView.none { o -> o.id == it } }
        for (id in removeList) {
            // The removal runs in the composable's scope, not the effect's scope. A restart of the
            // effect cancels only its own coroutine, so pending removals still complete.
            coroutine.launch {
                // Hide item and wait briefly before removing it
                visibleTickets[id] = false
                // This wait matches the 900 ms exit tween, so the entries are not dropped before
                // the shrink and scale-out animations finish.
                delay(900)
                // Skip removal if the ticket came back into view and was made visible again
                if (visibleTickets[id] != true) {
                    // Remove from list
                    visibleTickets.remove(id)
                    // Remove source data
                    ticketMap.remove(id)
                }
            }
        }

        for (updatedOrder in ordersInView)
            visibleTickets[updatedOrder.id] = true
    }

    FlowColumn(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Tickets are ordered by done time, newest first, and entries with a null time come last.
        // Sorting happens inside the FlowColumn, so the order is recomputed whenever either map
        // changes.
        val sortedOrders = visibleTickets.entries.sortedByDescending { ticketMap[it.key]?.doneDateTime }

        for ((id, visible) in sortedOrders) {
            // Keying by id ties each AnimatedVisibility and its animation state to one ticket.
            // This keeps the state with the ticket when the sorted order shifts.
            key(id) {
                AnimatedVisibility(
                    visible = visible,
                    modifier = Modifier
                        .animatePlacement(),
                    // Enter (expand and scale in) and exit (shrink and scale out) transition
                    enter = expandVertically(
                        animationSpec = tween(durationMillis = 1000, easing = LinearEasing)
                    ) + scaleIn(
                        animationSpec = tween(durationMillis = 1000)
                    ),
                    exit = shrinkVertically(
                        animationSpec = tween(durationMillis = 900, easing = LinearEasing)
                    ) + scaleOut(
                        animationSpec = tween(durationMillis = 900)
                    )
                ) {
                    // The card width divides the screen width by the configured column count, for
                    // example 1200 dp / 4 = 300 dp per card.
                    ticketMap[id]?.let { t ->
                        DelayedTicketCard(
                            modifier = Modifier,
                            kitchenTicket = t,
                            settings = settings,
                            courses = courses,
                            darkTheme = darkTheme,
                            itemWidth = screenWidth / settings.ticketCardProperties.columnsCount,
                            reactivateTicket = reactivateTicket
                        )
                    }
                }
            }
        }
    }
}

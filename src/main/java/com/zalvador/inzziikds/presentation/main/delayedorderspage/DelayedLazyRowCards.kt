/*
 * Renders delayed kitchen tickets as horizontally scrolling rows of DelayedTicketCard items,
 * either in one row or split across two stacked rows. Each row keys its items by ticket id and
 * filters tickets by delivery type using settings.ticketsLayoutOnScreen. In the two-row layout,
 * each row also checks its row number. Card width comes from screenWidth divided by the configured
 * column count. After each item is composed, the row re-requests its current scroll position.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInRow
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInView

/**
 * Single-row variant: shows every delayed ticket whose delivery type is included in the current
 * view, with no per-row split.
 */
@Composable
fun DelayedLazyRowCards(
    delayedOrders: List<KitchenTicket>,
    modifier: Modifier, lazyRowState: LazyListState,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    reactivateTicket: (id:Long) -> Unit
) {
    // The caller owns lazyRowState, so the scroll position lives outside this composable and
    // survives recomposition here.
    LazyRow(
        modifier = modifier,
        state = lazyRowState,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keying by ticket id lets animateItem follow a ticket when the list reorders. A ticket
        // that fails the view filter still gets a keyed slot but emits no card.
        itemsIndexed(delayedOrders, key = { _, ticket ->
            ticket.id
        }) { index, ticket ->
            if(deliveryTypeIncludedInView(
                    delayedOrders[index].deliveryType,
                    settings.ticketsLayoutOnScreen
                )){
            // itemWidth ignores the 10.dp spacing: with a 1200.dp screen and 4 columns, each card
            // gets 300.dp. The same stiffness 400f spring drives fade in, fade out and placement.
            // The placement spring settles at IntOffset.VisibilityThreshold.
            DelayedTicketCard(
                modifier = Modifier.animateItem(
                    fadeInSpec = spring(
                        stiffness = 400f
                    ),
                    placementSpec = spring(
                        stiffness = 400f,
                        visibilityThreshold = IntOffset.VisibilityThreshold
                    ),
                    fadeOutSpec = spring(
                        stiffness = 400f
                    )
                ),
                kitchenTicket = ticket,
                settings = settings,
                courses = courses,
                darkTheme = darkTheme,
                itemWidth =  screenWidth / settings.ticketCardProperties.columnsCount,
                reactivateTicket = reactivateTicket
            )
                // Keep the current scroll position without subscribing to state reads
                Snapshot.withoutReadObservation {
                    // Asks the next layout pass to stay on the same index and offset instead of
                    // following the key of the first visible item. Here this runs only for tickets
                    // that pass the view filter.
                    lazyRowState.requestScrollToItem(
                        lazyRowState.firstVisibleItemIndex,
                        lazyRowState.firstVisibleItemScrollOffset
                    )
                }
        }
        }
    }
}

/**
 * Same as the single-row variant, plus a second filter that keeps only tickets whose delivery type
 * belongs to the given row.
 */
@Composable
fun DelayedLazyRowCardsForARow(
    delayedOrders: List<KitchenTicket>,
    modifier: Modifier,
    lazyRowState: LazyListState,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    row: Int,
    reactivateTicket: (id:Long) -> Unit
) {
    // The state is supplied per row, so each of the two rows scrolls on its own.
    LazyRow(
        modifier = modifier,
        state = lazyRowState,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Every ticket in the shared list gets a slot in both rows, and the row filter below
        // decides which slots draw a card.
        itemsIndexed(delayedOrders, key = { _, ticket ->
            ticket.id
        }) { index, ticket ->
                if (ticket != null &&
                    deliveryTypeIncludedInView(
                        delayedOrders[index].deliveryType,
                        settings.ticketsLayoutOnScreen
                    ) && deliveryTypeIncludedInRow(
                        delayedOrders[index].deliveryType,
                        row,
                        settings.ticketsLayoutOnScreen
                    )
                ) {
                    // Reached only when the ticket passes both the view filter and the row filter
                    // for this row number.
                    DelayedTicketCard(
                        modifier = Modifier.animateItem(
                            fadeInSpec = spring(
                                stiffness = 400f
                            ),
                            placementSpec = spring(
                                stiffness = 400f,
                                visibilityThreshold = IntOffset.VisibilityThreshold
                            ),
                            fadeOutSpec = spring(
                                stiffness = 400f
                            )
                        ),
                        kitchenTicket = ticket,
                        settings = settings,
                        courses = courses,
                        darkTheme = darkTheme,
                        itemWidth = screenWidth / settings.ticketCardProperties.columnsCount,
                        reactivateTicket = reactivateTicket
                    )
                }
                // Keep the current scroll position without subscribing to state reads
                Snapshot.withoutReadObservation {
                    // Unlike the single-row variant, this request sits outside the filter, so it
                    // runs for every composed slot, including slots that show nothing.
                    lazyRowState.requestScrollToItem(
                        lazyRowState.firstVisibleItemIndex,
                        lazyRowState.firstVisibleItemScrollOffset
                    )
                }
        }
    }
}

/**
 * Splits the screen into two equal-height rows that share one ticket list but keep separate scroll
 * states.
 */
@Composable
fun DelayedTwoLazyRowCards(
    delayedOrders: List<KitchenTicket>,
    modifier: Modifier,
    lazyRowState: LazyListState,
    lazyRow2State: LazyListState,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    reactivateTicket: (id:Long) -> Unit
) {
    // The Column always fills the available space; the caller's modifier is applied to the child
    // rows only.
    Column(modifier = Modifier.Companion.fillMaxSize()) {
        // Row 0 takes half the height through weight(0.5f) and scrolls with lazyRowState.
        DelayedLazyRowCardsForARow(
            delayedOrders = delayedOrders,
            modifier = modifier.weight(0.5f),
            lazyRowState = lazyRowState,
            darkTheme = darkTheme,
            screenWidth = screenWidth,
            settings = settings,
            reactivateTicket = reactivateTicket,
            courses = courses,
            row = 0
        )
        // Row 1 gets the other half and uses lazyRow2State, so scrolling one row never moves the
        // other.
        DelayedLazyRowCardsForARow(
            delayedOrders = delayedOrders,
            modifier = modifier.weight(0.5f),
            lazyRowState = lazyRow2State,
            darkTheme = darkTheme,
            screenWidth = screenWidth,
            settings = settings,
            reactivateTicket = reactivateTicket,
            courses = courses,
            row = 1
        )
    }
}

/*
 * Draws one recall ticket card inside a horizontal lazy row that is fed by paged done tickets. The
 * public extension recallLazyRowItem builds a RecallLazyRowItem from the currently loaded snapshot
 * on every recomposition and invokes it with its item scope and index. The class reads the ticket
 * at that index, skips it when the layout setting hides its delivery type, and otherwise emits an
 * animated card sized to a fraction of the screen width. After the card, it asks the row to stay
 * at its current first visible position so that changes to the list do not make it jump.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInView

/**
 * Holds everything one row slot needs; items and doneTickets are read with the same index, so both
 * must describe the same ordering of tickets.
 */
private class RecallLazyRowItem(
    val items: List<Any?>,
    val doneTickets: LazyPagingItems<KitchenTicket>,
    val settings: Settings,
    val courses: List<Course>,
    val darkTheme: Boolean,
    val screenWidth: Float,
    val changeTicketStatus: (
        item: KitchenTicket,
        modifier: Boolean,
        canRecall: KitchenTicketStatus,
        changeStatus: MutableState<Boolean>
    ) -> Unit,
    val printTicket: (ticketGuid: KitchenTicket) -> Unit,
    val lazyRowState: LazyListState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The card shows this snapshot entry, while the visibility check below uses the paging
        // entry.
        val item = items[index] as KitchenTicket

        // Indexing LazyPagingItems also tells paging which item was accessed, which can start
        // loading more pages; the !! requires that the entry is already loaded.
        val ticket = doneTickets[index]!!

        // A filtered ticket emits nothing, so its slot takes no space in the row.
        if (!deliveryTypeIncludedInView(
                ticket.deliveryType,
                settings.ticketsLayoutOnScreen
            )
        )
            return

        with(scope) {
            // Width example: a 1200 dp screen with columnsCount 4 gives 300 dp cards.
            RecallTicketCard(
                modifier = Modifier.animateItem(
                    fadeInSpec = spring(stiffness = Spring.StiffnessMediumLow),
                    placementSpec = spring(
                        stiffness = Spring.StiffnessMediumLow,
                        visibilityThreshold = IntOffset.VisibilityThreshold
                    ),
                    fadeOutSpec = spring(stiffness = Spring.StiffnessMediumLow)
                ),
                kitchenTicket = item,
                settings = settings,
                courses = courses,
                darkTheme = darkTheme,
                itemWidth = (screenWidth / settings.ticketCardProperties.columnsCount).dp,
                changeTicketStatus = changeTicketStatus,
                printTicket = printTicket,
            )
            // Keep the row at its current scroll position while items change
            Snapshot.withoutReadObservation {
                // Reading the scroll state outside read observation keeps every item from
                // recomposing on each scroll frame; re-requesting the current index and offset
                // pins the viewport when items are inserted or removed.
                lazyRowState.requestScrollToItem(
                    lazyRowState.firstVisibleItemIndex,
                    lazyRowState.firstVisibleItemScrollOffset
                )
            }
        }
    }
}

/**
 * One entry of the single-row recall layout, drawn by RecallLazyRowItem from the loaded tickets.
 */
@Composable
fun LazyItemScope.recallLazyRowItem(
    doneTickets: LazyPagingItems<KitchenTicket>,
    settings: Settings,
    courses: List<Course>,
    darkTheme: Boolean,
    screenWidth: Dp,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit,
    lazyRowState: LazyListState,
    index: Int,
    item: KitchenTicket
) {
    // screenWidth.value passes the raw number of dp, which the class turns back into Dp after
    // dividing.
    RecallLazyRowItem(
        doneTickets.itemSnapshotList.items,
        doneTickets,
        settings,
        courses,
        darkTheme,
        screenWidth.value,
        changeTicketStatus,
        printTicket,
        lazyRowState
    )(this, index)
}

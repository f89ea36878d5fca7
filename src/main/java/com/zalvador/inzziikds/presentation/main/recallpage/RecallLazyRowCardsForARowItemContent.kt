/*
 * Draws one recall ticket card inside a row of the lazy row layout. The extension builds a
 * RecallLazyRowCardsForARowItemContent from the paging items and invokes it with its own
 * LazyItemScope and index. The content reads the ticket from doneTickets. It draws an animated
 * RecallTicketCard only when the ticket's delivery type belongs to both the view and the given row
 * under settings.ticketsLayoutOnScreen. It then asks the row to keep its current scroll position.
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
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInRow
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInView

/**
 * Holds everything one card needs, and recallLazyRowForARowItem builds a new instance on each
 * call.
 */
class RecallLazyRowCardsForARowItemContent(
    private val items: List<KitchenTicket>,
    private val doneTickets: LazyPagingItems<KitchenTicket>,
    private val settings: Settings,
    private val row: Int,
    private val courses: List<Course>,
    private val darkTheme: Boolean,
    private val screenWidth: Float,
    private val changeTicketStatus: (ticket: KitchenTicket, done: Boolean, item: KitchenTicketStatus, uiComponent: MutableState<Boolean>) -> Unit,
    private val printTicket: (KitchenTicket) -> Unit,
    private val lazyRowState: LazyListState,
) {

    /**
     * Takes LazyItemScope as a parameter, so animateItem is reached through with(item).
     */
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        val itemData = items[index]

        // Indexing LazyPagingItems tells paging that this position was accessed and yields null
        // for a placeholder; in that case no card is drawn, but the scroll request below still
        // runs.
        doneTickets[index]?.let { ticket ->
            if (deliveryTypeIncludedInView(
                    deliveryType = doneTickets[index]!!.deliveryType,
                    ticketsLayoutOnScreen = settings.ticketsLayoutOnScreen
                ) && deliveryTypeIncludedInRow(
                    deliveryType = doneTickets[index]!!.deliveryType,
                    row = row,
                    ticketsLayoutOnScreen = settings.ticketsLayoutOnScreen
                )
            ) {
                // All three phases use medium-low stiffness springs, so cards fade and slide into
                // place together when the list changes.
                val modifier = with(item) {
                    Modifier.animateItem(
                        fadeInSpec = spring(stiffness = Spring.StiffnessMediumLow),
                        placementSpec = spring(
                            stiffness = Spring.StiffnessMediumLow,
                            visibilityThreshold = IntOffset.VisibilityThreshold
                        ),
                        fadeOutSpec = spring(stiffness = Spring.StiffnessMediumLow)
                    )
                }
                // Cards split the screen evenly: with screenWidth 1200 and columnsCount 4, each
                // card is 300.dp wide.
                RecallTicketCard(
                    modifier = modifier,
                    kitchenTicket = ticket,
                    settings = settings,
                    courses = courses,
                    darkTheme = darkTheme,
                    itemWidth = (screenWidth / settings.ticketCardProperties.columnsCount).dp,
                    changeTicketStatus = changeTicketStatus,
                    printTicket = printTicket
                )
            }
        }

        // Keep the current scroll position without observing the state reads
        Snapshot.withoutReadObservation {
            // Runs on every item composition and asks the list to stay on its current first item
            // and offset at the next measure, even when tickets are added or removed.
            lazyRowState.requestScrollToItem(lazyRowState.firstVisibleItemIndex, lazyRowState.firstVisibleItemScrollOffset)
        }
    }
}

/**
 * One entry of a row of the two-row recall layout, drawn by RecallLazyRowCardsForARowItemContent.
 */
@Composable
fun LazyItemScope.recallLazyRowForARowItem(
    doneTickets: LazyPagingItems<KitchenTicket>,
    settings: Settings,
    courses: List<Course>,
    row: Int,
    darkTheme: Boolean,
    screenWidth: Dp,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit,
    lazyRowState: LazyListState,
    index: Int,
    item: KitchenTicket
) {
    // Passes only the loaded items of the current snapshot, plus screenWidth as a raw Float in dp.
    RecallLazyRowCardsForARowItemContent(
        doneTickets.itemSnapshotList.items,
        doneTickets,
        settings,
        row,
        courses,
        darkTheme,
        screenWidth.value,
        changeTicketStatus,
        printTicket,
        lazyRowState
    )(this, index)
}

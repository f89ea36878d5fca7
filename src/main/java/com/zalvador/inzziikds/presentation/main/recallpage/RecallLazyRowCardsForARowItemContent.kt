package com.zalvador.inzziikds.presentation.main.recallpage

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KMPUIComponent
import com.zalvador.inzziikds.domain.data.remote.models.KitchenOrderItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInRow
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInView

/**
 * Content for each index of one row. The card shown comes from doneTickets at that index, not from
 * items.
 */
class RecallLazyRowCardsForARowItemContent(
    private val items: List<KitchenTicket>,
    private val doneTickets: LazyPagingItems<KitchenTicket>,
    private val settings: Settings,
    private val row: Int,
    private val courses: List<Course>,
    private val darkTheme: Boolean,
    private val screenWidth: Float,
    private val changeTicketStatus: (ticket: KitchenTicket, done: Boolean, item: KitchenOrderItem?, uiComponent: KMPUIComponent) -> Unit,
    private val printTicket: (KitchenTicket) -> Unit,
    private val lazyRowState: LazyListState,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(item)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Runs only when the inputs changed or the composer requires it. Otherwise the previous
        // output of this item is reused.
        if (composer.shouldExecute(
                ((dirty and 0x93) != 146),
                dirty and 1
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)"
                )
            }
            val itemData = items[index]

            composer.startReplaceGroup(-275455622)
            sourceInformation(composer, "CN(index,item):RecallPage.kt#bdkch3")
            // A null paged entry (not loaded yet) renders nothing. The index must be valid in
            // doneTickets as well as items.
            doneTickets[index]?.let { ticket ->
                if (deliveryTypeIncludedInView(
                        deliveryType = doneTickets[index]!!.deliveryType,
                        columnsOnScreen = settings.ticketsLayoutOnScreen
                    ) && deliveryTypeIncludedInRow(
                        deliveryType = doneTickets[index]!!.deliveryType,
                        columnNo = row,
                        columnsOnScreen = settings.ticketsLayoutOnScreen
                    )
                ) {
                    // The same medium-low spring drives fade-in, placement and fade-out, so all
                    // item animations move at one pace.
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
                    composer.startReplaceGroup(-275028939)
                    sourceInformation(composer, "1105@61030L940")
                    // Card size is the screen width split across the configured columns, e.g. 1200
                    // / 4 = 300 dp.
                    RecallTicketCard(
                        modifier = modifier,
                        ticket = ticket,
                        settings = settings,
                        courses = courses,
                        isSystemInDarkTheme = darkTheme,
                        size = (screenWidth / settings.ticketCardProperties.columnsCount).dp,
                        changeTicketStatus = changeTicketStatus,
                        printTicket = printTicket,
                        composer,
                        0
                    )
                    composer.endReplaceGroup()
                } else {
                    // Both empty branches open the same group, so a filtered-out ticket and a null
                    // ticket have identical slot structure.
                    composer.startReplaceGroup(-274094847)
                    composer.endReplaceGroup()
                }
            } ?: run {
                composer.startReplaceGroup(-274094847)
                composer.endReplaceGroup()
            }

            // Keep the current scroll position without observing the state reads
            Snapshot.withoutReadObservation {
                lazyRowState.requestScrollToItem(lazyRowState.firstVisibleItemIndex, lazyRowState.firstVisibleItemScrollOffset)
            }
            // This closes the group opened before the ticket lookup and must stay paired with it.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previous output of this item unchanged.
            composer.skipToGroupEnd()
        }
    }
}

/*
 * Shows the list of completed kitchen tickets for recall, in one of four layouts chosen by the
 * screen settings. The top composable keeps the scroll states and passes the same paging items,
 * settings, course list and two callbacks (status change, print) to the chosen layout. Both flow
 * layouts filter the loaded tickets by delivery type and keep two remembered state maps: the
 * newest copy of each ticket by id, and whether it is shown. A LaunchedEffect turns new tickets
 * visible and hands tickets that have left the list to a removal helper, so cards animate in and
 * out. The row layouts draw the loaded tickets in horizontally scrolling LazyRows and leave each
 * item to helper functions.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.animatePlacement
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedCardTrailer
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedDepartmentCard
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedLinkedItem
import com.zalvador.inzziikds.presentation.main.orderspage.deliveryTypeIncludedInView
import com.zalvador.inzziikds.presentation.main.orderspage.components.getLinkedLineItemColor
import com.zalvador.inzziikds.presentation.main.settingspage.TicketsLayout
import kotlinx.coroutines.launch

/**
 * Holds the scroll states at page level and picks the layout composable from
 * settings.ticketsLayoutOnScreen.ticketsLayoutType. Because the states are remembered here and not
 * inside each layout, a layout switch keeps them. Both column layouts share the one horizontal
 * ScrollState, and the single-row layout shares its LazyListState with the first row of the
 * two-row layout.
 */
@Composable
fun RecallPage(
    viewModel: TicketsViewModel,
    doneTickets: LazyPagingItems<KitchenTicket>,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit
) {
    // Horizontal scroll for the FlowColumn layouts, which grow sideways as columns fill up.
    val rowState = rememberScrollState()

    // One list state per LazyRow. The second state is used only by the lower row of the two-row
    // layout, so the two rows scroll independently.
    val rowPagerState0 = rememberLazyListState()
    val rowPagerState1 = rememberLazyListState()

    Surface(
        modifier = modifier
    ) {
        val context = LocalContext.current

        // Keyed on loadState, so this runs again on each refresh, append or prepend state change
        // and passes the new state to showRefreshError with the current Android context.
        LaunchedEffect(doneTickets.loadState) {
            showRefreshError(doneTickets, context)
        }

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each branch gets the same data and callbacks. Only the column layouts get
            // horizontalScroll plus weight(1f), so they take the rest of the Row's width and
            // scroll inside it.
            when (settings.ticketsLayoutOnScreen.ticketsLayoutType) {
                TicketsLayout.ColumnFlow -> {
                    // Full cards, one per ticket, laid out in wrapping columns.
                    RecallColumnFlowCards(
                        doneTickets,
                        modifier = Modifier
                            .horizontalScroll(rowState)
                            .weight(1f)
                            .padding(10.dp),
                        darkTheme,
                        screenWidth,
                        settings,
                        courses,
                        changeTicketStatus,
                        printTicket
                    )
                }

                // Each ticket is split into separate pieces (header, lines, separators, trailer)
                // so that one ticket can wrap across columns.
                TicketsLayout.ColumnFlowCompact -> {
                    RecallColumnCompactFlowCards(
                        doneTickets,
                        modifier = Modifier
                            .horizontalScroll(rowState)
                            .weight(1f)
                            .padding(10.dp),
                        darkTheme,
                        screenWidth,
                        settings,
                        courses,
                        changeTicketStatus,
                        printTicket
                    )
                }

                // A single scrolling row of cards that uses rowPagerState0.
                TicketsLayout.RowFlow -> {
                    RecallLazyRowCards(
                        doneTickets,
                        modifier = Modifier.padding(10.dp),
                        rowPagerState0,
                        darkTheme, screenWidth,
                        settings, courses,
                        changeTicketStatus, printTicket
                    )
                }

                // Two stacked rows. The upper one reuses rowPagerState0, so its scroll position
                // carries over from the single-row layout.
                TicketsLayout.TwoRowsFlow -> {
                    RecallTwoLazyRowCards(
                        doneTickets,
                        modifier = Modifier.padding(10.dp),
                        rowPagerState0,
                        rowPagerState1,
                        darkTheme, screenWidth,
                        settings, courses,
                        changeTicketStatus, printTicket
                    )
                }
            }
        }
    }
}

/**
 * Animated flow of full recall cards, newest id first. The two remembered maps outlive the paging
 * snapshot. A ticket that drops out of the list stays in the maps until the removal helper has
 * run, which lets its exit animation play before the card disappears.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RecallColumnFlowCards(
    doneTickets: LazyPagingItems<KitchenTicket>,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit
) {

    // Only loaded items are used; placeholders in the paging snapshot are not part of items.
    // Tickets whose delivery type the current layout excludes are dropped here, so a settings
    // change can animate them out.
    val filteredTickets = doneTickets.itemSnapshotList.items.filter {
        deliveryTypeIncludedInView(it.deliveryType, settings.ticketsLayoutOnScreen)
    }

    // Latest copy of each ticket, keyed by ticket id. It is kept across recompositions so a ticket
    // being animated out can still be drawn after it has left filteredTickets.
    val ticketMap =
        remember { mutableStateMapOf<Long, KitchenTicket>() }
    // Per-id visibility that drives AnimatedVisibility. A new id starts as false and becomes true
    // in the effect below, so the change from false to true plays the enter animation.
    val visibleMap =
        remember { mutableStateMapOf<Long, Boolean>() }

    // Runs during composition on every recomposition. It adds missing ids as hidden and refreshes
    // ticket data. Existing visibility flags are not touched, so a ticket that is already visible
    // does not animate again.
    for (ticket in filteredTickets) {
        // Initialize visibility state if not already set
        if (!visibleMap.containsKey(ticket.id))
            // Starting at false makes the card compose hidden first. If it were set true here,
            // AnimatedVisibility would show it at once with no enter animation.
            visibleMap[ticket.id] = false
        // Keep the latest version of the ticket
        ticketMap[ticket.id] = ticket
    }

    // Removal coroutines run on this composition-bound scope and not on the effect's own scope. A
    // restart of the LaunchedEffect after another list change therefore does not cancel removals
    // that are still running.
    val scope = rememberCoroutineScope()

    // Restarts whenever the filtered list differs, by element equality, from the last one. For
    // example, if the maps hold ids 5, 6 and 7 and the new list holds 6, 7 and 8, then id 5 goes
    // to removal and ids 6, 7 and 8 are set visible. Id 8 was added as hidden during composition,
    // so it animates in.
    LaunchedEffect(filteredTickets) {
        // Find tickets to animate out
        val toRemove: List<Long> = visibleMap.keys.filter { ticketId ->
            filteredTickets.none {
                it.id == ticketId
            } // Not present in new list -> remove
        }

        // Each removal is launched in its own coroutine, so the removals run side by side and the
        // effect does not wait for them before making the new tickets visible.
        toRemove.forEach {
            scope.launch {
                recallColumnFlowCardsRemoveTicket(
                    visibleMap,
                    it,
                    ticketMap
                )
            }
        }

        // And add them to the visible ids which will trigger the animated visibility
        filteredTickets.forEach {
            // Also sets already-visible tickets to true again. A write of an equal value to a
            // state map does not change what is displayed.
            visibleMap[it.id] =
                true
        }
    }
    // Cards are placed top to bottom and wrap into new columns, with 10.dp between columns. The
    // horizontal scroll comes from the caller's modifier.
    FlowColumn(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Sorts by the stored ticket's id, which is the same as the key, so the highest id comes
        // first. An id with no ticketMap entry sorts as null, which puts it last in descending
        // order.
        visibleMap.entries.sortedByDescending { (ticketId, _) ->
            ticketMap[ticketId]?.id
        }
            .forEach { (orderId, visible) ->
                key(orderId) {
                    // Enter is a 1000 ms linear vertical expand combined with a 1000 ms scale-in.
                    // Exit is 900 ms. key(orderId) ties each animation's state to its ticket, so
                    // reordering does not move an animation from one ticket to another.
                    AnimatedVisibility(
                        visible = visible,
                        modifier = Modifier.animatePlacement(),
                        enter = expandVertically(
                            animationSpec = tween(
                                durationMillis = 1000,
                                easing = LinearEasing
                            )
                        ) + scaleIn(
                            animationSpec = tween(1000)
                        ),
                        exit = shrinkVertically(
                            animationSpec = tween(
                                900,
                                easing = LinearEasing
                            )
                        ) +
                                scaleOut(
                                    animationSpec = tween(900)
                                )
                    ) {
                        // A visibility entry without a ticket draws nothing inside the animated
                        // container.
                        val ticket = ticketMap[orderId]
                        if (ticket != null)
                            // The card width is the screen width split evenly over the configured
                            // column count. For example, 1200.dp with 4 columns gives 300.dp per
                            // card.
                            RecallTicketCard(
                                Modifier,
                                ticket,
                                settings,
                                courses,
                                darkTheme,
                                screenWidth / settings.ticketCardProperties.columnsCount,
                                changeTicketStatus,
                                printTicket
                            )
                    }
                }
            }
    }
}

/**
 * Same state handling as the full-card flow, but each ticket is emitted as many separate
 * FlowColumn children: a header, one piece per relevant line and its linked items, and a trailer.
 * A single ticket can therefore continue in the next column. Every piece has its own
 * AnimatedVisibility bound to the same visibility flag, so all pieces of a ticket enter and leave
 * together. Tickets are ordered by ascending id.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RecallColumnCompactFlowCards(
    doneTickets: LazyPagingItems<KitchenTicket>,
    modifier: Modifier,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit
) {

    // Same filter as the full-card flow. Only loaded tickets with a delivery type included in this
    // layout go on.
    val filteredTickets = doneTickets.itemSnapshotList.items.filter {
        deliveryTypeIncludedInView(it.deliveryType, settings.ticketsLayoutOnScreen)
    }

    val ticketMap =
        remember { mutableStateMapOf<Long, KitchenTicket>() }
    val visibleMap =
        remember { mutableStateMapOf<Long, Boolean>() }

    for (ticket in filteredTickets) {
        // Initialize visibility state if not already set
        if (!visibleMap.containsKey(ticket.id))
            visibleMap[ticket.id] = false
        // Keep the latest version of the ticket
        ticketMap[ticket.id] = ticket
    }

    val scope = rememberCoroutineScope()

    // Same add and remove cycle as in RecallColumnFlowCards, but removal goes through
    // recallColumnCompactFlowCardsRemoveTicket.
    LaunchedEffect(filteredTickets) {
        // Find tickets to animate out
        val toRemove: List<Long> = visibleMap.keys.filter { ticketId ->
            filteredTickets.none {
                it.id == ticketId
            } // Not present in new list -> remove
        }

        // Removals run on the composition scope and survive a restart of this effect, for the same
        // reason as in the full-card flow.
        toRemove.forEach {
            scope.launch {
                recallColumnCompactFlowCardsRemoveTicket(
                    visibleMap,
                    it,
                    ticketMap
                )
            }
        }

        // And add them to the visible ids which will trigger the animated visibility
        filteredTickets.forEach {
            visibleMap[it.id] =
                true
        }
    }

    // Width of one card column
    val width = screenWidth  / settings.ticketCardProperties.columnsCount

    // The columns are 30.dp apart, and each piece below uses the column width computed above as
    // its item width.
    FlowColumn(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(30.dp)
    ) {
        // Iterates ticketMap in ascending id order, unlike the descending full-card flow. The
        // visibleMap[orderId]!! lookups below need a visibility entry for every ticketMap id. The
        // composition loop above always writes both maps together.
        ticketMap.entries.sortedBy { (ticketId, _) ->
            ticketMap[ticketId]?.id
        }.forEach { (orderId, order)
            ->
            key(orderId) {
                // width(IntrinsicSize.Min) sizes each piece to its content's minimum intrinsic
                // width and not to the full column.
                AnimatedVisibility(
                    visible = visibleMap[orderId]!!,
                    modifier = Modifier
                        .width(IntrinsicSize.Min)
                        .animatePlacement(),
                    enter = expandVertically(
                        animationSpec = tween(
                            durationMillis = 1000,
                            easing = LinearEasing
                        )
                    ) + scaleIn(
                        animationSpec = tween(1000)
                    ),
                    exit = shrinkVertically(
                        animationSpec = tween(
                            900,
                            easing = LinearEasing
                        )
                    ) +
                            scaleOut(animationSpec = tween(900))
                ) {
                    // Header piece that carries the status-change and print actions for the whole
                    // ticket.
                    RecallTicketCardHeader(
                        order,
                        settings,
                        settings.ticketCardProperties,
                        darkTheme,
                        width,
                        changeTicketStatus,
                        printTicket
                    )
                }

                // finalColor is one variable for the whole ticket. Department and course lines
                // assign to it as their content composes, in line order. In
                // SortByDepartmentsThenByTags, a course line therefore gets the color of the
                // closest department line above it, or Transparent if there is none yet.
                var courseColor: Color? = null
                var finalColor = Color.Transparent

                // lines!! throws if a ticket arrives with null lines. The index is ignored, so
                // each line is matched only on its dataType.
                order
                    .lines!!.forEachIndexed { _, line ->

                        when (line.dataType) {
                            // Ordinary item lines and corrections share one rendering, followed by
                            // any linked kitchen items drawn under them.
                            TransactionItemDataType.Plu,
                            TransactionItemDataType.Correction -> {

                                // The color passed in comes from the sort mode, the course list
                                // and the two recall color switches. The same color is computed
                                // again for each linked item below.
                                AnimatedVisibility(
                                    visible = visibleMap[orderId]!!,
                                    modifier = Modifier
                                        .width(IntrinsicSize.Min)
                                        .animatePlacement(),
                                    enter = expandVertically(
                                        animationSpec = tween(
                                            durationMillis = 1000,
                                            easing = LinearEasing
                                        )
                                    ) + scaleIn(
                                        animationSpec = tween(1000)
                                    ),
                                    exit = shrinkVertically(
                                        animationSpec = tween(
                                            900,
                                            easing = LinearEasing
                                        )
                                    ) +
                                            scaleOut(
                                                animationSpec = tween(900)
                                            )
                                ) {

                                    RecallDeconstructedLineItem(
                                        line,
                                        settings.ticketCardProperties,
                                        darkTheme,
                                        modifier = Modifier.width(IntrinsicSize.Min),
                                        writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                                        itemColor = line.getItemColor(
                                            settings.ticketCardProperties.sortMode,
                                            courses,
                                            settings.ticketCardProperties.showCourseColorForRecall,
                                            settings.ticketCardProperties.showDepartmentColorForRecall
                                        ),
                                        showItemColor = settings.ticketCardProperties.showDepartmentColorForRecall,
                                        itemWidth = width
                                    )
                                }

                                // Linked items are drawn only when the list is not null and not
                                // empty.
                                if (!line.linkedKitchenItems.isNullOrEmpty()) {
                                    line.linkedKitchenItems!!.forEach { linkedItem ->
                                        if (!linkedItem.dataName.isNullOrEmpty()
                                            && linkedItem.dataType != null
                                        ) {
                                            // A linked item with no name or no data type is
                                            // skipped completely, including its animated
                                            // container.
                                            AnimatedVisibility(
                                                visible = visibleMap[orderId]!!,
                                                modifier = Modifier
                                                    .width(IntrinsicSize.Min)
                                                    .animatePlacement(),
                                                enter = expandVertically(
                                                    animationSpec = tween(
                                                        durationMillis = 1000,
                                                        easing = LinearEasing
                                                    )
                                                ) + scaleIn(
                                                    animationSpec = tween(1000)
                                                ),
                                                exit = shrinkVertically(
                                                    animationSpec = tween(
                                                        900,
                                                        easing = LinearEasing
                                                    )
                                                ) +
                                                        scaleOut(
                                                            animationSpec = tween(900)
                                                        )
                                            ) {
                                                // Color of the linked line, depending on its type
                                                // and on the theme
                                                val color1 = getLinkedLineItemColor(
                                                    linkedItem.dataType,
                                                    darkTheme,
                                                    settings.writeTheRestOfTheOrderInKitchenTicket,
                                                    line.isYourItem
                                                )

                                                // color1 comes from the linked item's type, the
                                                // theme, the write-the-rest setting and whether the
                                                // parent line is the user's own item. It is passed
                                                // along with the parent line's item color.
                                                DeconstructedLinkedItem(
                                                    linkedItem,
                                                    settings.ticketCardProperties,
                                                    darkTheme,
                                                    color1,
                                                    width,
                                                    writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                                                    isYourItem = line.isYourItem,
                                                    itemColor = line.getItemColor(
                                                        settings.ticketCardProperties.sortMode,
                                                        courses,
                                                        settings.ticketCardProperties.showCourseColorForRecall,
                                                        settings.ticketCardProperties.showDepartmentColorForRecall
                                                    ),
                                                    showItemColor = settings.ticketCardProperties.showDepartmentColorForRecall
                                                )
                                            }
                                        }
                                    }
                                }

                            }

                            // Department separator line. Its font and color depend on which
                            // grouping the sort mode puts first.
                            TransactionItemDataType.Department -> {
                                AnimatedVisibility(
                                    visible = visibleMap[orderId]!!,
                                    modifier = Modifier
                                        .width(IntrinsicSize.Min)
                                        .animatePlacement(),
                                    enter = expandVertically(
                                        animationSpec = tween(
                                            durationMillis = 1000,
                                            easing = LinearEasing
                                        )
                                    ) + scaleIn(
                                        animationSpec = tween(1000)
                                    ),
                                    exit = shrinkVertically(
                                        animationSpec = tween(
                                            900,
                                            easing = LinearEasing
                                        )
                                    ) +
                                            scaleOut(
                                                animationSpec = tween(900)
                                            )
                                ) {
                                    // In SortByTagsThenByDepartments, departments are the inner
                                    // grouping and get 75% of the department font size. For
                                    // example, 20 gives 15f. Otherwise they get the full size.
                                    val style =
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments)
                                            (settings.ticketCardProperties.fontSizeDepartmentLine * 0.75).toFloat()
                                        else
                                            settings.ticketCardProperties.fontSizeDepartmentLine.toFloat()

                                    // Only when departments are the outer grouping does this line
                                    // set finalColor, to its department color or to a fixed
                                    // fallback color when the line has none.
                                    if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags)
                                        finalColor =
                                            line.departmentColor ?: Color(47, 74, 96, 255)

                                    DeconstructedDepartmentCard(
                                        line.dataName ?: "",
                                        line.departmentColor ?: Color(
                                            47,
                                            74,
                                            96,
                                            255
                                        ),
                                        style,
                                        finalColor,
                                        (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments),
                                        width,
                                        darkTheme = darkTheme
                                    )
                                }
                            }

                            // Course separator line. Its rules are the reverse of the department
                            // line.
                            TransactionItemDataType.Course -> {
                                AnimatedVisibility(
                                    visible = visibleMap[orderId]!!,
                                    modifier = Modifier
                                        .width(IntrinsicSize.Min)
                                        .animatePlacement(),
                                    enter = expandVertically(
                                        animationSpec = tween(
                                            durationMillis = 1000,
                                            easing = LinearEasing
                                        )
                                    ) + scaleIn(
                                        animationSpec = tween(1000)
                                    ),
                                    exit = shrinkVertically(
                                        animationSpec = tween(
                                            900,
                                            easing = LinearEasing
                                        )
                                    ) +
                                            scaleOut(
                                                animationSpec = tween(900)
                                            )
                                ) {
                                    // Courses shrink to 75% when departments lead
                                    // (SortByDepartmentsThenByTags) and keep the full department
                                    // font size otherwise.
                                    val style =
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags)
                                            (settings.ticketCardProperties.fontSizeDepartmentLine * 0.75).toFloat()
                                        else
                                            settings.ticketCardProperties.fontSizeDepartmentLine.toFloat()

                                    // When tags lead, finalColor takes this line's course color,
                                    // which is looked up in the courses list.
                                    if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments)
                                        finalColor =
                                            line.getCourseColor(courses)

                                    // The boolean marks the course line as the inner grouping,
                                    // which is true when departments lead.
                                    RecallDeconstructedCourseCard(
                                        line.dataName ?: "",
                                        line.departmentColor ?: Color(47, 74, 96, 255),
                                        style,
                                        finalColor,
                                        (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags),
                                        width,
                                        darkTheme
                                    )
                                }
                            }
                            // Kitchen messages use the item-line renderer but have no linked
                            // items. Any other data type produces no piece at all.
                            TransactionItemDataType.KpMessage -> {

                                AnimatedVisibility(
                                    visible = visibleMap[orderId]!!,
                                    modifier = Modifier
                                        .width(IntrinsicSize.Min)
                                        .animatePlacement(),
                                    enter = expandVertically(
                                        animationSpec = tween(
                                            durationMillis = 1000,
                                            easing = LinearEasing
                                        )
                                    ) + scaleIn(
                                        animationSpec = tween(1000)
                                    ),
                                    exit = shrinkVertically(
                                        animationSpec = tween(
                                            900,
                                            easing = LinearEasing
                                        )
                                    ) +
                                            scaleOut(
                                                animationSpec = tween(900)
                                            )
                                ) {
                                    RecallDeconstructedLineItem(
                                        line,
                                        settings.ticketCardProperties,
                                        darkTheme,
                                        modifier = Modifier.width(IntrinsicSize.Min),
                                        writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                                        itemColor = line.getItemColor(
                                            settings.ticketCardProperties.sortMode,
                                            courses,
                                            settings.ticketCardProperties.showCourseColorForRecall,
                                            settings.ticketCardProperties.showDepartmentColorForRecall
                                        ),
                                        showItemColor = settings.ticketCardProperties.showDepartmentColorForRecall,
                                        itemWidth = width
                                    )
                                }
                            }
                            else -> {}
                        }
                    }

                // Trailer piece that closes the ticket. courseColor is still null at this point,
                // because nothing above assigns to it.
                AnimatedVisibility(
                    visible = visibleMap[orderId]!!,
                    modifier = Modifier
                        .width(IntrinsicSize.Min)
                        .animatePlacement(),
                    enter = expandVertically(
                        animationSpec = tween(
                            durationMillis = 1000,
                            easing = LinearEasing
                        )
                    ) + scaleIn(
                        animationSpec = tween(1000)
                    ),
                    exit = shrinkVertically(
                        animationSpec = tween(
                            900,
                            easing = LinearEasing
                        )
                    ) +
                            scaleOut(
                                animationSpec = tween(900)
                            )
                ) {
                    // The trailer gets the department-color switch for recall and the same column
                    // width as the rest of the ticket.
                    DeconstructedCardTrailer(
                        courseColor,
                        settings.ticketCardProperties.showDepartmentColorForRecall,
                        darkTheme,
                        width
                    )
                }
            }
        }
    }

}

/**
 * Single horizontal lazy row of recall tickets. It uses the whole loaded snapshot with no
 * delivery-type filter here, and each item's content comes from recallLazyRowItem.
 */
@Composable
fun RecallLazyRowCards(
    doneTickets: LazyPagingItems<KitchenTicket>,
    modifier: Modifier,
    lazyRowState: LazyListState,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit
) {

    // Copies the loaded items, without placeholders. Reading the snapshot does not ask the pager
    // for more pages, so the paging items and index are passed on as well.
    val items = doneTickets.itemSnapshotList.items.toList()

    LazyRow(
        modifier = modifier,
        state = lazyRowState,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Ticket ids are the item keys, so they have to be unique within the snapshot, because
        // LazyRow rejects duplicate keys. Stable keys keep each item's state when tickets are
        // inserted or removed.
        itemsIndexed(
            items,
            key = { _, item ->
                item.id
            }) { index, item ->
            recallLazyRowItem(
                doneTickets,
                settings,
                courses,
                darkTheme,
                screenWidth,
                changeTicketStatus,
                printTicket,
                lazyRowState,
                index,
                item
            )
        }
    }
}


/**
 * One of the two rows in the two-row layout. Both rows receive the same full snapshot plus their
 * row number (0 or 1), and recallLazyRowForARowItem decides what each index shows in that row.
 */
@Composable
fun RecallLazyRowCardsForARow(
    doneTickets: LazyPagingItems<KitchenTicket>,
    modifier: Modifier,
    lazyRowState: LazyListState,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    row: Int,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit
) {

    // Loaded items only, taken as a plain list for the LazyRow.
    val items = doneTickets.itemSnapshotList.items.toList()

    LazyRow(
        modifier = modifier,
        state = lazyRowState,
        horizontalArrangement = (Arrangement.spacedBy(10.dp))
    ) {
        // Keyed by ticket id like the single row. Keys only have to be unique within one LazyRow,
        // so both rows can use the same ids.
        itemsIndexed(
            items,
            key = { _, ticket ->
                ticket.id
            }) { index, item ->
            recallLazyRowForARowItem(
                doneTickets,
                settings,
                courses,
                row,
                darkTheme,
                screenWidth,
                changeTicketStatus,
                printTicket,
                lazyRowState,
                index,
                item
            )
        }
    }
}


/**
 * Stacks two rows that each take half the height. Each row has its own LazyListState, so scrolling
 * one row does not move the other.
 */
@Composable
fun RecallTwoLazyRowCards(
    doneTickets: LazyPagingItems<KitchenTicket>,
    modifier: Modifier,
    lazyRowState: LazyListState,
    lazyRow2State: LazyListState,
    darkTheme: Boolean,
    screenWidth: Dp,
    settings: Settings,
    courses: List<Course>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit
) {
    // The Column fills the available space itself. The caller's modifier, with its padding, goes
    // to each row instead.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Upper row, number 0. weight(0.5f) is added to the caller's modifier so both rows get
        // equal heights.
        RecallLazyRowCardsForARow(
            doneTickets,
            modifier.weight(0.5f),
            lazyRowState,
            darkTheme,
            screenWidth,
            settings,
            courses,
            0,
            changeTicketStatus,
            printTicket
        )

        // Lower row, number 1, with its own scroll state and the same half-height weight.
        RecallLazyRowCardsForARow(
            doneTickets,
            modifier.weight(0.5f),
            lazyRow2State,
            darkTheme,
            screenWidth,
            settings,
            courses,
            1,
            changeTicketStatus,
            printTicket
        )
    }
}

/*
 * Lays out one kitchen ticket as a flat run of animated pieces. A header comes first, then an
 * item, linked-item, department or course piece for each line, then a trailer, optionally followed
 * by undo and print buttons. Local state holds the undo history, whether other people's items are
 * expanded and which courses are expanded. Item and course changes from the pieces pass through
 * wrappers that forward them and record the previous statuses, so undo can send them back through
 * changeItemStatus. The header writes its x position into itemPositions under key.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.animatePlacement
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedCardTrailer
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedCourseCard
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedDepartmentCard
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedLineItem
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedLinkedItem
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedTicketHeader

/**
 * The ticket of the compact column layout: the header, one piece per line and a trailer are
 * emitted as separate siblings, so the caller's flow column can break a ticket across columns.
 * The undo and print buttons follow the trailer while the ticket has focus and undo history.
 */
@Composable
fun CompositeTicket(
    model: TicketsViewModel,
    isVisible: Boolean,
    key: Any,
    itemPositions: MutableMap<Any, Float>,
    selectedTicketNumber: Boolean,
    ticket: KitchenTicket,
    settings: Settings,
    courses: List<Course>,
    darkTheme: Boolean,
    screenWidth: Dp,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    changeItemStatus: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit,
    changeCourseStatus: (Long, Int, List<KitchenItem>, KitchenTicketStatus) -> Unit = { _, _, _, _ -> },
    printTicket: (KitchenTicket) -> Unit,
    ticketSelectedByKeyboard: Boolean = false,
    onTicketSelectedByKeyboard: (Boolean) -> Unit = {},
    printMarkedItems: (KitchenTicket) -> Unit = {}
) {
    // Every piece takes the full given width; unlike the two-row card, the width is not divided by
    // the column count.
    val itemWidth = screenWidth
    val cardProperties = settings.ticketCardProperties
    // Remembered without keys, so the history survives recomposition but is lost if the ticket
    // leaves the composition.
    val undoState = remember { UndoState() }

    // Other people's items are collapsed behind the chevron until it is tapped.
    val extraItemsExpanded = remember { mutableStateOf(false) }
    // Turns the chevron from 0 to 180 degrees while other people's items are expanded.
    val rotatingChevronAngle by animateFloatAsState(
        targetValue = if (extraItemsExpanded.value) 180f else 0f,
        label = "animate",
    )
    // Done courses start collapsed, unfinished ones expanded; course 0 is always expanded.
    val coursesExpandedMap = remember(courses) {
        // For example, courses 1 and 2 with only course 1 done give {1: false, 2: true, 0: true}.
        // The map is keyed on courses only, so it is rebuilt when the course list changes, not
        // when the ticket changes.
        mutableStateMapOf<Int, Boolean>().apply {
            courses.forEach { course -> this[course.id] = !ticket.courseDone(course.id) }
            // Set after the loop, so it overrides a course with id 0 in the list.
            this[0] = true
        }
    }

    // A ticket still None or Pending with a done item is started, as on the full card.
    LaunchedEffect(ticket.lines) {
        // Re-checked whenever the lines change, such as after an item is marked done. A ticket
        // already past Pending is left alone.
        if (ticket.status in listOf(KitchenTicketStatus.None, KitchenTicketStatus.Pending) && ticket.anyItemDone()) {
            changeTicketStatus(ticket, false, KitchenTicketStatus.Preparing, openDialog)
        }
    }

    // Undo history only lives while the ticket has focus.
    LaunchedEffect(ticketSelectedByKeyboard) {
        // Also runs at first composition, where it clears an already empty history.
        if (!ticketSelectedByKeyboard) undoState.clear()
    }

    val changeItemStatusWithUndo: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit = { _, lineNumbers, newStatus, allItems ->
        val previousStatus = ticket.lines?.firstOrNull { it.lineNumber == lineNumbers.firstOrNull() }?.status ?: KitchenTicketStatus.None
        onTicketSelectedByKeyboard(true)
        if (previousStatus != newStatus) {
            // Only a real change is forwarded and recorded, so the history holds no entries that
            // change nothing.
            changeItemStatus(ticket.id, lineNumbers, newStatus, allItems)
            // All lines of one call form one undo step.
            undoState.addChange(lineNumbers.map { ItemStatusChange(it, previousStatus, newStatus) })
        }
    }

    // Only the Plu lines of the course are collected. Each one expands to its source line numbers
    // with its own current status, so undo can restore mixed statuses line by line.
    val changeCourseStatusWithUndo: (Long, Int, List<KitchenItem>, KitchenTicketStatus) -> Unit = { _, courseId, allItems, newStatus ->
        val courseLines = allItems.filter { it.courseId == courseId && it.dataType == TransactionItemDataType.Plu }
        val allLines = courseLines.flatMap { line ->
            line.sourceLineNumbers().map { ItemStatusChange(it, line.status, newStatus) }
        }
        onTicketSelectedByKeyboard(true)
        if (allLines.isNotEmpty()) {
            // A course with no Plu lines sends nothing and adds no undo step, though focus is
            // still taken.
            changeCourseStatus(ticket.id, courseId, allItems, newStatus)
            undoState.addChange(allLines)
        }
    }

    // Only the header piece reports its position, its x within the parent, stored under the
    // caller's key.
    CompositePiece(
        isVisible,
        Modifier.onGloballyPositioned { coordinates ->
            itemPositions[key] = coordinates.positionInParent().x
        }
    ) {
        DeconstructedTicketHeader(
            ticket,
            model,
            settings,
            darkTheme,
            itemWidth,
            selectedTicketNumber,
            openDialog,
            changeTicketStatus,
            printTicket
        )
    }

    // Null lines give a run of just the header and the trailer.
    val lines = ticket.lines.orEmpty()
    // Colour carried from a department or course row to the rows that follow it.
    var backgroundColor = Color.Transparent
    // Set at the first line that is not yours, so the not-my-items header appears once. From then
    // on, other people's lines are hidden while collapsed.
    var otherItemsHeaderShown = false

    lines.forEach { item ->
        if (settings.writeTheRestOfTheOrderInKitchenTicket && !otherItemsHeaderShown && !item.isYourItem) {
            otherItemsHeaderShown = true
            CompositePiece(isVisible) {
                // Tapping the header toggles expansion, which also turns the chevron passed in as
                // the animated angle.
                SpecialItem(
                    "↓ " + stringResource(R.string.not_my_items) + " ↓",
                    Color(199, 0, 57, 255),
                    cardProperties.fontSizeDepartmentLine,
                    itemWidth,
                    rotatingChevronAngle,
                    onClick = { extraItemsExpanded.value = !extraItemsExpanded.value }
                )
            }
        }
        // With the rest-of-order setting off, the header never appears and no line is skipped
        // here.
        if (otherItemsHeaderShown && !item.isYourItem && !extraItemsExpanded.value) return@forEach
        // Lines of a collapsed course are hidden while sorting primarily by courses.
        val courseCollapsed = item.courseId != null && coursesExpandedMap[item.courseId] == false
        // Computed for each line from the sort mode and the two color switches, and shared by the
        // line and its linked items.
        val itemColor = item.getItemColor(
            cardProperties.sortMode,
            courses,
            cardProperties.showCourseColorForOrders,
            cardProperties.showDepartmentColorForOrders
        )

        when (item.dataType) {
            TransactionItemDataType.Plu, TransactionItemDataType.Correction -> {
                // Collapsed course lines are hidden only when sorting primarily by courses; in
                // other modes they stay visible.
                if (settings.primarySortingByCourses() && courseCollapsed) return@forEach
                CompositePiece(isVisible) {
                    // Item status changes go through the undo wrapper, while ticket status changes
                    // go straight to the caller.
                    DeconstructedLineItem(
                        kitchenTicket = ticket,
                        item = item,
                        items = lines,
                        ticketCardProperties = cardProperties,
                        darkTheme = darkTheme,
                        selectedTicket = selectedTicketNumber,
                        modifier = Modifier.width(itemWidth).height(IntrinsicSize.Min),
                        openDialog = openDialog,
                        writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                        itemColor = itemColor,
                        showItemColor = cardProperties.showDepartmentColorForOrders,
                        itemWidth = itemWidth,
                        changeTicketStatus = changeTicketStatus,
                        changeItemStatus = changeItemStatusWithUndo
                    )
                }
                // Linked items without a name or data type are skipped. The rest are colored by
                // data type, theme and whether the parent line is yours, and take the parent's
                // done state.
                item.linkedKitchenItems?.forEach { linkedItem ->
                    if (!linkedItem.dataName.isNullOrEmpty() && linkedItem.dataType != null) {
                        CompositePiece(isVisible) {
                            DeconstructedLinkedItem(
                                item = linkedItem,
                                ticketCardProperties = cardProperties,
                                darkTheme = darkTheme,
                                fontColor = getLinkedLineItemColor(
                                    linkedItem.dataType,
                                    darkTheme,
                                    settings.writeTheRestOfTheOrderInKitchenTicket,
                                    item.isYourItem
                                ),
                                itemWidth = itemWidth,
                                selectedTicket = selectedTicketNumber,
                                writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                                isYourItem = item.isYourItem,
                                isDone = item.isDone(),
                                itemColor = itemColor,
                                showItemColor = cardProperties.showDepartmentColorForOrders
                            )
                        }
                    }
                }
            }

            TransactionItemDataType.Department -> {
                // Department rows of a collapsed course are hidden in every sort mode.
                if (courseCollapsed) return@forEach
                // Shown at three quarters size once other people's items have started, or when
                // departments are the secondary sort; 20 sp becomes 15 sp.
                val fontSize = if (otherItemsHeaderShown || cardProperties.sortMode == SortMode.SortByTagsThenByDepartments)
                    cardProperties.fontSizeDepartmentLine * 0.75f
                else cardProperties.fontSizeDepartmentLine
                // In department-first sorting, the department's color, or the default when it has
                // none, becomes the background carried to the rows that follow until the next
                // department.
                if (cardProperties.sortMode == SortMode.SortByDepartmentsThenByTags) {
                    backgroundColor = item.departmentColor ?: Color(47, 74, 96, 255)
                }
                // Copied into a val so the piece's lambda captures this row's color, not the
                // variable that later rows reassign.
                val rowColor = backgroundColor
                CompositePiece(isVisible) {
                    DeconstructedDepartmentCard(
                        name = item.dataName ?: "",
                        color = item.departmentColor ?: Color(47, 74, 96, 255),
                        fontSize = fontSize,
                        itemColor = rowColor,
                        showItemColor = cardProperties.sortMode == SortMode.SortByTagsThenByDepartments,
                        itemWidth = itemWidth,
                        selectedTicket = selectedTicketNumber,
                        darkTheme = darkTheme
                    )
                }
            }

            TransactionItemDataType.Course -> {
                // Course rows shrink in the opposite mode to department rows, department-first
                // sorting, or once other people's items have started.
                val fontSize = if (otherItemsHeaderShown || cardProperties.sortMode == SortMode.SortByDepartmentsThenByTags)
                    cardProperties.fontSizeDepartmentLine * 0.75f
                else cardProperties.fontSizeDepartmentLine
                // In tag-first sorting, the course color becomes the carried background.
                if (cardProperties.sortMode == SortMode.SortByTagsThenByDepartments) {
                    backgroundColor = item.getCourseColor(courses)
                }
                val rowColor = backgroundColor
                // A course line without a course id emits nothing.
                item.courseId?.let { courseId ->
                    val courseDone = ticket.courseDone(courseId)
                    CompositePiece(isVisible) {
                        // Collapsing works only for done courses; others always report expanded
                        // and ignore taps. The done look is passed only when sorting primarily by
                        // courses.
                        DeconstructedCourseCard(
                            item = item,
                            items = lines,
                            color = item.departmentColor ?: Color(47, 74, 96, 255),
                            fontSize = fontSize,
                            itemColor = rowColor,
                            showItemColor = cardProperties.sortMode == SortMode.SortByDepartmentsThenByTags,
                            itemWidth = itemWidth,
                            selectedTicket = selectedTicketNumber,
                            darkTheme = darkTheme,
                            courseDone = courseDone && settings.primarySortingByCourses(),
                            expandedState = if (courseDone) coursesExpandedMap[courseId] ?: true else true,
                            onExpandedChange = {
                                if (courseDone) coursesExpandedMap[courseId]?.let { coursesExpandedMap[courseId] = !it }
                            },
                            changeCourseStatus = changeCourseStatusWithUndo
                        )
                    }
                }
            }

            else -> {
                // Other data types use the line piece with the item color stripe turned off.
                CompositePiece(isVisible) {
                    DeconstructedLineItem(
                        kitchenTicket = ticket,
                        item = item,
                        items = lines,
                        ticketCardProperties = cardProperties,
                        darkTheme = darkTheme,
                        selectedTicket = selectedTicketNumber,
                        modifier = Modifier.width(itemWidth).height(IntrinsicSize.Min),
                        openDialog = openDialog,
                        writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                        itemColor = itemColor,
                        showItemColor = false,
                        itemWidth = itemWidth,
                        changeTicketStatus = changeTicketStatus,
                        changeItemStatus = changeItemStatusWithUndo
                    )
                }
            }
        }
    }

    // The trailer is emitted after all lines, even when the ticket has none.
    CompositePiece(isVisible) {
        DeconstructedCardTrailer(
            null,
            cardProperties.showDepartmentColorForOrders,
            darkTheme,
            itemWidth,
            selectedTicket = selectedTicketNumber
        )
    }

    // Print the marked items and undo the last item or course change of the focused ticket.
    if (isVisible && ticketSelectedByKeyboard && undoState.canUndo()) {
        // These buttons are plain siblings after the trailer, not wrapped in CompositePiece, so
        // they appear and vanish without the shared animation. They align to the end with print
        // first.
        Row(
            modifier = Modifier
                .width(itemWidth)
                .padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, androidx.compose.ui.Alignment.End)
        ) {
            FloatingActionButton(
                onClick = { printMarkedItems(ticket) },
                modifier = Modifier.size(40.dp),
                content = CompositeTicketComposables.PrintIcon
            )
            FloatingActionButton(
                onClick = {
                    undoState.popLastChange()?.groupBy { it.previousStatus }?.forEach { (status, changeList) ->
                        changeItemStatus(
                            ticket.id,
                            changeList.map { it.lineNumber },
                            status,
                            ticket.numberOfDoneItems
                        )
                    }
                },
                modifier = Modifier.size(40.dp),
                content = CompositeTicketComposables.UndoIcon
            )
        }
    }
}

// One piece of the composite ticket; all pieces enter and leave with the same animation.
@Composable
private fun CompositePiece(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Each piece is sized to its content's minimum intrinsic width. Entering takes 1000 ms and
    // leaving takes 900 ms, both combining a vertical resize with a scale.
    AnimatedVisibility(
        modifier = modifier
            .width(IntrinsicSize.Min)
            .animatePlacement(),
        visible = visible,
        enter = expandVertically(animationSpec = tween(1000, easing = LinearEasing))
                + scaleIn(animationSpec = tween(1000)),
        exit = shrinkVertically(animationSpec = tween(900, easing = LinearEasing))
                + scaleOut(animationSpec = tween(900))
    ) {
        content()
    }
}

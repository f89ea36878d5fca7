/*
 * Renders one kitchen ticket as a card and turns taps on its lines into status requests, alongside
 * helpers that derive an action label, an order number and an order type text from a ticket.
 * TicketCard keeps per-card Compose state: an undo history, which courses are expanded and which
 * were last seen done, and whether other people's items are shown. Each time the ticket's lines
 * change, an effect re-syncs course collapse with course completion and may ask the caller to move
 * the ticket to Preparing or Ready. Item and course taps go through wrappers that forward to the
 * caller's callbacks and record the old statuses, so the undo button can restore them while the
 * card stays focused.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.TicketsViewModel

import kotlinx.coroutines.delay

/**
 * The card never changes the ticket itself: every status change goes out through
 * changeTicketStatus, changeItemStatus or changeCourseStatus, and the card redraws only when the
 * caller passes a new kitchenTicket. openDialog is handed on as the requestFocus argument of
 * changeTicketStatus, both from the effect below and from the sub header.
 */
@Composable
fun TicketCard(
    kitchenTicket: KitchenTicket,
    viewModel: TicketsViewModel,
    settings: Settings,
    courses: List<Course>,
    darkTheme: Boolean,
    itemWidth: Dp,
    modifier: Modifier,
    selectedTicket: Boolean = false,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (
        kitchenTicket: KitchenTicket,
        isUndo: Boolean,
        status: KitchenTicketStatus,
        requestFocus: MutableState<Boolean>,
    ) -> Unit,
    changeItemStatus: (
        ticketId: Long,
        lineNumbers: List<Int>,
        status: KitchenTicketStatus,
        allItems: Int,
    ) -> Unit,
    changeCourseStatus: (
        ticketId: Long,
        courseId: Int,
        items: List<KitchenItem>,
        status: KitchenTicketStatus,
    ) -> Unit = { _, _, _, _ -> },
    printTicket: (kitchenTicket: KitchenTicket) -> Unit,
    isFocused: Boolean = false,
    onFocusChange: (isFocused: Boolean) -> Unit = {},
    printMarkedItems: (kitchenTicket: KitchenTicket) -> Unit = {},
    isUpdating: Boolean = false,
) {
    // Remembered once per card, so the history survives recompositions. It is emptied when the
    // card loses focus, and it holds batches of ItemStatusChange that the undo button pops one
    // batch at a time.
    val undoState = remember { UndoState() }

    // Whether the items of other people are shown; toggled by the chevron
    val extraItemsExpanded = remember { mutableStateOf(false) }
    // Drives the chevron on the "not my items" row: it turns to 180 degrees while other people's
    // items are expanded and back to 0 when they are hidden, animating between the two.
    val rotatingChevronAngle by animateFloatAsState(
        targetValue = if (extraItemsExpanded.value) 180f else 0f,
        label = "animate",
    )
    // Records the done state of each course as last seen, so the effect below can react only to
    // transitions. Both maps are keyed on courses, so a new course list rebuilds them and drops
    // any manual expand or collapse. Key 0 is seeded alongside the real course ids.
    val coursesDoneMap = remember(courses) {
        mutableStateMapOf<Int, Boolean>().apply {
            courses.forEach { course ->
                this[course.id] = kitchenTicket.courseDone(course.id)
            }
            this[0] = false

        }
    }
    // A course starts collapsed exactly when it is already done, and open otherwise. Because this
    // matches the seeded done map, the effect's first run finds no transition and leaves these
    // initial values alone. Lookups below use !!, so every courseId that reaches them must be one
    // of courses or 0.
    val coursesExpandedMap = remember(courses) {
        mutableStateMapOf<Int, Boolean>().apply {
            courses.forEach { course ->
                this[course.id] = !kitchenTicket.courseDone(course.id)
            }
            this[0] = true
        }
    }
    val ticketLines = kitchenTicket.lines

    // Runs on first composition and again whenever the lines list changes. A change of key cancels
    // a run that is still in progress, including one paused in the delay below.
    LaunchedEffect(ticketLines) {
        // Course collapse follows completion only in course-sorting mode, and only on a change.
        // Example: course 2 was stored as not done, and now all its items are done. The stored
        // false differs from true, so the course collapses and true is stored. Later updates with
        // the same state leave any manual toggle untouched.
        if (settings.primarySortingByCourses()) {
            courses.forEach { course ->
                val courseDone = kitchenTicket.courseDone(course.id)
                if (courseDone && coursesDoneMap[course.id] != courseDone) {
                    coursesExpandedMap[course.id] = false
                }
                if (!courseDone && coursesDoneMap[course.id] != courseDone) {
                    coursesExpandedMap[course.id] = true
                }
                coursesDoneMap[course.id] = courseDone
            }
        }
        // A ticket that has not started yet is moved to Preparing as soon as any one of its items
        // is done, so marking a single item also starts the whole ticket.
        if (
            kitchenTicket.status in listOf(KitchenTicketStatus.None, KitchenTicketStatus.Pending)
            && kitchenTicket.anyItemDone()
        ) {
            // The Preparing request is sent only if the lines stay unchanged for 50 ms. If they
            // change sooner, this run is cancelled before the request and the new run decides
            // again.
            delay(50)
            changeTicketStatus(
                kitchenTicket,
                false,
                KitchenTicketStatus.Preparing,
                openDialog,
            )
        }
        // This check comes after the Preparing one, so a None or Pending ticket whose items are
        // all done gets both requests in one run: Preparing first, then Ready. A ticket already
        // waiting to be taken is left alone, whether done tickets are kept on screen or its card
        // is only still shown while it leaves: the next status of a done ticket is Taken.
        if (
            settings.deviceConfig.markTicketAsDoneWhenAllItemsAreDone
            && kitchenTicket.allItemsDone()
            && !kitchenTicket.isWaitingToBeTaken()
        ) {
            changeTicketStatus(
                kitchenTicket,
                false,
                KitchenTicketStatus.Ready,
                openDialog,
            )
        }
    }

    // Leaving focus discards the whole undo history, so undo only ever covers changes made during
    // the current focus.
    LaunchedEffect(isFocused) {
        if (!isFocused) {
            undoState.clear()
        }
    }

    val changeItemStatusWithUndo: (
        kitchenTicketId: Long,
        lineNumbers: List<Int>,
        newStatus: KitchenTicketStatus,
        allItems: Int,) -> Unit = { id, lineNumbers, newStatus, allItems ->
        val previousStatus = kitchenTicket.lines?.firstOrNull { it.lineNumber == lineNumbers.firstOrNull() }?.status ?: KitchenTicketStatus.None
        onFocusChange(true)
        if (previousStatus != newStatus) {
            // Sends the card's own ticket id and its current numberOfDoneItems to the caller.
            changeItemStatus(
                kitchenTicket.id,
                lineNumbers,
                newStatus,
                kitchenTicket.numberOfDoneItems
            )

            // All the changes from one tap go in as a single batch, so one press of undo reverts
            // them together.
            undoState.addChange(
                lineNumbers.map { lineNumber ->
                    ItemStatusChange(
                        lineNumber,
                        previousStatus,
                        newStatus
                    )
                }
            )
        }
    }

    // Wraps the caller's course callback. It keeps only the Plu lines of the course and expands
    // each into the line numbers that sourceLineNumbers returns. Each number is recorded with its
    // own line's current status, so undo can restore mixed states. If the course has no such
    // lines, nothing is sent and nothing is recorded.
    val changeCourseStatusWithUndo: (
        kitchenTicketId: Long,
        courseId: Int,
        allItems: List<KitchenItem>,
        newStatus: KitchenTicketStatus) -> Unit = { _, courseId, allItems, newStatus ->
        val courseLines = allItems.filter { it.courseId == courseId && it.dataType == TransactionItemDataType.Plu }

        val allLines = courseLines.flatMap { line ->
            line.sourceLineNumbers().map { lineNumber ->
                ItemStatusChange(
                    lineNumber,
                    line.status,
                    newStatus
                )
            }
        }
        if (allLines.isNotEmpty()) {
            // The full item list is passed on, not just the filtered course lines. The caller
            // receives the same arguments the course row supplied, except that the id is taken
            // from this card's ticket.
            changeCourseStatus(
                kitchenTicket.id,
                courseId,
                allItems,
                newStatus
            )
            undoState.addChange(allLines)
        }
    }

    // Tapping anywhere on the card, whether the outer box, the card itself or the item area,
    // reports focus. That keeps the undo buttons available and stops the focus effect from
    // clearing the history.
    Box(modifier = modifier.clickable {
        onFocusChange(true)
    }) {
        Card(
            colors = CardDefaults.cardColors().copy(
                containerColor = MaterialTheme.colorScheme.background,
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 9.dp,
            ),
            modifier = Modifier.clickable {
                onFocusChange(true)
            },
            border = if (selectedTicket) {
                BorderStroke(
                    2.dp,
                    if (darkTheme) Color.White else Color.Black,
                )
            } else {
                null
            },
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Ticket Card Header
                    ItemHeader(
                        kitchenTicket,
                        viewModel,
                        settings,
                        modifier = Modifier.fillMaxWidth(),
                        itemWidth,
                        darkTheme,
                        printTicket,
                    )

                    // Ticket Card Sub Header
                    ItemSubHeader(
                        kitchenTicket = kitchenTicket,
                        ticketCardProperties = settings.ticketCardProperties,
                        openDialog,
                        changeTicketStatus,
                        modifier = Modifier.fillMaxWidth(),
                        itemWidth,
                        darkTheme,
                        onBackToProduction =
                        if (settings.deviceConfig.keepDoneTicketsOnScreen) viewModel::sendTicketBackToProduction else null,
                    )

                    // The online comment row appears only for online orders, meaning a non-zero
                    // number, that also have a non-empty comment. It uses the department row style
                    // without the item color stripe.
                    if (kitchenTicket.onlineOrderNumber != 0 && kitchenTicket.onlineOrderComment.isNotEmpty()) {
                        DepartmentItem(
                            name = kitchenTicket.onlineOrderComment,
                            color = Color.Blue,
                            fontSize = settings.ticketCardProperties.fontSizeDepartmentLine,
                            showItemColor = false,
                            itemWidth = itemWidth,
                        )
                    }

                    // Items
                    if (!ticketLines.isNullOrEmpty()) {
                        // Lines flow into additional columns when they run out of height, and the
                        // horizontal scroll lets those extra columns be reached sideways.
                        // animateContentSize smooths the size change when courses or other
                        // people's items collapse or expand.
                        FlowColumn(
                            modifier =
                            Modifier
                                .horizontalScroll(rememberScrollState())
                                .animateContentSize()
                                .clickable { onFocusChange(true) },
                        ) {
                            // Carried over from one line to the next
                            var backgroundColor = Color.Transparent
                            // Becomes true at the first line that is not the user's own and stays
                            // true for the rest of the loop. That makes the header row appear
                            // once, and it also shrinks department and course row fonts from then
                            // on.
                            var isShowOtherPeopleOrderTextLineShown = false

                            kitchenTicket.lines?.forEach { item ->
                                item.getItemTextColor(
                                    darkTheme,
                                    settings.writeTheRestOfTheOrderInKitchenTicket,
                                )
                                // The "not my items" header is drawn only when the whole order is
                                // written on the ticket. It goes right before the first foreign
                                // item, and tapping it toggles whether the foreign items are
                                // shown.
                                if (settings.writeTheRestOfTheOrderInKitchenTicket && !isShowOtherPeopleOrderTextLineShown) {
                                    if (!item.isYourItem) {
                                        SpecialItem(
                                            "↓ " + stringResource(R.string.not_my_items) + " ↓",
                                            Color(199, 0, 57, 255),
                                            fontSize = settings.ticketCardProperties.fontSizeDepartmentLine,
                                            itemWidth,
                                            rotatingChevronAngle,
                                            onClick = {
                                                extraItemsExpanded.value = !extraItemsExpanded.value
                                            },
                                        )
                                        isShowOtherPeopleOrderTextLineShown = true
                                    }
                                }
                                // Once the header has appeared, foreign items are skipped while
                                // collapsed. The user's own items that come later are still drawn,
                                // because only items with isYourItem false are checked here.
                                if (isShowOtherPeopleOrderTextLineShown && !item.isYourItem) {
                                    if (!extraItemsExpanded.value) {
                                        return@forEach
                                    }
                                }

                                when (item.dataType) {
                                    TransactionItemDataType.Plu, TransactionItemDataType.Correction -> {
                                        // Product and correction lines are hidden under a
                                        // collapsed course only in course-sorting mode. Lines
                                        // without a courseId are always shown.
                                        if (settings.primarySortingByCourses() && item.courseId != null) {
                                            val courseExpanded = coursesExpandedMap[item.courseId]!!
                                            if (!courseExpanded) {
                                                return@forEach
                                            }
                                        }
                                        // Only these lines take item taps. They go through the
                                        // undo wrapper, so every item change made from the card is
                                        // recorded for undo.
                                        BreakableTicketItem(
                                            kitchenTicket = kitchenTicket,
                                            item = item,
                                            items = kitchenTicket.lines.orEmpty(),
                                            ticketCardProperties = settings.ticketCardProperties,
                                            darkTheme = darkTheme,
                                            settings.writeTheRestOfTheOrderInKitchenTicket,
                                            itemWidth,
                                            itemColor = item.getItemColor(
                                                settings.ticketCardProperties.sortMode,
                                                courses,
                                                settings.ticketCardProperties.showCourseColorForOrders,
                                                settings.ticketCardProperties.showDepartmentColorForOrders,
                                            ),
                                            showItemColor = settings.ticketCardProperties.showDepartmentColorForOrders,
                                            openDialog = openDialog,
                                            changeTicketStatus = changeTicketStatus,
                                            changeItemStatus = changeItemStatusWithUndo,
                                        )
                                    }

                                    TransactionItemDataType.Department -> {
                                        // Unlike product lines, department rows are hidden under a
                                        // collapsed course regardless of the sorting setting, but
                                        // only when they carry a courseId.
                                        if (item.courseId != null) {
                                            val courseExpanded = coursesExpandedMap[item.courseId]!!
                                            if (!courseExpanded) {
                                                return@forEach
                                            }
                                        }
                                        // Department rows shrink to three quarters when they sit
                                        // below the "not my items" header or when tags sort first.
                                        // Example: a department line size of 20 becomes 15.
                                        val fontSize =
                                            if (isShowOtherPeopleOrderTextLineShown || settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments) {
                                                settings.ticketCardProperties.fontSizeDepartmentLine * 0.75f
                                            } else {
                                                settings.ticketCardProperties.fontSizeDepartmentLine
                                            }
                                        // In departments-then-tags mode, each department row sets
                                        // the shared background. Course rows that follow then
                                        // reuse it as their item color until the next department
                                        // row replaces it. A fixed fallback color applies when the
                                        // department has none.
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags) {
                                            backgroundColor = item.departmentColor ?: Color(
                                                47,
                                                74,
                                                96,
                                                255,
                                            )
                                        }
                                        // A department with no name is still drawn, as a row with
                                        // empty text.
                                        val department = item.dataName ?: ""

                                        DepartmentItem(
                                            department,
                                            item.departmentColor ?: Color(47, 74, 96, 255),
                                            fontSize,
                                            backgroundColor,
                                            settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments,
                                            itemWidth = itemWidth,
                                        )
                                    }

                                    TransactionItemDataType.Course -> {
                                        // The shrink rule is the reverse of the department rows:
                                        // course rows shrink in departments-then-tags mode, where
                                        // they sit under a department, as well as below the "not
                                        // my items" header.
                                        val fontSize =
                                            if (isShowOtherPeopleOrderTextLineShown || settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags) {
                                                settings.ticketCardProperties.fontSizeDepartmentLine * 0.75f
                                            } else {
                                                settings.ticketCardProperties.fontSizeDepartmentLine
                                            }
                                        // In tags-then-departments mode, a course row sets the
                                        // shared background from its course color, and the
                                        // department rows after it reuse that color.
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments) {
                                            backgroundColor = item.getCourseColor(
                                                courses,
                                            )
                                        }
                                        // A course row without a courseId is not drawn at all.
                                        item.courseId?.let { courseIdNullable ->
                                            val courseId = courseIdNullable
                                            val courseDone = kitchenTicket.courseDone(courseId)
                                            // Only a done course can be collapsed. An unfinished
                                            // course is always shown expanded and ignores toggles,
                                            // while a done course reads and flips its entry in the
                                            // map. The done look is shown only in course-sorting
                                            // mode.
                                            CourseItem(
                                                item,
                                                items = kitchenTicket.lines.orEmpty(),
                                                color = item.departmentColor
                                                    ?: Color(47, 74, 96, 255),
                                                fontSize = fontSize,
                                                itemColor = backgroundColor,
                                                showItemColor = settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags,
                                                itemWidth = itemWidth,
                                                courseDone = courseDone && (settings.primarySortingByCourses()),
                                                expandedState = if (courseDone) coursesExpandedMap[courseId]!! else true,
                                                onExpandedChange = {
                                                    if (courseDone) {
                                                        // Flips the stored value only if the course already
                                                        // has an entry, so an unknown id is never added by a
                                                        // tap.
                                                        coursesExpandedMap[courseId]?.let { coursesExpandedMap[courseId] = !it }
                                                    }
                                                },
                                                changeCourseStatus = changeCourseStatusWithUndo,
                                            )
                                        }
                                    }

                                    else -> {
                                        // Any other line type is drawn as plain text, with no
                                        // color stripe and no status callbacks, so it cannot be
                                        // tapped to change status.
                                        TicketItem(
                                            item,
                                            items = kitchenTicket.lines.orEmpty(),
                                            ticketCardProperties = settings.ticketCardProperties,
                                            darkTheme = darkTheme,
                                            settings.writeTheRestOfTheOrderInKitchenTicket,
                                            itemWidth = itemWidth,
                                            itemColor = item.getItemColor(
                                                settings.ticketCardProperties.sortMode,
                                                courses,
                                                settings.ticketCardProperties.showCourseColorForOrders,
                                                settings.ticketCardProperties.showDepartmentColorForOrders,
                                            ),
                                            showItemColor = false,
                                        )
                                    }
                                }
                            }
                            // The move note is drawn after all the lines, inside the same flowing
                            // area, so it scrolls with them.
                            MoveNoteBlock(kitchenTicket.moveNote, settings.ticketCardProperties, itemWidth)
                        }
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                }
                // Dims the whole selected card by laying half-transparent white over its content.
                // The border is drawn by the card itself.
                if (selectedTicket) {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(Color.White.copy(alpha = 0.5f)),
                    )
                }
            }
        }
        // The print and undo buttons appear only while the card is focused and has at least one
        // recorded batch. They float over the bottom-right corner of the card.
        if (undoState.canUndo() && isFocused) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.End,
            ) {
                // Print Button
                FloatingActionButton(
                    onClick = { printMarkedItems(kitchenTicket) },
                    modifier = Modifier.size(40.dp),
                    content = TicketCardComposables.PrintIcon,
                )

                // Undo Button
                FloatingActionButton(
                    onClick = {
                        val changes = undoState.popLastChange()
                        if (changes != null) {
                            val groupedChanges = changes.groupBy { it.previousStatus }
                            groupedChanges.forEach { (status, changeList) ->
                                changeItemStatus(
                                    kitchenTicket.id,
                                    changeList.map { it.lineNumber },
                                    status,
                                    kitchenTicket.numberOfDoneItems,
                                )
                            }
                        }
                    },
                    modifier = Modifier.size(40.dp),
                    content = TicketCardComposables.UndoIcon,
                )
            }
        }
    }
}

/**
 * Maps a ticket's current status to the label of its next action. Ready and ReadyToBeTaken both
 * offer taken, a taken ticket offers recall, and any status not listed shows a dash.
 */
@Composable
fun getButtonText(status: KitchenTicketStatus): String {
    return when (status) {
        KitchenTicketStatus.None, KitchenTicketStatus.Pending -> stringResource(R.string.start)
        KitchenTicketStatus.Preparing -> stringResource(R.string.done)
        KitchenTicketStatus.Ready -> stringResource(R.string.taken)
        KitchenTicketStatus.Taken -> stringResource(R.string.recall)
        KitchenTicketStatus.ReadyToBeTaken -> stringResource(R.string.taken)
        else -> "-"
    }
}

/**
 * Builds the number shown in the header. A hold batch id takes precedence over everything else,
 * then a non-zero online order number, then a field chosen by delivery type.
 */
@Composable
fun getOrderNumber(kitchenTicket: KitchenTicket): String {
    // The batch label is fixed text rather than a string resource, so it is not translated.
    if (kitchenTicket.holdBatchId.isNotEmpty()) {
        return "Batch #" + kitchenTicket.holdBatchId
    }
    // Example: with no online number, a Table ticket with pbNumber 12 gives "#12". EatIn and
    // Takeaway both use the fast food number. Any other delivery type, such as Deliver or Pickup,
    // gives an empty string when there is no online number.
    return if (kitchenTicket.onlineOrderNumber == 0) {
        when (kitchenTicket.deliveryType) {
            DeliveryType.DirectSale -> {
                "#" + kitchenTicket.receiptNumber.toString()
            }

            DeliveryType.EatIn -> {
                "#" + kitchenTicket.fastFoodNumber
            }

            DeliveryType.Takeaway -> {
                "#" + kitchenTicket.fastFoodNumber
            }

            DeliveryType.Table -> {
                "#" + kitchenTicket.pbNumber
            }

            else -> {
                ""
            }
        }
    } else {
        "#" + kitchenTicket.onlineOrderNumber.toString()
    }
}

/**
 * Describes the order type in fixed English text rather than string resources. Online orders,
 * meaning a non-zero online number, are described differently from counter and table sales.
 */
@Composable
fun getOrderTypeDescriptor(kitchenTicket: KitchenTicket): String {
    // Without an online number, only the four local delivery types get a text; any other type
    // returns an empty string.
    return if (kitchenTicket.onlineOrderNumber == 0) {
        when (kitchenTicket.deliveryType) {
            DeliveryType.DirectSale -> {
                "Over the counter"
            }

            DeliveryType.EatIn -> {
                "Eat In"
            }

            DeliveryType.Takeaway -> {
                "Take-away"
            }

            DeliveryType.Table -> {
                "Table Order"
            }

            else -> {
                ""
            }
        }
    } else {
        // For online orders, EatIn returns plain "Eat In" without the online prefix. Every type
        // not listed, including DirectSale and Table, falls back to the online eat-in text.
        when (kitchenTicket.deliveryType) {
            DeliveryType.EatIn -> {
                "Eat In"
            }

            DeliveryType.Takeaway -> {
                "Online Order - Take-away"
            }

            DeliveryType.Deliver -> {
                "Online Order - Delivery"
            }

            DeliveryType.Pickup -> {
                "Online Order - Pick Up"
            }

            else -> {
                "Online Order - Eat In"
            }
        }
    }
}

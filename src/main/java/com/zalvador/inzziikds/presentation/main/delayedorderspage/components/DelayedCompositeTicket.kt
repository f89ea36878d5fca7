/*
 * Renders one delayed kitchen ticket as a run of separate animated pieces emitted straight into
 * the caller's layout: a header, one piece per ticket line, linked items after their parent line,
 * and a trailer. Each piece sits in its own AnimatedVisibility driven by the same visibleTicket
 * flag, so the whole card expands in over 1000 ms and shrinks out over 900 ms together.
 * animatePlacement lets pieces move when their neighbours appear or vanish. Lines are walked in
 * order and dispatched on their data type. A per-composition map of course completion hides
 * finished courses when sorting primarily by courses, and a running colour carries a department or
 * course tint to the divider lines that follow it.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.animatePlacement
import com.zalvador.inzziikds.presentation.main.delayedorderspage.DelayedDeconstructedLineItem
import com.zalvador.inzziikds.presentation.main.delayedorderspage.DelayedDeconstructedCourseCard
import com.zalvador.inzziikds.presentation.main.delayedorderspage.DelayedDeconstructedTicketCardHeader
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedCardTrailer
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedDepartmentCard
import com.zalvador.inzziikds.presentation.main.orderspage.DeconstructedLinkedItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.getLinkedLineItemColor

/**
 * Every piece gets itemWidth and width(IntrinsicSize.Min) so the pieces line up as one column.
 * courses feeds both the completion lookups and the item and course colours. reactivateTicket
 * takes a Long and is handed only to the header.
 */
@Composable
fun DelayedCompositeTicket(
    visibleTicket: Boolean,
    kitchenTicket: KitchenTicket,
    settings: Settings,
    courses: List<Course>,
    darkTheme: Boolean,
    itemWidth: Dp,
    reactivateTicket: (Long) -> Unit
){
    val coursesDoneMap = remember(courses) {
        mutableStateMapOf<Int, Boolean>().apply {
            courses.forEach { course ->
                if(kitchenTicket.courseDone(course.id)) put(course.id, true) else put(course.id, false)
            }
            put(0, false)
        }
    }
    // Lines of courses that are already done are not shown when sorting primarily by courses
    // Rebuilt on every composition, so a course that becomes done hides its lines at the next
    // recomposition.
    val coursesForDisplayMap = mutableMapOf<Int, Boolean>().apply {
        // Each value is the inverse of courseDone: if course 3 is done, the map holds 3 -> false,
        // and the Plu, Correction and Department branches below skip its lines.
        courses.forEach { course ->
            if(kitchenTicket.courseDone(course.id)) put(course.id, false) else put(course.id, true)
        }
        // Key 0 is always marked for display, so lines whose courseId is 0 are never filtered,
        // even though no course with id 0 need exist in courses.
        put(0, true)
    }
    // Plain local, not state: each department or course line can overwrite it, and the next line
    // of the other kind draws its divider in that colour. Line order therefore decides which
    // colour a divider gets; each line copies the value before its animated content.
    var departmentCourseLineColor: Color = Color.Transparent
    var testColor : Color? = null

    // with(kitchenTicket) lets lines and the other ticket members be read unqualified for the rest
    // of the function.
    with(kitchenTicket ) {
        AnimatedVisibility(
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .animatePlacement(),
            visible = visibleTicket,
            enter = expandVertically(animationSpec = tween(1000, easing = LinearEasing))
                    + scaleIn(animationSpec = tween(1000)),
            exit = shrinkVertically(animationSpec = tween(900, easing = LinearEasing))
                    + scaleOut(animationSpec = tween(900))) {

            // The header comes first and animates like every other piece; reactivateTicket passes
            // through unchanged.
            DelayedDeconstructedTicketCardHeader(
                kitchenTicket = kitchenTicket,
                settings = settings,
                darkTheme = darkTheme,
                itemWidth = itemWidth,
                reactivateTicket = reactivateTicket
            )
        }

        // lines!! throws if the ticket has no line list. Walking by index keeps the ticket's own
        // line order, which decides both the render order and which colour each divider picks up.
        for (i in lines!!.indices) {
            when (lines!![i].dataType) {
                TransactionItemDataType.Plu, TransactionItemDataType.Correction -> {
                    // A line is skipped only when all three conditions hold: course-primary
                    // sorting, a non-null courseId, and that course marked hidden. Lines with a
                    // null courseId always show. A courseId that is neither 0 nor the id of an
                    // entry in courses gets null from the map, and the !! throws.
                    if (settings.primarySortingByCourses() && lines!![i].courseId != null && !coursesForDisplayMap[lines!![i].courseId]!!) continue
                    AnimatedVisibility(
                        modifier = Modifier
                            .width(IntrinsicSize.Min)
                            .animatePlacement(),
                        visible = visibleTicket,
                        enter = expandVertically(animationSpec = tween(1000, easing = LinearEasing))
                                + scaleIn(
                            animationSpec = tween(
                                1000
                            )
                        ),
                        exit = shrinkVertically(animationSpec = tween(900, easing = LinearEasing))
                                + scaleOut(
                            animationSpec = tween(
                                900
                            )
                        )
                    ) {
                        // The colour is resolved per line from the sort mode, the course list and
                        // both colour flags. Whether it is drawn depends on
                        // showDepartmentColorForOrders alone.
                        DelayedDeconstructedLineItem(
                            lines!![i],
                            settings.ticketCardProperties,
                            darkTheme,
                            Modifier.width(IntrinsicSize.Min),
                            settings.writeTheRestOfTheOrderInKitchenTicket,
                            lines!![i].getItemColor(
                                settings.ticketCardProperties.sortMode,
                                courses,
                                settings.ticketCardProperties.showCourseColorForOrders,
                                settings.ticketCardProperties.showDepartmentColorForOrders
                            ),
                            showItemColor = settings.ticketCardProperties.showDepartmentColorForOrders,
                            itemWidth = itemWidth
                        )
                    }
                    // A null or empty linked list adds nothing. Otherwise the linked items follow
                    // directly after their parent line, each in its own animated wrapper so they
                    // enter and leave with the card.
                    if (lines!![i].linkedKitchenItems.isNullOrEmpty() == false) {
                        // Only linked items with a non-empty name and a non-null dataType are
                        // drawn; the rest are dropped without a placeholder.
                        lines!![i].linkedKitchenItems!!.forEach { linkedKitchenItem ->
                            if (linkedKitchenItem.dataName?.isEmpty() == false && linkedKitchenItem.dataType != null) {
                                AnimatedVisibility(
                                    modifier = Modifier
                                        .width(IntrinsicSize.Min)
                                        .animatePlacement(),
                                    visible = visibleTicket,
                                    enter = expandVertically(
                                        animationSpec = tween(
                                            1000,
                                            easing = LinearEasing
                                        )
                                    )
                                            + scaleIn(animationSpec = tween(1000)),
                                    exit = shrinkVertically(
                                        animationSpec = tween(
                                            900,
                                            easing = LinearEasing
                                        )
                                    )
                                            + scaleOut(animationSpec = tween(900))
                                ) {
                                    // The font colour comes from the linked item's own type
                                    // together with the parent's isYourItem. Done state and item
                                    // colour are taken from the parent line, so the linked item's
                                    // appearance follows the line it belongs to.
                                    DeconstructedLinkedItem(
                                        item = linkedKitchenItem,
                                        ticketCardProperties = settings.ticketCardProperties,
                                        darkTheme = darkTheme,
                                        fontColor = getLinkedLineItemColor(
                                            linkedKitchenItem.dataType,
                                            darkTheme,
                                            settings.writeTheRestOfTheOrderInKitchenTicket,
                                            lines!![i].isYourItem
                                        ),
                                        itemWidth = itemWidth,
                                        writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                                        isYourItem = lines!![i].isYourItem,
                                        isDone = lines!![i].isDone(),
                                        itemColor = lines!![i].getItemColor(
                                            settings.ticketCardProperties.sortMode,
                                            courses,
                                            settings.ticketCardProperties.showCourseColorForOrders,
                                            settings.ticketCardProperties.showDepartmentColorForOrders
                                        ),
                                        showItemColor = settings.ticketCardProperties.showDepartmentColorForOrders
                                    )
                                }
                            }
                        }
                    }
                }
                TransactionItemDataType.Department -> {
                    // Departments use the same course-done skip. A skipped department also leaves
                    // departmentCourseLineColor unchanged for the lines after it, because the
                    // continue runs before the assignment.
                    if (settings.primarySortingByCourses() && lines!![i].courseId != null && !coursesForDisplayMap[lines!![i].courseId]!!) continue
                    if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags){
                        // In SortByDepartmentsThenByTags, the department's own colour, or the
                        // fixed fallback colour when it has none, becomes the colour carried to
                        // later course lines.
                        departmentCourseLineColor = lines!![i].departmentColor ?: Color(47, 74, 96, 255)
                    }
                    // The content lambda captures the var itself rather than its value. If that
                    // content recomposed on its own, it would read whatever a later line stored,
                    // so the current value is frozen here.
                    val lineColor = departmentCourseLineColor
                    AnimatedVisibility(
                        modifier = Modifier
                            .width(IntrinsicSize.Min)
                            .animatePlacement(),
                        visible = visibleTicket,
                        enter = expandVertically(animationSpec = tween(1000, easing = LinearEasing))
                                + scaleIn(animationSpec = tween(1000)),
                        exit = shrinkVertically(animationSpec = tween(900, easing = LinearEasing))
                                + scaleOut(animationSpec = tween(900))) {
                        // In SortByTagsThenByDepartments, department lines shrink to three
                        // quarters: a setting of 20 gives 15.0. Only in that mode do they show the
                        // carried course colour. The value is declared as Number so both branches
                        // fit one type before toFloat.
                        val fontSizeDepartmentLine: Number = if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments){
                            settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                        } else {
                            settings.ticketCardProperties.fontSizeDepartmentLine
                        }
                        // A missing dataName renders as an empty label. The card's own colour uses
                        // the same fallback as the carried colour.
                        DeconstructedDepartmentCard(name = lines!![i].dataName ?: "",
                            color = lines!![i].departmentColor ?: Color(47, 74, 96, 255),
                            fontSize = fontSizeDepartmentLine.toFloat(),
                            itemColor = lineColor,
                            showItemColor = settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments,
                            itemWidth = itemWidth,
                            darkTheme = darkTheme)
                    }
                }
                // Course lines are never skipped by the course-done rule, so a finished course
                // still shows its heading while its Plu, Correction and Department lines are
                // hidden.
                TransactionItemDataType.Course -> {
                    if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments){
                        // In SortByTagsThenByDepartments, the colour from getCourseColor becomes
                        // the carried colour for later department lines. This mirrors the
                        // department branch with the modes swapped.
                        departmentCourseLineColor = lines!![i].getCourseColor(courses)
                    }
                    val lineColor = departmentCourseLineColor
                    AnimatedVisibility(
                        modifier = Modifier
                            .width(IntrinsicSize.Min)
                            .animatePlacement(),
                        visible = visibleTicket,
                        enter = expandVertically(animationSpec = tween(1000, easing = LinearEasing))
                                + scaleIn(animationSpec = tween(1000)),
                        exit = shrinkVertically(animationSpec = tween(900, easing = LinearEasing))
                                + scaleOut(animationSpec = tween(900))) {
                        // Course lines shrink to three quarters in SortByDepartmentsThenByTags,
                        // the mode in which they also show the carried department colour. Their
                        // size still comes from fontSizeDepartmentLine.
                        val fontSizeDepartmentLine: Number = if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags){
                            settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                        } else {
                            settings.ticketCardProperties.fontSizeDepartmentLine
                        }
                        if (lines!![i].courseId != null){
                            val courseId = lines!![i].courseId!!
                            kitchenTicket.courseDone(courseId)
                        }
                        // The course card's colour comes from the line's departmentColor with the
                        // same fallback, not from getCourseColor.
                        DelayedDeconstructedCourseCard(name = lines!![i].dataName ?: "",
                            color = lines!![i].departmentColor ?: Color(47, 74, 96, 255),
                            fontSize = fontSizeDepartmentLine.toFloat(),
                            itemColor = lineColor,
                            showItemColor = settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags,
                            itemWidth = itemWidth,
                            darkTheme = darkTheme)
                    }
                }
                // KpMessage lines reuse the regular line item and ignore the course-done filter.
                // Every data type not listed falls to the empty branch and draws nothing.
                TransactionItemDataType.KpMessage -> {
                    AnimatedVisibility(
                        modifier = Modifier
                            .width(IntrinsicSize.Min)
                            .animatePlacement(),
                        visible = visibleTicket,
                        enter = expandVertically(animationSpec = tween(1000, easing = LinearEasing))
                                + scaleIn(animationSpec = tween(1000)),
                        exit = shrinkVertically(animationSpec = tween(900, easing = LinearEasing))
                                + scaleOut(animationSpec = tween(900))) {
                        DelayedDeconstructedLineItem(
                            lines!![i],
                            settings.ticketCardProperties,
                            darkTheme,
                            Modifier.width(IntrinsicSize.Min),
                            settings.writeTheRestOfTheOrderInKitchenTicket,
                            lines!![i].getItemColor(
                                settings.ticketCardProperties.sortMode,
                                courses,
                                settings.ticketCardProperties.showCourseColorForOrders,
                                settings.ticketCardProperties.showDepartmentColorForOrders
                            ),
                            showItemColor = settings.ticketCardProperties.showDepartmentColorForOrders,
                            itemWidth = itemWidth
                        )
                    }
                }
                else -> {}
                }
            }
        // The trailer closes every card after all the lines. Its first argument is testColor,
        // which is never reassigned here and so stays null.
        AnimatedVisibility(
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .animatePlacement(),
            visible = visibleTicket,
            enter = expandVertically(animationSpec = tween(1000, easing = LinearEasing))
                        + scaleIn(animationSpec = tween(1000)),
            exit = shrinkVertically(animationSpec = tween(900, easing = LinearEasing))
                        + scaleOut(animationSpec = tween(900))) {
            DeconstructedCardTrailer(
                testColor,
                settings.ticketCardProperties.showDepartmentColorForOrders,
                darkTheme,
                itemWidth
            )
        }


        }
    }

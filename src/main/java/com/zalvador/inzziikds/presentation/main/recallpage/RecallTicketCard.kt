/*
 * Draws one recalled kitchen ticket as a raised card. From top to bottom it shows an optional
 * moved-items band, a header that can print the ticket, a subheader that forwards status changes,
 * the ticket's lines in a horizontally scrollable flow column, and finally the move note. When the
 * setting to write the rest of the order is on, a toggle row goes in before the first line that
 * does not belong to this station, and later lines of that kind are hidden until the row is
 * tapped. Department and course rows change font size and running colour according to the sort
 * mode. The expanded flag lives only inside this card's composition.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.orderspage.components.ItemsMovedBand
import com.zalvador.inzziikds.presentation.main.orderspage.components.MoveNoteBlock
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallCourseItem
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallDepartmentItem
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallItemHeader
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallItemSubHeader
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallSpecialItem
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallTicketItem

/**
 * The isMoving state handed to changeTicketStatus is always non-null, because a null from the
 * subheader is replaced before the call is forwarded.
 */
@Composable
fun RecallTicketCard(
    modifier: Modifier,
    kitchenTicket: KitchenTicket,
    settings: Settings,
    courses: List<Course>,
    darkTheme: Boolean,
    itemWidth: Dp,
    changeTicketStatus: (
        ticket: KitchenTicket,
        returnToReadyOnUndo: Boolean,
        ticketStatus: KitchenTicketStatus,
        isMoving: MutableState<Boolean>
    ) -> Unit,
    printTicket: (ticketToPrint: KitchenTicket) -> Unit
) {
    // Starts collapsed, so lines from other stations stay hidden until the toggle row is tapped;
    // remember keeps the flag across recompositions of this card.
    var expanded by remember { mutableStateOf(false) }
    // Animates between 0 and 180 degrees as expanded flips, and is passed to the toggle row as its
    // rotation state.
    val rotationAngle by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = "animate"
    )
    Card(
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp,
        ),
        modifier = modifier
            .width(IntrinsicSize.Min)
            .padding(10.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only tickets flagged as moved-items tickets get the band, sized from the first
            // header line's font size and the shared item width.
            if (kitchenTicket.isItemsMovedTicket) {
                ItemsMovedBand(
                    settings.ticketCardProperties.fontSizeFirstLineHeader,
                    itemWidth
                )
            }
            RecallItemHeader(
                kitchenTicket,
                settings,
                settings.ticketCardProperties,
                Modifier.fillMaxWidth(),
                printTicket
            )
            // The subheader's fourth argument is nullable; null is replaced with a new state
            // holding false, so changeTicketStatus always receives a MutableState.
            RecallItemSubHeader(
                kitchenTicket,
                settings.ticketCardProperties,
                { t, r, s, d -> changeTicketStatus(t, r, s, d ?: mutableStateOf(false)) },
                Modifier.fillMaxWidth(),
                darkTheme
            )
            // A null or empty line list skips the whole flow column, including the move note,
            // leaving only the header, subheader and spacer.
            kitchenTicket.lines?.let { lines ->
                if (lines.isNotEmpty()) {
                    // Horizontal scroll lets the columns that the lines flow into extend past the
                    // card's width.
                    FlowColumn(
                        modifier = Modifier.horizontalScroll(rememberScrollState())
                    ) {
                        // Set once, at the first line that is not this station's item, and never
                        // reset in this pass. From then on, lines that are not ours depend on
                        // expanded, and department and course rows use the smaller font. It stays
                        // false when the rest-of-order setting is off, so every line shows.
                        var rest = false
                        // Running colour that carries from one grouping row to the rows after it.
                        // Only department rows under SortByDepartmentsThenByTags and course rows
                        // under SortByTagsThenByDepartments change it.
                        var currentColor = Color.Transparent
                        lines.forEach { transaction: KitchenItem ->
                            if (settings.writeTheRestOfTheOrderInKitchenTicket) {
                                // Inserts the toggle row exactly once. For lines [own A, own B,
                                // other C, own D, other E], the result is A, B, toggle, C, D, E
                                // when expanded, and A, B, toggle, D when collapsed.
                                if (!rest && !transaction.isYourItem) {
                                    RecallSpecialItem(
                                        text1 = "\u2193 ${stringResource(R.string.not_my_items)} \u2193",
                                        color = Color(0xFFC70039),
                                        fontSize = settings.ticketCardProperties.fontSizeDepartmentLine,
                                        itemWidth = itemWidth,
                                        rotationState = rotationAngle
                                    ) {
                                        // Flipping the flag recomposes the card, which shows or
                                        // hides the other-station lines and starts the rotation
                                        // animation.
                                        expanded = !expanded
                                    }
                                    rest = true
                                }
                            }

                            // Items that are not ours are only shown while the section is expanded
                            if ((!rest || transaction.isYourItem || expanded)) {
                                // Department and Course entries are grouping rows; every other
                                // data type is drawn as an ordinary item row.
                                when (transaction.dataType) {
                                    TransactionItemDataType.Department -> {
                                        // Departments shrink to three quarters of the department
                                        // font size when they are secondary grouping or sit in the
                                        // rest section; for example, a size of 20 becomes 15.
                                        val fontSize =
                                            if (rest || settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments) {
                                                settings.ticketCardProperties.fontSizeDepartmentLine * 0.75f
                                            } else {
                                                settings.ticketCardProperties.fontSizeDepartmentLine
                                            }
                                        // Under department-first sorting, each department starts a
                                        // new running colour, with the same fallback colour used
                                        // for the row itself.
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags) {
                                            currentColor =
                                                transaction.departmentColor ?: Color(47, 74, 96)
                                        }
                                        // The boolean marks departments as the secondary grouping,
                                        // which happens under tag-first sorting.
                                        RecallDepartmentItem(
                                            transaction.dataName ?: "",
                                            transaction.departmentColor ?: Color(47, 74, 96),
                                            fontSize,
                                            currentColor,
                                            settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments,
                                            itemWidth
                                        )
                                    }

                                    TransactionItemDataType.Course -> {
                                        // Mirrors the department rule: courses shrink when
                                        // departments lead the sort or when they fall in the rest
                                        // section.
                                        val fontSize =
                                            if (rest || settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags) {
                                                settings.ticketCardProperties.fontSizeDepartmentLine * 0.75f
                                            } else {
                                                settings.ticketCardProperties.fontSizeDepartmentLine
                                            }
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments) {
                                            // Under tag-first sorting, the course's colour is
                                            // resolved against the courses list and becomes the
                                            // running colour.
                                            currentColor = transaction.getCourseColor(courses)
                                        }
                                        // The course row is given the line's department colour,
                                        // with its fallback, separately from the running colour.
                                        RecallCourseItem(
                                            transaction.dataName ?: "",
                                            transaction.departmentColor ?: Color(47, 74, 96),
                                            fontSize,
                                            currentColor,
                                            settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags,
                                            itemWidth
                                        )
                                    }

                                    else -> {
                                        // The item colour comes from getItemColor, using the sort
                                        // mode, the courses and both show-colour flags. Whether it
                                        // is shown follows only the department-colour flag.
                                        RecallTicketItem(
                                            item = transaction,
                                            ticketCardProperties = settings.ticketCardProperties,
                                            darkTheme = darkTheme,
                                            writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                                            itemWidth = itemWidth,
                                            itemColor = transaction.getItemColor(
                                                settings.ticketCardProperties.sortMode,
                                                courses,
                                                settings.ticketCardProperties.showCourseColorForOrders,
                                                settings.ticketCardProperties.showDepartmentColorForOrders
                                            ),
                                            showItemColor = settings.ticketCardProperties.showDepartmentColorForOrders,
                                        )
                                    }
                                }
                            }
                        }
                        // Placed inside the flow column after every line, so the note flows and
                        // scrolls along with the items.
                        MoveNoteBlock(
                            kitchenTicket.moveNote,
                            settings.ticketCardProperties,
                            itemWidth
                        )
                    }
                }
            }

            // Bottom padding inside the card, shown even when there are no lines.
            Spacer(Modifier.height(10.dp))
        }
    }
}

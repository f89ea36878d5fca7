/*
 * Draws one delayed kitchen ticket as an elevated card. The card holds an optional items-moved
 * band, a header and a subheader that receives the reactivate callback. Below them, the ticket's
 * lines and move note sit in a horizontally scrollable flow column. Lines are walked in list
 * order, and two local values carry state from one line to the next: whether a line not belonging
 * to this station has been met, and the background color last set by a department or course line.
 * A remembered expanded flag, toggled by the "not my items" row, decides whether the foreign lines
 * after that row are drawn.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage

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
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.delayedorderspage.components.DelayedItemHeader
import com.zalvador.inzziikds.presentation.main.delayedorderspage.components.DelayedItemSubHeader
import com.zalvador.inzziikds.presentation.main.delayedorderspage.components.DelayedSpecialItem
import com.zalvador.inzziikds.presentation.main.delayedorderspage.components.DelayedTicketItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.DepartmentItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.ItemsMovedBand
import com.zalvador.inzziikds.presentation.main.orderspage.components.MoveNoteBlock

/**
 * The caller supplies the modifier and the per-line width. itemWidth is passed unchanged to the
 * band, the toggle row, every item and department row, and the move note, so they share one width.
 * reactivateTicket is only forwarded to the subheader.
 */
@Composable
fun DelayedTicketCard(
    modifier: Modifier,
    kitchenTicket: KitchenTicket,
    settings: Settings,
    courses: List<Course>,
    darkTheme: Boolean,
    itemWidth: Dp,
    reactivateTicket:(index:Long)->Unit
) {
    // Starts collapsed, so lines hidden behind the "not my items" row stay hidden until it is
    // tapped. The flag lasts only while this card stays in the composition.
    var expanded by remember { mutableStateOf(false) }

    // Animates between 0 and 180 as expanded flips, and the current value is handed to the toggle
    // row as rotationState.
    val rotationState by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f, label = "animate"
    )

    // Min intrinsic width makes the card as narrow as its content allows, with 10 dp of padding
    // around it.
    Card(
        modifier = modifier
            .width(IntrinsicSize.Min)
            .padding(10.dp)
        ,
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp
        ),
        ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The band is drawn only for tickets flagged as moved, sized by the first-line header
            // font.
            if (kitchenTicket.isItemsMovedTicket)
                ItemsMovedBand(settings.ticketCardProperties.fontSizeFirstLineHeader,itemWidth)
            DelayedItemHeader(
                kitchenTicket = kitchenTicket,
                settings= settings,
                ticketCardProperties = settings.ticketCardProperties,
                modifier = Modifier.fillMaxWidth()
            )
            DelayedItemSubHeader(
                kitchenTicket = kitchenTicket,
                ticketCardProperties = settings.ticketCardProperties,
                modifier = Modifier.fillMaxWidth(), darkTheme,
                reactivateTicket
            )
            // A null or empty lines list skips the whole flow column, so the move note block is
            // not drawn either.
            kitchenTicket.lines?.let {
                if (it.isNotEmpty())
                {

                    // The flow column starts a new column when lines run out of height, and the
                    // horizontal scroll lets those extra columns overflow sideways.
                    FlowColumn(
                        modifier = Modifier.horizontalScroll(rememberScrollState())) {

                        // Reset to false each time this lambda recomposes. It becomes true at the
                        // first line whose isYourItem is false, and only when
                        // writeTheRestOfTheOrderInKitchenTicket is on.
                        var filteredIn = false
                        // Background color of department/course lines; kept across lines until reassigned
                        var _Color = Color.Transparent
                        it.forEach { kitchenItem ->
                            if (settings.writeTheRestOfTheOrderInKitchenTicket && !filteredIn) {
                                // Only the first foreign line inserts the toggle row, because
                                // filteredIn is set right after it and the outer check then fails
                                // for every later line.
                                if (!kitchenItem.isYourItem) {
                                    DelayedSpecialItem(text1 = "↓ ${
                                        stringResource(
                                            R.string.not_my_items
                                        )
                                    } ↓",
                                        color = Color(199,0,57,255),
                                        fontSize= settings.ticketCardProperties.fontSizeDepartmentLine,
                                        itemWidth,
                                        rotationState = rotationState){
                                        // Tapping the row flips expanded, which recomposes the
                                        // card and reruns this loop with the new visibility.
                                        expanded = !expanded
                                    }
                                    filteredIn = true
                                }
                            }
                            // Before the toggle row every line is shown; after it, own lines
                            // always show and foreign ones only while expanded. Example: lines
                            // A(own), B(foreign), C(own), D(foreign) show A, toggle, C when
                            // collapsed, and A, toggle, B, C, D when expanded. With the setting
                            // off, filteredIn stays false and every line shows.
                            if ((!filteredIn) || kitchenItem.isYourItem || expanded)
                                when (kitchenItem.dataType) {

                                    // Sale and correction lines render as ticket items, with
                                    // getItemColor choosing their color from sort mode, courses
                                    // and the two show-color settings.
                                    TransactionItemDataType.Plu,  TransactionItemDataType.Correction-> {

                                        DelayedTicketItem(
                                            item = kitchenItem,
                                            ticketCardProperties = settings.ticketCardProperties,
                                            darkTheme = darkTheme,
                                            writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                                            itemWidth = itemWidth,
                                            itemColor = kitchenItem.getItemColor(
                                                settings.ticketCardProperties.sortMode,
                                                courses,
                                                settings.ticketCardProperties.showCourseColorForOrders,
                                                settings.ticketCardProperties.showDepartmentColorForOrders
                                            ),
                                            showItemColor = settings.ticketCardProperties.showDepartmentColorForOrders
                                        )
                                    }
                                    TransactionItemDataType.Department -> {

                                        // Department headings shrink to 75% after the toggle row
                                        // or when sort mode is SortByTagsThenByDepartments. For
                                        // example, a department-line size of 20 becomes 15;
                                        // otherwise it stays 20. The product is converted with
                                        // toFloat below.
                                        val fontSize =
                                            if (filteredIn)
                                                settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                                            else
                                                if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments)
                                                    settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                                                 else
                                                    settings.ticketCardProperties.fontSizeDepartmentLine
                                        // A department line sets the carried background only in
                                        // SortByDepartmentsThenByTags, falling back to the fixed
                                        // default color when it has none. In other modes the
                                        // previous value, initially transparent, is reused.
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags)
                                            _Color = kitchenItem.departmentColor ?: Color(47, 74, 96, 255)
                                        // The fifth argument is true only in
                                        // SortByTagsThenByDepartments.
                                        DepartmentItem(
                                            kitchenItem.dataName ?: "",
                                            kitchenItem.departmentColor ?: Color(47, 74, 96, 255),
                                            fontSize.toFloat(),
                                            _Color,
                                            settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments,
                                            itemWidth
                                        )

                                    }
                                    TransactionItemDataType.Course -> {

                                        // Mirrors the department case with the modes swapped:
                                        // course headings shrink to 75% after the toggle row or in
                                        // SortByDepartmentsThenByTags.
                                        val fontSize =
                                            if (filteredIn)
                                                settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                                            else
                                                if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags)
                                                    settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                                                 else
                                                    settings.ticketCardProperties.fontSizeDepartmentLine
                                        // A course line sets the carried background from
                                        // getCourseColor only in SortByTagsThenByDepartments. It
                                        // still passes its department color, with the same
                                        // fallback, as the second argument.
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments)
                                            _Color = kitchenItem.getCourseColor(courses = courses)
                                        // Here the fifth argument is true only in
                                        // SortByDepartmentsThenByTags, the opposite of the
                                        // department branch.
                                        DepartmentItem(
                                            kitchenItem.dataName ?: "",
                                            kitchenItem.departmentColor ?: Color(47, 74, 96, 255),
                                            fontSize.toFloat(),
                                            _Color,
                                            settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags,
                                            itemWidth
                                        )
                                    }
                                    else -> {

                                        // Every other data type is drawn the same way as a sale
                                        // line.
                                        DelayedTicketItem(
                                            item = kitchenItem,
                                            ticketCardProperties = settings.ticketCardProperties,
                                            darkTheme = darkTheme,
                                            writeTheRestOfTheOrderInKitchenTicket = settings.writeTheRestOfTheOrderInKitchenTicket,
                                            itemWidth = itemWidth,
                                            itemColor = kitchenItem.getItemColor(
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
                       // Placed inside the flow column after all lines, so it scrolls horizontally
                       // with them.
                       MoveNoteBlock(
                            moveNote = kitchenTicket.moveNote,
                            ticketCardProperties = settings.ticketCardProperties,
                            itemWidth = itemWidth)
                        }
                    }


            }

            // Bottom spacing inside the card, added even when the ticket has no lines.
            Spacer(modifier = Modifier.height(10.dp))

        }
    }
}

/*
 * Renders a horizontal strip of at most two totals cards built from a positional list of kitchen
 * tickets: index 0 shown as unprocessed items and index 1 as preparing items. TotalsPage chooses
 * which tickets to show and gives each card a width of screen width divided by the configured
 * column count. TotalsCard walks a ticket's lines in order, adds one collapsible marker before the
 * first line not belonging to this station, and sends each line to a renderer by its data type.
 * TotalsHeader draws the coloured title bar, and TotalsItem draws a plain or correction line
 * followed by its linked items. Each card keeps its own expanded flag and rotation animation,
 * which its marker's click handler toggles.
 */
package com.zalvador.inzziikds.presentation.main.totalspage

import android.util.Log
import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.orderspage.components.DepartmentItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.LineItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.LinkedItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.SpecialItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.getItemName
import com.zalvador.inzziikds.presentation.main.orderspage.components.getLinkedLineItemColor

/**
 * Reads the list by position: index 0 is shown whenever the list is non-empty, even with no lines,
 * while index 1 is shown only when its lines list is non-null and non-empty. Entries after index 1
 * are never shown. Card width example: a 1200.dp screen with columnsCount 4 gives 300.dp per card.
 */
@Composable
fun TotalsPage(
    totals: List<KitchenTicket>,
    courses: List<Course>,
    modifier: Modifier,
    settings: Settings,
    darkTheme: Boolean,
    screenWidth: Dp
) {
    // An empty list renders an empty surface and shows a long toast instead of cards.
    if (totals.isEmpty()) {
        Surface(modifier = modifier) {
            val context = LocalContext.current
            // Keyed on the size, so the toast fires once when this branch enters composition, not
            // on every recomposition. It fires again only after the list becomes non-empty and
            // then empty again, because the else branch removes this effect from composition.
            LaunchedEffect(totals.size) {
                if (totals.size == 0) {
                    Toast.makeText(context, "Calculating ...", Toast.LENGTH_LONG).show()
                }
            }
        }
    } else {
        Surface(modifier = modifier) {
            val lazyListState = rememberLazyListState()
            LazyRow(
                state = lazyListState,
                contentPadding = PaddingValues(10.dp),
            ) {
                if (totals.isNotEmpty()) {
                    item {
                        TotalsCard(
                            kitchenTicket = totals[0],
                            settings = settings,
                            courses = courses,
                            itemWidth = screenWidth / settings.ticketCardProperties.columnsCount,
                            name = "Unprocessed Items",
                            color = colorResource(R.color.holo_red_dark),
                            darkTheme = darkTheme
                        )
                    }
                }

                // Unlike the first card, this one is skipped entirely when it has no lines, so no
                // bare header appears for it.
                if (totals.size > 1 && totals[1].lines != null && totals[1].lines!!.isNotEmpty()) {
                    item {
                        TotalsCard(
                            kitchenTicket = totals[1],
                            settings = settings,
                            courses = courses,
                            itemWidth = screenWidth / settings.ticketCardProperties.columnsCount,
                            name = "Preparing Items",
                            color = colorResource(R.color.green),
                            darkTheme = darkTheme
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one card: a coloured header, then the ticket's lines flowed into columns. Lines belonging
 * to other stations can be hidden behind a toggle marker.
 */
@Composable
fun TotalsCard(
    kitchenTicket: KitchenTicket,
    settings: Settings,
    courses: List<Course>,
    itemWidth: Dp,
    name: String,
    color: Color,
    darkTheme: Boolean
) {
    // Per-card expansion flag, kept by remember across recompositions. Plain remember does not
    // keep it across configuration changes.
    val rememberExpanded = remember {
        mutableStateOf(false)
    }
    // Turns the flag into an animated angle, 0 when collapsed and 180 when expanded, which the
    // marker uses to rotate its arrow.
    val degrees by animateFloatAsState(
        targetValue = if (rememberExpanded.value) 180f else 0f,
        label = "animate"
    )

    // IntrinsicSize.Min sizes the card to the narrowest width its content allows, and the end
    // padding spaces neighbouring cards in the row.
    Card(
        modifier = Modifier
            .width(IntrinsicSize.Min)
            .padding(end = 10.dp),
        elevation = CardDefaults.cardElevation(6.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            TotalsHeader(name, color)
            // FlowColumn starts a new column when lines overflow the available height,
            // horizontalScroll lets the extra columns scroll sideways, and weight(1f) gives the
            // flow the height left under the header.
            FlowColumn(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .weight(1f),
            ) {
                // Carries across loop iterations: a Department line sets it in departments-first
                // mode, a Course line sets it in tags-first mode, and every later header receives
                // the last value assigned.
                var topColor = Color.Transparent
                // Set once, at the first line that is not this station's, so at most one marker is
                // drawn per card. It stays false when the setting is off, so every line is then
                // shown.
                var hasSpecialBeenListed = false
                kitchenTicket.lines?.let { lines ->
                    for (index in lines.indices) {
                        val item = kitchenTicket.lines!![index]
                        Log.i("TotalsCard", "item: ${item.dataName}")
                        // The marker is inserted only when the setting to write the rest of the
                        // order is on, and only before the first foreign line.
                        if (settings.writeTheRestOfTheOrderInKitchenTicket && !hasSpecialBeenListed) {
                            if (!item.isYourItem) {
                                hasSpecialBeenListed = true
                                SpecialItem(
                                    text1 = "↓ " + stringResource(R.string.not_my_items) + " ↓",
                                    color = Color(199, 0, 57, 255),
                                    fontSize = settings.ticketCardProperties.fontSizeDepartmentLine,
                                    itemWidth = itemWidth,
                                    rotationState = degrees
                                ) {
                                    rememberExpanded.value = !rememberExpanded.value
                                }
                            }
                        }
                        // Items that are not ours stay hidden after the marker unless it is expanded
                        if (!hasSpecialBeenListed || hasSpecialBeenListed && item.isYourItem || rememberExpanded.value) {
                            // Data types not listed here fall into else and render nothing.
                            when (item.dataType) {
                                TransactionItemDataType.Plu, TransactionItemDataType.Correction -> {
                                    Log.i("TotalsCard", "item: ${item.dataName}")
                                    TotalsItem(
                                        item,
                                        itemWidth,
                                        darkTheme,
                                        ticketCardProperties = settings.ticketCardProperties
                                    )
                                }

                                TransactionItemDataType.Department -> {
                                    // Department headers are drawn at 75% size after the marker,
                                    // or when departments are the secondary grouping (tags first).
                                    // Otherwise they use full size. For example, 20 becomes 15.
                                    val fontSize = if (hasSpecialBeenListed) {
                                        settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                                    } else {
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments) {
                                            settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                                        } else {
                                            settings.ticketCardProperties.fontSizeDepartmentLine
                                        }

                                    }

                                    // Only in departments-first mode does a department set the
                                    // carried top colour, falling back to a fixed dark blue when
                                    // it has no colour.
                                    if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags) {
                                        topColor = item.departmentColor ?: Color(47, 74, 96, 255)
                                    }

                                    Log.i("TotalsCard", "item: ${item.dataName}")
                                    // The flag passed here is true in tags-first mode, the same
                                    // case that shrinks department headers above.
                                    DepartmentItem(
                                        item.dataName ?: "",
                                        item.departmentColor ?: Color(0x2F, 0x4A, 0x60, 255),
                                        fontSize.toFloat(),
                                        topColor,
                                        settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments,
                                        itemWidth
                                    )
                                }

                                TransactionItemDataType.Course -> {
                                    // Mirrors the department case with the roles swapped: course
                                    // headers shrink when departments come first or after the
                                    // marker.
                                    val fontSize = if (hasSpecialBeenListed) {
                                        settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                                    } else {
                                        if (settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags) {
                                            settings.ticketCardProperties.fontSizeDepartmentLine * 0.75
                                        } else {
                                            settings.ticketCardProperties.fontSizeDepartmentLine
                                        }

                                    }

                                    if (settings.ticketCardProperties.sortMode == SortMode.SortByTagsThenByDepartments) {
                                        // In tags-first mode the carried top colour comes from
                                        // getCourseColor, looked up against the courses list
                                        // passed down from TotalsPage.
                                        topColor = item.getCourseColor(courses)
                                    }

                                    Log.i("TotalsCard", "item: ${item.dataName}")
                                    // The fill colour still comes from the line's departmentColor,
                                    // not from the course colour; only topColor follows the
                                    // course.
                                    DepartmentItem(
                                        item.dataName ?: "",
                                        item.departmentColor ?: Color(0x2F, 0x4A, 0x60, 255),
                                        fontSize.toFloat(),
                                        topColor,
                                        settings.ticketCardProperties.sortMode == SortMode.SortByDepartmentsThenByTags,
                                        itemWidth
                                    )
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a fixed 70.dp coloured bar with the card title in white at 28.sp. The surface's height
 * limits the inner Row, so the title is centred vertically within the bar after padding.
 */
@Composable
fun TotalsHeader(
    name: String,
    color: Color
) {
    Surface(
        modifier = Modifier
            .height(70.dp)
            .fillMaxWidth(),
        color = color
    ) {
        Row(
            modifier = Modifier
                .height(110.dp)
                .fillMaxWidth()
                .padding(
                    start = 10.dp,
                    top = 10.dp,
                    end = 10.dp,
                    bottom = 5.dp
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = name,
                fontSize = 28.sp,
                color = Color.White,
                modifier = Modifier
                    .weight(3f)
                    .padding(start = 5.dp)
            )
        }
    }
}

/**
 * The fontColor default is computed from darkTheme, white for dark and black for light, unless a
 * caller passes one. Both the line and its linked items fall back to the theme surface colour when
 * the item has no department colour, and showing that colour depends on
 * showDepartmentColorForTotals.
 */
@Composable
fun TotalsItem(
    item: KitchenItem,
    itemWidth: Dp,
    darkTheme: Boolean,
    fontColor: Color = if (darkTheme) Color.White else Color.Black,
    ticketCardProperties: TicketCardProperties
) {
    Column(
        modifier = Modifier.width(itemWidth),
        verticalArrangement = Arrangement.Top
    ) {
        LineItem(
            item = item,
            ticketCardProperties = ticketCardProperties,
            darkTheme = darkTheme,
            fontColor = fontColor,
            itemColor = item.departmentColor
                ?: MaterialTheme.colorScheme.surface,
            showItemColor = ticketCardProperties.showDepartmentColorForTotals,
            itemWidth = itemWidth,
            false
        )

        // Linked items are drawn under their parent line. Entries with a null or empty name or a
        // null data type are skipped. Quantity text appears only for add-ons and is an empty
        // string otherwise. Ownership comes from the parent item, and writing the rest of the
        // order is always passed as false here.
        item.linkedKitchenItems?.let { it ->
            if (it.isNotEmpty()) {
                for (linkedItem in it) {
                    if (!linkedItem.dataName.isNullOrEmpty() && linkedItem.dataType != null) {
                        LinkedItem(
                            itemName = getItemName(linkedItem),
                            itemQty = if (linkedItem.isAddOn()) linkedItem.getGuiQty() else "",
                            isYourItem = item.isYourItem,
                            writeTheRestOfTheOrderInKitchenTicket = false,
                            itemColor = item.departmentColor
                                ?: MaterialTheme.colorScheme.surface,
                            fontColor = getLinkedLineItemColor(
                                linkedItem.dataType,
                                darkTheme,
                                false,
                                item.isYourItem
                            ),
                            showDepartmentColor = ticketCardProperties.showDepartmentColorForTotals,
                            ticketCardProperties = ticketCardProperties,
                            darkTheme = darkTheme,
                            itemWidth = itemWidth
                        )
                    }
                }
            }
        }
    }
}

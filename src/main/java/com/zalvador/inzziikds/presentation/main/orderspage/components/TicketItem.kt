/*
 * Compose rows that build a kitchen ticket card: course, department, header and special rows; item
 * lines with a quantity box; linked lines under an item; and plain non-item lines, plus a running
 * stopwatch and a contrast-based text colour wrapper. The ticket-level composables (TicketItem,
 * BreakableTicketItem) pick a line layout from the item's data type and draw linked items beneath
 * it. Taps on items that belong to this station count the done items in the sibling list, work out
 * the new status and done count, and report them through callbacks; no status is stored here.
 * Widths come from one itemWidth minus a 50dp quantity column and an optional 12dp colour strip,
 * so all line kinds stay aligned.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.graphics.toArgb
import com.zalvador.inzziikds.utils.ContrastHelper
import kotlin.time.Clock
import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * A course heading row; tapping it asks the caller to move every listed item of the course to a
 * new status, and a finished course shows an expand arrow that reports toggles through
 * onExpandedChange.
 */
@Composable
fun CourseItem(
    item: KitchenItem,
    items: List<KitchenItem>,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
    courseDone: Boolean,
    expandedState : Boolean = false,
    onExpandedChange: () -> Unit = {},
    changeCourseStatus: (kitchenTicketId: Long, courseId: Int, items: List<KitchenItem>, status: KitchenTicketStatus) -> Unit = {id,cId, its,ts -> },
) {
    // Rotates the arrow button by 0° when collapsed and 180° when expanded, animating between them
    // when expandedState changes.
    val angle: Float by animateFloatAsState(
        targetValue = if (expandedState) 180f else 0f,
        label = "animate",
    )

    // The whole column is the tap target, so a tap anywhere on the course row changes the course
    // status.
    val clickModifier = Modifier
        .width(itemWidth)
        .clickable {
            // Ready is both the default target and the status used when the course is not yet
            // done.
            val fromStatus = KitchenTicketStatus.Ready
            // A finished course is reopened, otherwise it is marked ready
            val toStatus = if (courseDone) KitchenTicketStatus.Preparing else fromStatus
            // Only items of this station with a known course id can change the course; any other
            // tap is ignored, which also lets courseId be used as non-null below.
            if (!item.isYourItem || item.courseId == null) {

                return@clickable
            }
            // The whole item list is passed along so the caller can apply the status to every item
            // of the course.
            changeCourseStatus(item.kitchenTicketId,item.courseId,items,toStatus)
        }

    Column(
        modifier = clickModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // IntrinsicSize.Min height lets the colour strip's fillMaxHeight match the text height.
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reserves room for the 72dp arrow button when the course is done and for the 12dp
            // strip when shown; with itemWidth 300dp and both present the name gets 216dp.
            val padEnd = (if (courseDone) 72.dp else 0.dp) + (if (showItemColor) 12.dp else 0.dp)
            // The name colour is chosen to contrast with the row colour, measured against a dark
            // grey in dark theme and a light grey otherwise.
            DynamicTextColor(
                backgroundColor = color,
                underlyingColor = if (isSystemInDarkTheme()) Color.DarkGray else Color.LightGray
            ) { color ->
                Text(
                    text = item.dataName ?: "no name",
                    modifier = Modifier
                        .padding(start = 3.dp, top = 8.dp, end = 1.dp, bottom = 4.dp)
                        .width(itemWidth - padEnd)
                        .height(IntrinsicSize.Min),
                    color = color,
                    fontSize = fontSize.sp,
                    textDecoration = if (courseDone) TextDecoration.LineThrough else null,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp
                )
            }
            // The expand arrow only exists for a finished course, matching the 72dp reserved in
            // padEnd.
            if(courseDone) {
                IconButton(
                    onClick = { onExpandedChange() },
                    modifier = Modifier
                        .size(72.dp)
                        .rotate(angle),
                    content = TicketItemComposables.DropDownArrowA,
                )
            }
            // A thin item-colour strip on the right edge, stretched to the row height.
            if(showItemColor){
                Surface(modifier = Modifier
                        .width(12.dp)
                        .fillMaxHeight(),
                    color = itemColor,
                    content = {}
                    )
            }
        }
    }
}

/**
 * A centred remarks banner across the ticket width; a null remark renders as an empty line.
 */
@Composable
fun TicketHeaderItem(
    remarks: String?,
    itemWidth: Dp,
    backgroundColor: Color,
    fontSize: Float
) {
    // The light grey resource is the colour the contrast check measures the background against.
    val lightGrayColor = colorResource(R.color.light_gray)
    Column(
        modifier = Modifier
            .width(itemWidth)
            .padding(vertical = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(backgroundColor),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The remark text colour is picked by contrast against the banner colour rather than
            // fixed.
            DynamicTextColor(backgroundColor, lightGrayColor) { textColor ->
                Text(
                    text = remarks?: "",
                    fontSize = fontSize.sp,
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp
                )
            }
        }
    }
}

// A department label row with an optional colour strip on its right edge.
@Composable
fun DepartmentItem(
    name: String,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp
) {
    Column(
        modifier = Modifier
            .width(itemWidth),
    ) {
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name takes the full width minus the 12dp strip when it is shown.
            val itemTextWidth = itemWidth - (if (showItemColor) 12.dp else 0.dp)
            // Same contrast rule as CourseItem: dark grey underneath in dark theme, light grey
            // otherwise.
            DynamicTextColor(color, if(isSystemInDarkTheme()) Color.DarkGray else Color.LightGray) { textColor ->
                Text(
                    name,
                    fontSize = fontSize.sp,
                    modifier = Modifier
                        .padding(
                            start = 3.dp,
                            top = 8.dp,
                            end = 1.dp,
                            bottom = 4.dp
                        )
                        .width(itemTextWidth)
                        .height(IntrinsicSize.Min),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp
                )
            }

            if(showItemColor){
                Surface(modifier = Modifier
                    .width(12.dp)
                    .fillMaxHeight(),
                    color = itemColor, content = {})
            }
        }
    }
}

/**
 * A section toggle row: a white caption and a chevron whose rotation comes from the caller,
 * followed by a white divider.
 */
@Composable
fun SpecialItem(
    text1: String,
    color: Color,
    fontSize: Float,
    itemWidth: Dp,
    rotationState: Float = 0f,
    onClick: () -> Unit = {}
) {
    // Both the column and the chevron button call onClick, so a tap on either toggles the section.
    Column(modifier = Modifier
        .width(itemWidth)
        .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The caption is drawn 2sp larger than fontSize, with its line height 6sp above that;
            // fontSize 18 gives 20sp text on a 26sp line.
            Text(
                text1,
                fontSize = (fontSize+2).sp,
                color = Color.White,
                lineHeight = (fontSize+2+6).sp,
                modifier = Modifier.padding(top = 3.dp, bottom = 0.dp)
            )
            // The caller controls the chevron angle through rotationState; this row only reports
            // taps.
            IconButton(
                onClick = { onClick() },
                modifier = Modifier
                    .size(72.dp)
                    .rotate(rotationState)
            ) {
                Icon(
                    imageVector = Icons.Rounded.ChevronRight,
                    contentDescription = "Rotate Arrow"
                )
            }
        }
        HorizontalDivider(modifier = Modifier
            .fillMaxWidth()
            .width(1.dp), color = Color.White)
    }
}
/**
 * Counts the items whose isDone() is true; an empty list gives 0. The tap handlers use this as the
 * done count before a toggle.
 */
fun getNumberOfDoneItems(lines: List<KitchenItem>): Int {
    var counted = 0
    for (item in lines) {
        if (item.isDone()) {
            counted++
        }
    }
    return counted
}

/**
 * Draws one non-breakable ticket line: product lines with their linked items, or a plain message
 * line, and lets this station's items toggle between ready and preparing.
 */
@Composable
fun TicketItem(
    item: KitchenItem,
    items: List<KitchenItem>,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemWidth: Dp,
    fontColor: Color = item.getItemTextColor(darkTheme, writeTheRestOfTheOrderInKitchenTicket),
    itemColor: Color,
    showItemColor: Boolean,
    changeItemStatus: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit = { _, _, _, _ -> },
) {
    // Toggles the item between ready and preparing, passing the resulting done count
    val onClick = remember(item, items, changeItemStatus) {
        {
            // Items of other stations shown on the ticket cannot be toggled.
            if (item.isYourItem) {
                // The new done count starts from the current count and moves by one in the
                // direction of the toggle: with 3 done, finishing another reports 4, reopening a
                // done one reports 2.
                var newDoneCount = getNumberOfDoneItems(items)
                val newStatus: KitchenTicketStatus
                if (item.isDone()) {
                    newDoneCount--
                    newStatus = KitchenTicketStatus.Preparing
                } else {
                    newDoneCount++
                    newStatus = KitchenTicketStatus.Ready
                }
                // The caller receives the ticket id, the item's source line numbers, the new
                // status and the new done count, and does the update.
                changeItemStatus(
                    item.kitchenTicketId,
                    item.sourceLineNumbers(),
                    newStatus,
                    newDoneCount
                )
            }
        }
    }

    // Only lines with a quantity of zero or more are clickable; a negative quantity gets the red
    // warning background and no click handler.
    Column(
        modifier = if (item.quantity >= 0) {
            Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .clickable(onClick = onClick)
        } else {
            Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(
                    colorResource(
                        if (darkTheme)
                            R.color.holo_red_dark
                        else
                            R.color.holo_red_light
                    )
                )
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Product and correction lines get the quantity-box layout and their linked lines; any
        // other data type, or none, becomes a plain text line.
        if (item.dataType != null && TransactionItemDataType.pluOrCorrection(item.dataType)) {
            LineItem(
                item,
                ticketCardProperties,
                darkTheme,
                fontColor,
                itemColor,
                showItemColor,
                itemWidth,
                writeTheRestOfTheOrderInKitchenTicket
            )
            // Linked lines without a name or data type are skipped; the rest inherit the parent's
            // ownership and done state, so they cross out together with it.
            if (!item.linkedKitchenItems.isNullOrEmpty()) {
                for (linkedItem in item.linkedKitchenItems) {
                    if (!linkedItem.dataName.isNullOrEmpty() && linkedItem.dataType != null) {
                        // Only add-on linked lines show a quantity; other linked lines pass an
                        // empty quantity and get a blank quantity column.
                        LinkedItem(
                            getItemName(linkedItem),
                            if (linkedItem.isAddOn()) linkedItem.getGuiQty() else "",
                            item.isYourItem,
                            item.isDone(),
                            writeTheRestOfTheOrderInKitchenTicket,
                            itemColor,
                            getLinkedLineItemColor(
                                linkedItem.dataType,
                                darkTheme,
                                writeTheRestOfTheOrderInKitchenTicket,
                                item.isYourItem
                            ),
                            showItemColor,
                            ticketCardProperties,
                            darkTheme,
                            itemWidth
                        )
                    }
                }
            }
        } else {
            // Kitchen-printer messages get their own background colour; other non-item lines pass
            // null and keep the ticket background.
            val backgroundColor = item.let {
                if (it.dataType != null && TransactionItemDataType.kpMessage(it.dataType))
                    colorResource(
                        if (darkTheme)
                            R.color.kp_message_background_dark
                        else
                            R.color.kp_message_background
                    )
                else
                    null
            }
            // A missing name is drawn as an empty line rather than skipped, so the line still
            // takes its row.
            LineNonItem(item.dataName ?: "", fontColor, backgroundColor, ticketCardProperties, itemWidth)
        }
    }
}

/**
 * The breakable-card version of TicketItem: each line and linked line is its own tap target, and a
 * tap can also move the ticket itself to Preparing.
 */
@Composable
fun BreakableTicketItem(
    kitchenTicket: KitchenTicket,
    item: KitchenItem,
    items: List<KitchenItem>,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemWidth: Dp,
    fontColor: Color = item.getItemTextColor(darkTheme, writeTheRestOfTheOrderInKitchenTicket),
    itemColor: Color,
    showItemColor: Boolean,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    changeItemStatus: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit = { _, _, _, _ -> }
) {
    // As in TicketItem, product and correction lines get the quantity layout and other lines
    // become plain text.
    if (item.dataType != null && TransactionItemDataType.pluOrCorrection(item.dataType)) {
        BreakableLineItem(
            kitchenTicket = kitchenTicket,
            item = item,
            items = items,
            ticketCardProperties = ticketCardProperties,
            darkTheme = darkTheme,
            itemWidth = itemWidth,
            fontColor = fontColor,
            itemColor = itemColor,
            writeTheRestOfTheOrderInKitchenTicket = writeTheRestOfTheOrderInKitchenTicket,
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min),
            showItemColor = showItemColor,
            openDialog = openDialog,
            changeTicketStatus = changeTicketStatus,
            changeItemStatus = changeItemStatus
        )

        // Each linked row is given the parent item and list, so tapping a linked row toggles the
        // parent item rather than the linked item.
        if (!item.linkedKitchenItems.isNullOrEmpty()) {
            item.linkedKitchenItems?.forEach { linkedItem ->
                if (!linkedItem.dataName.isNullOrEmpty() && linkedItem.dataType != null) {
                    // Only add-on linked lines show a quantity, the same rule as in TicketItem.
                    BreakableLinkedItem(
                        itemName = getItemName(linkedItem),
                        itemQty = if (linkedItem.isAddOn()) linkedItem.getGuiQty() else "",
                        isYourItem = item.isYourItem,
                        isDone = item.isDone(),
                        writeTheRestOfTheOrderInKitchenTicket = writeTheRestOfTheOrderInKitchenTicket,
                        itemColor = itemColor,
                        fontColor = getLinkedLineItemColor(
                            linkedItem.dataType,
                            darkTheme,
                            writeTheRestOfTheOrderInKitchenTicket,
                            item.isYourItem
                        ),
                        showDepartmentColor = showItemColor,
                        ticketCardProperties = ticketCardProperties,
                        darkTheme = darkTheme,
                        itemWidth = itemWidth,
                        kitchenTicket = kitchenTicket,
                        item = item,
                        items = items,
                        openDialog = openDialog,
                        modifier = Modifier
                            .width(itemWidth)
                            .height(IntrinsicSize.Min),
                        changeTicketStatus = changeTicketStatus,
                        changeItemStatus = changeItemStatus
                    )
                }
            }
        }
    } else {
        // Kitchen-printer messages get the message background; every other non-item line passes
        // null.
        val localColor =
            if (item.dataType != null && TransactionItemDataType.kpMessage(item.dataType))
                colorResource(id = if (darkTheme) R.color.kp_message_background_dark else R.color.kp_message_background)
            else null
        LineNonItem(
            item.dataName ?: "",
            fontColor = fontColor,
            backgroundColor = localColor,
            ticketCardProperties, itemWidth
        )
    }
}

/**
 * The 50dp quantity column of a line: a rounded box with the quantity in bold, or an empty 50dp
 * spacer when there is no quantity, so names always start at the same x.
 */
@Composable
fun QtyBox(
    itemQty: String,
    isYourItem: Boolean,
    isDone: Boolean = false,
    fontSize: Float,
    qtyBoxTopPadding: Dp,
    darkTheme: Boolean,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    fontColor: Color,
    boxColor: Color
) {
    // An empty quantity string falls through to the spacer, which keeps the name column aligned.
    if (itemQty.isNotEmpty()) {
        Text(
            text = itemQty,
            modifier = Modifier
                .width(50.dp)
                .padding(start = 6.dp, top = qtyBoxTopPadding, end = 3.dp, bottom = 2.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(
                    color = if (writeTheRestOfTheOrderInKitchenTicket && !isYourItem) {
                        // When the rest of the order is written on the ticket, other stations'
                        // quantities get a neutral grey box, whatever boxColor was passed.
                        if (darkTheme) Color.DarkGray else Color.LightGray
                    } else {
                        // Otherwise the caller's boxColor fills the box, which is how done lines
                        // turn their box grey.
                        boxColor
                    }
                ),
            color = fontColor,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold,
            textDecoration = if (isDone) TextDecoration.LineThrough else null,
            textAlign = TextAlign.Center
        )
    } else {
        // Same 50dp width as the box, so lines with and without a quantity line up.
        Spacer(modifier = Modifier.width(50.dp))
    }
}

// One breakable line of a kitchen ticket: a quantity box, the item name and an optional
// item colour strip. Tapping one of your own items toggles its done state; lines with a
// negative quantity get a red background instead.
@Composable
fun BreakableLineItem(
    kitchenTicket: KitchenTicket,
    item: KitchenItem,
    items: List<KitchenItem>,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    fontColor: Color,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    openDialog: MutableState<Boolean>,
    modifier: Modifier,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    changeItemStatus: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit = { _, _, _, _ -> },
) {

    // Zero or positive quantities are tappable; negative quantities get the red background and no
    // click handler.
    val rowModifier = if (item.quantity >= 0) {
        modifier.clickable {
            // Taps on other stations' items do nothing.
            if (item.isYourItem == false) return@clickable

            // Done count before the tap; the toggle below moves it by one, and it is reported as
            // the new total.
            var qtyOfDoneItems = (getNumberOfDoneItems(items))
            // True only when no item in the list was done before this tap, which is when the
            // ticket may still need to leave None or Pending.
            val yourChangeWillCompleteTheTicketOrder = qtyOfDoneItems == 0
            val itemStatus = if (item.isDone()) { // toggle
                qtyOfDoneItems = qtyOfDoneItems.dec()
                KitchenTicketStatus.Preparing
            } else {
                qtyOfDoneItems = qtyOfDoneItems.inc()
                KitchenTicketStatus.Ready
            }

            // The item change is sent before any ticket status change.
            changeItemStatus(item.kitchenTicketId, item.sourceLineNumbers(), itemStatus, qtyOfDoneItems)

            // When the first item gets marked, set ticket to Preparing
            val ticketStatusKnownButHasNoItemsInProgress =
                kitchenTicket.status == KitchenTicketStatus.None
                        || kitchenTicket.status == KitchenTicketStatus.Pending
            // The ticket moves to Preparing only when it was None or Pending and no item was done
            // before this tap; later taps leave the ticket status alone. The false flag and
            // openDialog are handed to changeTicketStatus unchanged.
            if (ticketStatusKnownButHasNoItemsInProgress && yourChangeWillCompleteTheTicketOrder)
                changeTicketStatus(
                    kitchenTicket,
                    false,
                    KitchenTicketStatus.Preparing,
                    openDialog,
                )
        }
    } else {
        // Negative quantities are shown on the theme's red resource as a warning.
        modifier.background(
            color =
                if (darkTheme) colorResource(R.color.holo_red_dark)
                else colorResource(R.color.holo_red_light)
        )
    }

    Row(
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.Top,
        modifier = rowModifier
    ) {
        // Name width is the line width minus the 50dp quantity column and the 12dp strip when
        // shown; 300dp with a strip leaves 238dp.
        val w = itemWidth - 50.dp - (if (showItemColor) 12.dp else 0.dp)
        // Full item font unless the rest of the order is written on the ticket and this line
        // belongs to another station, which gets 75%: 20 becomes 15.
        val qty: Float =
            when {
                writeTheRestOfTheOrderInKitchenTicket.not() ->
                    ticketCardProperties.fontSizeItemLine
                item.isYourItem -> ticketCardProperties.fontSizeItemLine
                else -> ticketCardProperties.fontSizeItemLine
                    .times(0.75f)
            }
        // Own items get more top padding, 14dp against 3dp, and the quantity box uses the same
        // value so both stay level.
        val topPadding = if (item.isYourItem) 14.dp else 3.dp
        // Done lines get a grey quantity box, open lines a black one; the quantity text itself is
        // always white.
        val colorArg =
            if (item.isDone()) {
                Color(97, 97, 97, 255)
            } else {
                Color(
                    red = 0,
                    green = 0,
                    blue = 0,
                    alpha = 255
                )
            }
        // Other stations' lines shown with the rest of the order ignore this box colour and use
        // QtyBox's neutral grey.
        QtyBox(
            item.getGuiQty(),
            item.isYourItem,
            item.isDone(),
            qty,
            topPadding,
            darkTheme,
            writeTheRestOfTheOrderInKitchenTicket,
            Color.White,
            colorArg,
        )

        // The line height is built from the full item font size even when the text is reduced to
        // 75%.
        Text(
            text = getItemName(item),
            modifier = Modifier
                .padding(
                    start = 3.dp,
                    top = topPadding,
                    end = 1.dp,
                    bottom = 2.dp,
                )
                .width(w)
                .height(IntrinsicSize.Min)
            ,
            color = fontColor,
            fontSize = qty.sp,
            fontWeight = FontWeight.Light,
            lineHeight = (ticketCardProperties.fontSizeItemLine + 6).sp,
            textDecoration = when {
                item.isDone() -> TextDecoration.LineThrough
                else -> null
            }
        )

        // Optional item-colour strip, stretched to the row height by the intrinsic height
        // modifier.
        if (showItemColor) {
            Surface(color = itemColor,
                modifier = Modifier
                    .width(12.dp)
                    .fillMaxHeight()
            ) {}
        }
    }
}

/**
 * A linked line of a breakable card; taps act on the parent item and ticket, not on the linked
 * line itself.
 */
@Composable
fun BreakableLinkedItem(
    itemName: String = "",
    itemQty: String = "",
    isYourItem: Boolean = true,
    isDone: Boolean = false,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemColor: Color,
    fontColor: Color,
    showDepartmentColor: Boolean,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    itemWidth: Dp,
    kitchenTicket: KitchenTicket,
    item: KitchenItem,
    items: List<KitchenItem>,
    openDialog: MutableState<Boolean>,
    modifier: Modifier,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    changeItemStatus: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit = { _, _, _, _ -> },
) {
    // Items with a non-negative quantity toggle their done state on click;
    // negative quantities are not clickable and get a warning background.
    Row(
        modifier = if (item.quantity < 0) {
            // Negative parent quantities show the red warning background and are not clickable.
            modifier.background(
                color = colorResource(
                    id = if (darkTheme) {
                        R.color.holo_red_dark
                    } else {
                        R.color.holo_red_light
                    },
                ),
            )
        } else {
            // The click logic is the same as BreakableLineItem: toggle the parent item, report the
            // new done count, and on the first done item move a None or Pending ticket to
            // Preparing.
            modifier.clickable(
                onClick = {
                    if (item.isYourItem) {
                        // Counted before the toggle, so a done count of 0 means this tap marks the
                        // first item.
                        val numberOfDoneItems = getNumberOfDoneItems(items)
                        val isFirstDoneItem = numberOfDoneItems == 0
                        val targetStatus: KitchenTicketStatus
                        val updatedDoneItems = if (item.isDone()) {
                            targetStatus = KitchenTicketStatus.Preparing
                            numberOfDoneItems - 1
                        } else {
                            targetStatus = KitchenTicketStatus.Ready
                            numberOfDoneItems + 1
                        }

                        // The item update goes out before the possible ticket update.
                        changeItemStatus(
                            item.kitchenTicketId,
                            item.sourceLineNumbers(),
                            targetStatus,
                            updatedDoneItems,
                        )

                        // A ticket already past None or Pending keeps its status.
                        if ((kitchenTicket.status == KitchenTicketStatus.None ||
                                kitchenTicket.status == KitchenTicketStatus.Pending) && isFirstDoneItem
                        ) {
                            changeTicketStatus(
                                kitchenTicket,
                                false,
                                KitchenTicketStatus.Preparing,
                                openDialog,
                            )
                        }
                    }
                },
            )
        },
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Items that are not your own are shown in a smaller font
        val fontSize = if (isYourItem) {
            // Linked lines use their own font size; lines of other stations get 75% of it.
            ticketCardProperties.fontSizeLinkedItemLine
        } else {
            ticketCardProperties.fontSizeLinkedItemLine * 0.75f
        }
        // The quantity digits use the ticket's background colour, black or white, so they read as
        // cut out of the filled box.
        val qtyBoxBackgroundColor = if (darkTheme) Color.Black else Color.White
        // The box is filled grey when done and with the linked line's colour otherwise; the 3dp
        // top padding matches the name text.
        QtyBox(
            itemQty,
            isYourItem,
            isDone,
            fontSize,
            3.dp,
            darkTheme,
            writeTheRestOfTheOrderInKitchenTicket,
            qtyBoxBackgroundColor,
            if (isDone) {
                Color(97, 97, 97, 255)
            } else {
                fontColor
            },
        )
        // Name width is itemWidth minus the 50dp quantity column and the 12dp strip when shown.
        Text(
            text = itemName,
            modifier = Modifier
                .padding(start = 3.dp, top = 3.dp, end = 1.dp, bottom = 2.dp)
                .width(itemWidth - 50.dp - if (showDepartmentColor) 12.dp else 0.dp)
                .height(IntrinsicSize.Min),
            color = if (isDone) {
                Color(97, 97, 97, 255)
            } else {
                fontColor
            },
            fontSize = fontSize.sp,
            textDecoration = if (isDone) {
                TextDecoration.LineThrough
            } else {
                null
            },
        )
        // Shows the item-colour strip on the right, stretched to the row height.
        if (showDepartmentColor) {
            Surface(
                modifier = Modifier
                    .width(12.dp)
                    .fillMaxHeight(),
                color = itemColor,
            ) {
            }
        }
    }
}

/**
 * The non-clickable product line used by TicketItem: quantity box, name and optional colour strip;
 * clicks are handled by the column around it.
 */
@Composable
fun LineItem(
    item: KitchenItem,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    fontColor: Color,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
    writeTheRestOfTheOrderInKitchenTicket: Boolean
) {

    Row(
        modifier = Modifier
            .width(itemWidth)
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // 50dp for the quantity column and 12dp for the strip are taken off the name width.
        val adjustedWidth =
            (itemWidth - 50.dp) - if (showItemColor) 12.dp else 0.dp


        // Full size unless the rest of the order is on the ticket and this is another station's
        // line, which gets 75%.
        val dynamicFont = if (!writeTheRestOfTheOrderInKitchenTicket) {
            ticketCardProperties.fontSizeItemLine
        } else {
            if (item.isYourItem) ticketCardProperties.fontSizeItemLine else ticketCardProperties.fontSizeItemLine * 0.75f
        }

        // Own items sit lower, at 14dp, and the quantity box shares the padding so they stay
        // level.
        val qtyTopPadding = if (item.isYourItem) 14.dp else 3.dp
        // White digits on a black box for open lines and a grey box for done lines; QtyBox
        // replaces the box colour for other stations' lines when the rest of the order is shown.
        QtyBox(
            itemQty = item.getGuiQty(),
            isYourItem = item.isYourItem,
            isDone = item.isDone(),
            fontSize = dynamicFont,
            qtyBoxTopPadding = qtyTopPadding,
            darkTheme = darkTheme,
            writeTheRestOfTheOrderInKitchenTicket = writeTheRestOfTheOrderInKitchenTicket,
            fontColor = Color.White,
            boxColor = if (item.isDone()) Color(97, 97, 97) else Color.Black
        )

        Text(
            text = getItemName(item),
            modifier = Modifier
                .padding(start = 3.dp, top = qtyTopPadding, end = 1.dp, bottom = 2.dp)
                .width(adjustedWidth)
                .height(IntrinsicSize.Min),
            color = fontColor,
            fontSize = dynamicFont.sp,
            textDecoration = if (item.isDone()) TextDecoration.LineThrough else null,
            fontWeight = FontWeight.Light,
            lineHeight = (ticketCardProperties.fontSizeItemLine + 6).sp,
        )

        if (showItemColor) {
            Surface(modifier = Modifier
                .width(12.dp)
                .fillMaxHeight(), color = itemColor) {

            }
        }
    }
}

/**
 * Builds the line label: for product and add-on lines with chosen variations, the first variation
 * is put in brackets in front of the name.
 */
fun getItemName(item: KitchenItem): String {
    return if (item.dataType != null && TransactionItemDataType.pluOrAddOn(item.dataType)) {
        // With variations ["Large"] and name "Fries" the label is "[ Large ] Fries"; any later
        // variations are not shown.
        if (item.selectedVariationNames.isNullOrEmpty()) {
            item.dataName ?: ""
        } else {
            "[ ${item.selectedVariationNames?.get(0)} ] ${item.dataName ?: ""}"
        }
    } else {
        // Lines of other types, or with no data type, show only their name, and a missing name
        // gives an empty label.
        item.dataName ?: ""
    }
}

/**
 * Text that lowers its own font size until its layout fits on one line without overflow, and stays
 * invisible until then.
 */
@Composable
fun AutoResizedText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    color: Color = style.color,
) {
    // The style being tried; each change triggers a new layout and another onTextLayout call,
    // which drives the shrinking loop.
    var textStyle by remember { mutableStateOf(style) }
    // Stays false until a layout fits, and once true no further resizing is done.
    var shouldDraw by remember { mutableStateOf(false) }
    // The size is recomputed from the theme's bodyMedium size, not from the style's own size.
    val defaultFontSize: TextUnit = MaterialTheme.typography.bodyMedium.fontSize

    // Layout and measuring still run while the content is hidden, so the shrink steps are not
    // visible.
    val adjustedModifier = modifier.drawWithContent {
        // Content is drawn only once the text fits.
        if (shouldDraw) drawContent()
    }

    // Any overflow or wrap onto a second line triggers another resize while drawing is still off.
    Text(
        text = text,
        modifier = adjustedModifier,
        style = textStyle,
        color = color,
        textAlign = textAlign,
        onTextLayout = { result ->
            if ((result.hasVisualOverflow || result.lineCount > 1) && shouldDraw.not()) {


                // The new size scales the bodyMedium size by (line height + lines × default size −
                // measured height) ÷ (lines × default size), using the plain numeric values of
                // each unit.
                try {

                    textStyle = textStyle.copy(
                        fontSize = when (style.fontSize) {
                            defaultFontSize -> {
                                defaultFontSize *
                                        (style.lineHeight.value + result.lineCount * defaultFontSize.value -
                                                result.size.height) / (defaultFontSize.value * result.lineCount)
                            }

                            else -> {
                                defaultFontSize *
                                        (style.lineHeight.value + result.lineCount * defaultFontSize.value - result.size.height) / (result.lineCount * defaultFontSize.value)
                            }
                        }
                    )


                } catch (e: Exception) {
                    // If the computation throws, the current size is cut to 90% instead, and the
                    // next layout checks again.
                    textStyle = textStyle.copy(
                        fontSize = textStyle.fontSize * 0.9f
                    )
                }
            } else {
                // A layout that fits on one line without overflow lets the text be drawn.
                shouldDraw = true
            }
        }
    )
}

// Text layout step of the auto-resizing text: while the text overflows its width the style's
// font size shrinks by 5% (starting from the default size when the style has none); once it
// fits, the text may be drawn.
private fun resizeOnTextLayout(
    result: TextLayoutResult,
    style: TextStyle,
    defaultFontSize: TextUnit,
    resizedTextStyle: MutableState<TextStyle>,
    shouldDraw: MutableState<Boolean>
) {
    if (result.didOverflowWidth) {
        if (resizedTextStyle.value.fontSize.isUnspecified) {
            resizedTextStyle.value = resizedTextStyle.value.copy(fontSize = defaultFontSize)
        }
        resizedTextStyle.value = resizedTextStyle.value.copy(
            fontSize = resizedTextStyle.value.fontSize * 0.95
        )
    } else {
        shouldDraw.value = true
    }
}

/**
 * The linked line used by TicketItem; it has no click handling of its own.
 */
@Composable
fun LinkedItem(
    itemName: String = "",
    itemQty: String = "",
    isYourItem: Boolean = true,
    isDone: Boolean = false,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemColor: Color,
    fontColor: Color,
    showDepartmentColor: Boolean,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    itemWidth: Dp
) {
    val topMargin = 3.dp
    val bottomMargin = 2.dp
    val qtyBoxMinWidth = 50.dp
    val leftMargin = 3.dp
    // Other stations' linked lines get 75% of the linked-line font size.
    val fontSize =
        if (isYourItem) ticketCardProperties.fontSizeLinkedItemLine
        else ticketCardProperties.fontSizeLinkedItemLine * 0.75f
    val departmentColorWidth = if (showDepartmentColor) 12.dp else 0.dp
    // The name takes what is left after the 50dp quantity column and the optional 12dp strip.
    val itemNameMinWidth = itemWidth - qtyBoxMinWidth - departmentColorWidth
    // The ticket background colour, used for the quantity digits so they stand out of the filled
    // box.
    val ticketBg = if (darkTheme) Color.Black else Color.White

    // Done lines turn both the quantity box and the name grey; open lines use the line colour for
    // both.
    val qtyBoxColor = if (isDone) Color(97, 97, 97) else fontColor

    Row(
        modifier = Modifier
            .width(itemWidth)
            .height(intrinsicSize = IntrinsicSize.Min),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 3dp margin is passed as the quantity box's top padding, so box and name start at the
        // same height.
        QtyBox(itemQty,isYourItem,isDone,fontSize,leftMargin,darkTheme,writeTheRestOfTheOrderInKitchenTicket,ticketBg,qtyBoxColor)

        Text(
            text = itemName,
            fontSize = fontSize.sp,
            modifier = Modifier
                .padding(
                    start = leftMargin,
                    top = topMargin,
                    end = 1.dp,
                    bottom = bottomMargin
                )
                .width(itemNameMinWidth)
                .height(intrinsicSize = IntrinsicSize.Min),
            color = qtyBoxColor,
            textDecoration = if(isDone) TextDecoration.LineThrough else null,
        )

        if (showDepartmentColor) {
            Surface(
                modifier = Modifier
                    .width(departmentColorWidth)
                    .fillMaxHeight(),
                color = itemColor
            ) {}
        }
    }
}

/**
 * A text line with no quantity, such as a message, laid out with the same columns and padding as
 * item lines.
 */
@Composable
fun LineNonItem(
    itemName: String = "",
    fontColor: Color,
    backgroundColor: Color? = null,
    ticketCardProperties: TicketCardProperties,
    itemWidth: Dp
) {
    // With a background colour the row fills the available width so the colour spans the card;
    // without one it keeps itemWidth.
    val modifier = if (backgroundColor != null) Modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Min)
        .background(backgroundColor) else Modifier
        .width(itemWidth)
        .height(IntrinsicSize.Min)

    Row(
        modifier,
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // The name is placed after the same 50dp column that item lines use for their quantity.
        val nameItemWidth = itemWidth - 50.dp
        // An empty 50dp text keeps the name in line with item names below the quantity column.
        Text(
            text = "",
            modifier = Modifier
                .width(50.dp)
                .padding(
                    start = 6.dp,
                    top = 14.dp,
                    end = 3.dp,
                    bottom = 2.dp
                )
        )
        Text(
            text = itemName,
            color = fontColor,
            fontSize = ticketCardProperties.fontSizeItemLine.sp,
            fontWeight = FontWeight.Light,
            lineHeight = (ticketCardProperties.fontSizeItemLine + 6).sp,
            modifier = Modifier
                .padding(
                    start = 3.dp,
                    top = 14.dp,
                    end = 1.dp,
                    bottom = 2.dp
                )
                .width(nameItemWidth)
                .height(IntrinsicSize.Min)
        )
    }
}

/**
 * Picks the text colour of a linked line from its data type and theme; it is composable because it
 * reads colour resources.
 */
@Composable
fun getLinkedLineItemColor(
    itemLineType: TransactionItemDataType,
    darkTheme: Boolean,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    isYourItem: Boolean
): Color {
    // Lines of other stations are greyed out when the whole order is written on the ticket
    return if (writeTheRestOfTheOrderInKitchenTicket && !isYourItem) {
        // This grey matches the colour used for done lines elsewhere in this file.
        Color(97, 97, 97, 255)
    } else {
        when (itemLineType) {
            // Product links use the supplement colour in both themes.
            TransactionItemDataType.Plu -> {
                colorResource(id = R.color.supplement)
            }

            TransactionItemDataType.Addon -> {
                if (darkTheme) colorResource(id = R.color.supplement_dark) else colorResource(
                    id = R.color.supplement
                )
            }

            TransactionItemDataType.Modifier -> {
                if (darkTheme) colorResource(id = R.color.modifier_dark) else colorResource(
                    id = R.color.modifier
                )
            }

            TransactionItemDataType.Ingredient -> {
                Color.Red
            }

            TransactionItemDataType.KpMessage -> {
                if (darkTheme) colorResource(id = R.color.kp_message_dark) else colorResource(
                    id = R.color.kp_message
                )
            }

            else -> {
                // Types without a mapping are drawn in black.
                Color.Black
            }
        }
    }
}

// Formats a number of seconds as HH:MM:SS
fun Long.formatTime(): String {
    // 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05"; hours are not
    // wrapped at 24, so 90000 gives "25:00:00".
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val remainingSeconds = this % 60
    return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
}

/**
 * White, light-weight elapsed time in the size of the card's second header line.
 */
@Composable
fun TimerText(time: Long, ticketCardProperties: TicketCardProperties) {
    Text(
        text = time.formatTime(),
        color = Color.White,
        fontSize = ticketCardProperties.fontSizeSecondLineHeader.sp,
        fontWeight = FontWeight.ExtraLight
    )
}

// Shows the seconds elapsed since startTime and counts them up once a second.
@Composable
fun StopwatchScreen(
    startTime: LocalDateTime,
    ticketCardProperties: TicketCardProperties
) {
    // Kept across recompositions, but reset from the clock below on each one.
    var elapsed by remember { mutableLongStateOf(0) }
    // Each tick changes elapsed, which recomposes this function and replaces the count with the
    // real difference between now and startTime, so the display follows the wall clock rather than
    // drifting with the delays.
    elapsed = (Clock.System.now() - startTime.toInstant(TimeZone.currentSystemDefault())).inWholeSeconds

    // The Unit key starts the loop once when the stopwatch enters composition; the coroutine is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000L)
            // The increment mainly triggers the recomposition that recomputes the value from the
            // clock.
            elapsed++
        }
    }

    TimerText(elapsed, ticketCardProperties)
}

// Passes content a text colour that contrasts with the given background.
@Composable
fun DynamicTextColor(
    backgroundColor: Color,
    underlyingColor: Color = Color.White, // fallback if none is given
    content: @Composable (Color) -> Unit
) {
    // Both colours are passed as ARGB ints, and the int returned by ContrastHelper.chooseTextColor
    // becomes the Color given to content.
    val textColor = Color(
        ContrastHelper.chooseTextColor(
            backgroundColor.toArgb(),
            underlyingColor.toArgb()
        )
    )
    content(textColor)
}

/*
 * Renders one kitchen ticket as a vertical stack of separate cards of equal width: a header with
 * the sub-header and move note, bars for courses and departments, order lines, linked items, and a
 * trailer with rounded bottom corners. Every piece takes the same itemWidth, so the stacked cards
 * line up into one column. When selectedTicket is true, each piece draws its own part of a shared
 * border, and most pieces also lay a half-transparent white veil over themselves. No ticket or
 * item state is changed here; clicks and the header's automatic status effect are handed to the
 * caller through the changeTicketStatus, changeItemStatus, changeCourseStatus and
 * onBackToProduction callbacks.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.components.MyTextButton
import com.zalvador.inzziikds.presentation.components.drawPartialBorder
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.orderspage.components.DynamicTextColor
import com.zalvador.inzziikds.presentation.main.orderspage.components.ItemHeader
import com.zalvador.inzziikds.presentation.main.orderspage.components.MoveNoteBlock
import com.zalvador.inzziikds.presentation.main.orderspage.components.getButtonText
import com.zalvador.inzziikds.presentation.main.orderspage.components.getNumberOfDoneItems
import com.zalvador.inzziikds.presentation.main.orderspage.components.getOrderTypeDescriptor
import com.zalvador.inzziikds.presentation.main.orderspage.components.getSubHeaderColor
import com.zalvador.inzziikds.presentation.main.orderspage.components.getSubHeaderFontColor
import com.zalvador.inzziikds.presentation.main.orderspage.components.LineItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.LineNonItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.LinkedItem

/**
 * Top piece of a ticket. It holds ItemHeader, the sub-header with its status buttons and the move
 * note, and it may also move the ticket's status automatically. kitchenTicket.lines must not be
 * null, because it is dereferenced with !! and a null list throws.
 */
@Composable
fun DeconstructedTicketHeader(
    kitchenTicket: KitchenTicket,
    viewModel: TicketsViewModel,
    settings: Settings,
    darkTheme: Boolean,
    itemWidth: Dp,
    selectedTicket: Boolean = false,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit,
) {
    // The Box is sized by the card inside it, so the selection border and the veil below cover
    // exactly the card.
    Box(
        modifier = if (selectedTicket) {
            // The start edge is left out. Of the pieces in this file, only the trailer draws its
            // start edge when selected.
            Modifier.drawPartialBorder(
                showTop = true,
                showBottom = true,
                showEnd = true,
                showStart = false,
                borderColor = if (darkTheme) Color.White else Color.Black
            )
        } else {
            Modifier
        },
        contentAlignment = Alignment.TopStart
    ) {

        // When the ticket has more than two lines, the bottom corners are squared so the header
        // joins flush with the pieces stacked under it. For example, 3 lines give 6dp top corners
        // and flat bottom corners, while 2 or fewer lines give 6dp on all four corners.
        val shape = when {
            kitchenTicket.lines!!.size > 2 -> {
                RoundedCornerShape(
                    topStart = 6.dp,
                    topEnd = 6.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            }

            else -> {
                RoundedCornerShape(
                    topStart = 6.dp,
                    topEnd = 6.dp,
                    bottomEnd = 6.dp,
                    bottomStart = 6.dp
                )
            }
        }

        // The effect is only part of the composition while this setting is on. Turning the setting
        // off removes the effect, and no automatic status change happens.
        if (settings.deviceConfig.markTicketAsDoneWhenAllItemsAreDone) {
            // Keyed on the lines list, so the block runs on first composition and again whenever a
            // new, unequal lines value arrives, for example after an item's done state changes.
            LaunchedEffect(kitchenTicket.lines) {
                // With done tickets kept on screen, a ticket already waiting to be taken is left
                // alone entirely. Both the move to Ready and the reset to Pending are skipped for
                // it.
                if (settings.deviceConfig.keepDoneTicketsOnScreen && kitchenTicket.isWaitingToBeTaken()) {
                    return@LaunchedEffect
                }
                // Once every item is done, the ticket is moved to Ready with the flag false; a card
                // of a done ticket still shown while it leaves is not moved on to Taken.
                if (kitchenTicket.allItemsDone() && !kitchenTicket.isWaitingToBeTaken()) {
                    changeTicketStatus(
                        kitchenTicket, false, KitchenTicketStatus.Ready, openDialog
                    )
                } else if (!settings.deviceConfig.keepDoneTicketsOnScreen && (kitchenTicket.status == KitchenTicketStatus.Preparing || kitchenTicket.status == KitchenTicketStatus.Ready) && kitchenTicket.allItemsNotDone()) {
                    // The reverse case applies only when done tickets are not kept on screen. A
                    // Preparing or Ready ticket for which allItemsNotDone() holds, such as after
                    // the last done item is unmarked, is sent back to Pending with the flag set to
                    // true.
                    changeTicketStatus(
                        kitchenTicket, true, KitchenTicketStatus.Pending, openDialog
                    )
                }
            }
        }

        Card(
            modifier = Modifier.width(itemWidth), shape = shape,
            colors = CardDefaults.cardColors(), elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {

            ItemHeader(
                kitchenTicket, viewModel, settings, Modifier.width(itemWidth), itemWidth, darkTheme, printTicket
            )

            // onBackToProduction is passed only when done tickets stay on screen. A null value
            // makes the sub-header use its single-row layout with no regret button.
            DeconstructedItemSubHeader(
                kitchenTicket,
                settings.ticketCardProperties,
                openDialog,
                changeTicketStatus,
                Modifier.width(itemWidth),
                itemWidth,
                darkTheme,
                if (settings.deviceConfig.keepDoneTicketsOnScreen) viewModel::sendTicketBackToProduction else null
            )

            MoveNoteBlock(kitchenTicket.moveNote, settings.ticketCardProperties, itemWidth)
        }

        // The veil is declared after the card so it draws on top of it. matchParentSize makes it
        // take the Box size set by the card, without changing that size.
        if (selectedTicket) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.White.copy(alpha = 0.5f))
            )
        }
    }
}

/**
 * Colored strip under the ticket header that shows the order type and a status button. A second,
 * two-row layout with a regret button is used for tickets waiting to be taken when a
 * back-to-production callback is given.
 */
@Composable
fun DeconstructedItemSubHeader(
    kitchenTicket: KitchenTicket,
    ticketCardProperties: TicketCardProperties,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    modifier: Modifier,
    itemWidth: Dp,
    darkTheme: Boolean,
    onBackToProduction: ((KitchenTicket) -> Unit)? = null
) {
    val context = LocalContext.current
    // Light or dark sub-header colors are picked by the darkTheme argument. The background and
    // font colors both come from the same set; the call below repeats the same selection inline.
    val colors = if (darkTheme) ticketCardProperties.subHeaderColorsDark else ticketCardProperties.subHeaderColorsLight
    val subHeaderColor = getSubHeaderColor(
        kitchenTicket,
        darkTheme,
        colors
    )

    val fontColor = getSubHeaderFontColor(
        kitchenTicket,
        darkTheme,
        if (darkTheme) ticketCardProperties.subHeaderColorsDark else ticketCardProperties.subHeaderColorsLight
    )

    // The status buttons are given this same subHeaderColor as their background, so they blend
    // into the strip.
    Surface(
        modifier = modifier,
        color = subHeaderColor
    ) {

        // The text and the button are kept as lambdas so both layouts below can place them with
        // different modifiers: a weight in a row, or the full width in a column.
        val orderTypeRow: @Composable (Modifier) -> Unit = { textModifier ->
            Text(
                text = getOrderTypeDescriptor(kitchenTicket),
                modifier = textModifier.padding(start = 3.dp),
                color = fontColor,
                fontSize = ticketCardProperties.fontSizeSubHeader.sp,
                fontWeight = FontWeight.ExtraLight,
            )
        }

        // The label comes from the ticket's current status and is shown in upper case. A click
        // passes that current status unchanged, with false, so the caller's changeTicketStatus
        // decides which status follows.
        val statusButton: @Composable (Modifier) -> Unit = { buttonModifier ->
            MyTextButton(
                getButtonText(kitchenTicket.status).uppercase(),
                buttonModifier,
                subHeaderColor,
                fontColor,
                ticketCardProperties.fontSizeSubHeader,
                TextAlign.End
            ) {
                changeTicketStatus(
                    kitchenTicket,
                    false,
                    kitchenTicket.status,
                    openDialog
                )
            }
        }

        // The two-row layout is used only when both conditions hold. For example, with
        // keepDoneTicketsOnScreen off, onBackToProduction is null and a ticket waiting to be taken
        // still gets the single row.
        if (onBackToProduction != null && kitchenTicket.isWaitingToBeTaken()) {
            Column(
                modifier = Modifier.width(itemWidth),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                orderTypeRow(Modifier.fillMaxWidth())

                // Both buttons take weight 1f, so they split the row width equally, with a 6dp gap
                // between them.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 3.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The regret button hands the ticket to onBackToProduction. In the header
                    // above, that is TicketsViewModel.sendTicketBackToProduction.
                    MyTextButton(
                        stringResource(R.string.regret).uppercase(),
                        Modifier.weight(1f),
                        subHeaderColor,
                        fontColor,
                        ticketCardProperties.fontSizeSubHeader,
                        onClick = {
                            onBackToProduction(kitchenTicket)
                        }
                    )

                    statusButton(Modifier.weight(1f))
                }
            }
        } else {
            // IntrinsicSize.Min keeps the row only as tall as its tallest child. The weighted
            // order-type text takes all the width the status button does not use.
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .width(itemWidth),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                orderTypeRow(Modifier.weight(1f))

                statusButton(Modifier.padding(end = 3.dp))
            }
        }
    }
}

/**
 * Bar for one course group of a ticket. Clicking it sets the whole course to done or back to
 * preparing through changeCourseStatus. A done course also shows a check mark and an expand
 * toggle, whose state belongs to the caller through expandedState and onExpandedChange.
 */
@Composable
fun DeconstructedCourseCard(
    item: KitchenItem,
    items: List<KitchenItem>,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
    selectedTicket: Boolean = false,
    darkTheme: Boolean,
    courseDone: Boolean,
    expandedState: Boolean = false,
    onExpandedChange: () -> Unit = {},
    changeCourseStatus: (Long, Int, List<KitchenItem>, KitchenTicketStatus) -> Unit = { _, _, _, _ -> }) {
    // Animates between 0 and 180 degrees when expandedState flips. The ExpandMore arrow turns to
    // point up while the course is expanded.
    val rotation by animateFloatAsState(
        targetValue = if (expandedState) 180f else 0f,
        label = "animate"
    )

    Box(
        modifier = if (selectedTicket) {
            Modifier.drawPartialBorder(
                showTop = false,
                showBottom = true,
                showEnd = true,
                showStart = false,
                borderColor = if (darkTheme) Color.White else Color.Black
            )
        } else {
            Modifier
        },
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier
                .width(itemWidth)
                .clickable {
                    // Clicks on a course that is not this device's item, or that has no courseId,
                    // do nothing.
                    if (item.isYourItem && item.courseId != null) {
                        // The target status flips the course. A done course goes back to
                        // Preparing, any other goes to Ready, and the full items list is passed
                        // along for the caller to apply.
                        changeCourseStatus(
                            item.kitchenTicketId,
                            item.courseId,
                            items,
                            if (courseDone) KitchenTicketStatus.Preparing else KitchenTicketStatus.Ready
                        )
                    }
                },
            shape = RectangleShape,
            colors = CardDefaults.cardColors(),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            Row(
                modifier = Modifier
                    .width(itemWidth)
                    .height(IntrinsicSize.Min)
                    .background(color),
                horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The text area leaves room for the 72dp toggle, present only when the course is
                // done, and for the 12dp color strip. For example, with itemWidth 300dp, a done
                // course with a strip gets 300 - 72 - 12 = 216dp. A course that is not done and
                // has no strip gets the full 300dp.
                val expandIconSize = 72.dp
                val actualExpandIconSize =
                    (if (courseDone) expandIconSize else 0.dp) + (if (showItemColor) 12.dp else 0.dp)
                val textAreaWidth = itemWidth - actualExpandIconSize
                // DynamicTextColor gets the bar color and a grey chosen from the system dark
                // theme, not from the darkTheme argument, and supplies contentColor for the text
                // inside.
                DynamicTextColor(
                    color,
                    if (isSystemInDarkTheme()) Color.DarkGray else Color.LightGray
                ) { contentColor ->
                    Row(
                        modifier = Modifier
                            .padding(start = 3.dp)
                            .width(textAreaWidth),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // dataName must not be null, or the !! throws. Long names are cut to one
                        // line with an ellipsis so the row height stays fixed.
                        Text(
                            text = item.dataName!!,
                            color = contentColor,
                            fontSize = fontSize.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.align(Alignment.CenterVertically)
                        )

                        if (courseDone) {
                            Icon(
                                modifier = Modifier
                                    .size(35.dp)
                                    .padding(all = 3.dp),
                                imageVector = Icons.Default.CheckCircle,
                                contentDescription = "Tick done",
                                tint = if (isSystemInDarkTheme()) Color(
                                    0xFFAAEEAA
                                ) else Color.Green
                            )
                        }
                    }
                }

                // The toggle exists only for done courses, so only those can be collapsed from
                // this card. Clicking it just reports the change through onExpandedChange, and the
                // caller must supply the new expandedState.
                if (courseDone) {
                    // Expand/collapse toggle, rotated by the expanded state
                    IconButton(
                        modifier = Modifier
                            .size(expandIconSize)
                            .rotate(rotation),
                        onClick = { onExpandedChange() }
                    ) {
                        Icon(
                            imageVector = Icons.Default.ExpandMore,
                            contentDescription = "Close category."
                        )
                    }
                }

                // The 12dp strip matches the 12dp subtracted from the text area above.
                // fillMaxHeight works here because the row is sized by IntrinsicSize.Min.
                if (showItemColor) {
                    Surface(
                        modifier = Modifier
                            .width(12.dp)
                            .fillMaxHeight(),
                        color = itemColor
                    ) {}
                }
            }
        }
    }
}

/**
 * Display-only course bar with no click handling, no expand toggle and no selection border or
 * veil. The check mark follows item.isDone() instead of a course-level done flag.
 */
@Composable
fun DeconstructedCourseFixedCard(
    item: KitchenItem,
    items: List<KitchenItem>,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp
) {
    Card(
        modifier = Modifier
            .width(itemWidth),
        shape = RectangleShape,
        colors = CardDefaults.cardColors(),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the color strip is subtracted here, because this bar has no toggle. For
            // example, 300dp with a strip gives 288dp.
            val textAreaWidth = itemWidth - (if (showItemColor) 12.dp else 0.dp)
            DynamicTextColor(
                color,
                if (isSystemInDarkTheme()) Color.DarkGray else Color.LightGray
            ) { contentColor ->
                Row(
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .width(textAreaWidth),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = item.dataName!!,
                        color = contentColor,
                        fontSize = fontSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    if (item.isDone()) {
                        Icon(
                            modifier = Modifier
                                .size(35.dp)
                                .padding(all = 3.dp),
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = "Tick done",
                            tint = if (isSystemInDarkTheme()) Color(
                                0xFFAAEEAA
                            ) else Color.Green
                        )
                    }
                }
            }

            // Item color strip
            if (showItemColor) {
                Surface(
                    modifier = Modifier
                        .width(12.dp)
                        .fillMaxHeight(),
                    color = itemColor
                ) {}
            }
        }
    }
}

/**
 * Bar showing a department name, with an optional 12dp color strip and the usual selection border
 * and veil. It has no click handling.
 */
@Composable
fun DeconstructedDepartmentCard(
    name: String,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
    selectedTicket: Boolean = false,
    darkTheme: Boolean
) {
    Box(
        modifier = if (selectedTicket) {
            Modifier.drawPartialBorder(
                showTop = false,
                showBottom = true,
                showEnd = true,
                showStart = false,
                borderColor = if (darkTheme) Color.White else Color.Black
            )
        } else {
            Modifier
        },
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier.width(itemWidth),
            shape = RectangleShape,
            colors = CardDefaults.cardColors(),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            Row(
                modifier = Modifier
                    .width(itemWidth)
                    .height(IntrinsicSize.Min)
                    .background(color),
                horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same width rule as the course bars: itemWidth minus 12dp only when the strip is
                // shown.
                val textAreaWidth = itemWidth - (if (showItemColor) 12.dp else 0.dp)
                DynamicTextColor(
                    color,
                    if (isSystemInDarkTheme()) Color.DarkGray else Color.LightGray
                ) { contentColor ->
                    Row(
                        modifier = Modifier
                            .padding(start = 3.dp)
                            .width(textAreaWidth),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = name,
                            color = contentColor,
                            fontSize = fontSize.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }

                // Item color strip
                if (showItemColor) {
                    Surface(
                        modifier = Modifier
                            .width(12.dp)
                            .fillMaxHeight(),
                        color = itemColor
                    ) {}
                }
            }
        }

        if (selectedTicket) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.White.copy(alpha = 0.5f))
            )
        }
    }
}

/**
 * One order line of a ticket. Clicking it marks this device's item as done or undone, and the
 * first item marked on a new ticket also starts that ticket. The default fontColor is worked out
 * from the item, the theme and writeTheRestOfTheOrderInKitchenTicket.
 */
@Composable
fun DeconstructedLineItem(
    kitchenTicket: KitchenTicket,
    item: KitchenItem,
    items: List<KitchenItem>,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    selectedTicket: Boolean = false,
    modifier: Modifier,
    openDialog: MutableState<Boolean>,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemColor: Color,
    showItemColor: Boolean,
    fontColor: Color = item.getItemTextColor(darkTheme, writeTheRestOfTheOrderInKitchenTicket),
    itemWidth: Dp,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    changeItemStatus: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit = { _, _, _, _ -> }
) {

    Box(
        modifier = if (selectedTicket) {
            Modifier.drawPartialBorder(
                showTop = false,
                showBottom = true,
                showEnd = true,
                showStart = false,
                borderColor = if (darkTheme) Color.White else Color.Black
            )
        } else {
            Modifier
        },
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = if (item.quantity >= 0f) {
                modifier.clickable {
                    // Clicks on items that are not this device's item are ignored.
                    if (item.isYourItem) {
                        // numDone is the count of done items in items before this click is
                        // applied.
                        val numDone = getNumberOfDoneItems(items)
                        val isFirstClick = numDone == 0
                        // The status flips the item. The last argument is the done count expected
                        // after the click. For example, with 2 items done, clicking an undone item
                        // sends Ready with 3, and clicking a done item sends Preparing with 1.
                        changeItemStatus(
                            item.kitchenTicketId,
                            item.sourceLineNumbers(),
                            if (item.isDone()) KitchenTicketStatus.Preparing else KitchenTicketStatus.Ready,
                            if (item.isDone()) (numDone - 1) else (numDone + 1)
                        )
                        // The ticket moves to Preparing only when it is still None or Pending and
                        // no item was done before this click. A ticket that is already Preparing
                        // or Ready is left as it is here.
                        if ((kitchenTicket.status == KitchenTicketStatus.None ||
                                    kitchenTicket.status == KitchenTicketStatus.Pending) &&
                            isFirstClick
                        ) {
                            changeTicketStatus(
                                kitchenTicket,
                                false,
                                KitchenTicketStatus.Preparing,
                                openDialog
                            )
                        }
                    }
                }
            } else {
                modifier
            },
            shape = RectangleShape,
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            Column(
                modifier =
                    if (item.quantity >= 0f) Modifier.width(itemWidth).height(IntrinsicSize.Min) else
                        Modifier.width(itemWidth).height(IntrinsicSize.Min).background(
                            colorResource(
                                if (darkTheme) R.color.holo_red_dark else R.color.holo_red_light
                            )
                        ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only PLU or correction lines are drawn as full items by LineItem. Any other
                // type, including a null dataType, is drawn as a plain text line by LineNonItem.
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
                } else {
                    // Kitchen-printer messages get their own background color. Every other
                    // non-item line passes null.
                    val backgroundColor = if (item.dataType != null && TransactionItemDataType.kpMessage(item.dataType)) {
                        colorResource(id = if (darkTheme) R.color.kp_message_background_dark else R.color.kp_message_background)
                    } else {
                        null
                    }

                    // A null name is shown as an empty string instead of throwing, unlike the !!
                    // used in the other cards.
                    LineNonItem(
                        item.dataName ?: "",
                        fontColor,
                        backgroundColor,
                        ticketCardProperties,
                        itemWidth
                    )
                }
            }
        }
        if (selectedTicket) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.White.copy(alpha = 0.5f))
            )
        }
    }
}

/**
 * Display-only line for an item linked to another line. It has no click handling, and done and
 * ownership come in as parameters instead of being read from the item. The quantity text is passed
 * only for add-ons; other linked items pass an empty string.
 */
@Composable
fun DeconstructedLinkedItem(
    item: KitchenItem,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    fontColor: Color,
    itemWidth: Dp,
    selectedTicket: Boolean = false,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    isYourItem: Boolean,
    isDone: Boolean = false,
    itemColor: Color,
    showItemColor: Boolean
) {
    Box(
        modifier = if (selectedTicket) {
            Modifier.drawPartialBorder(
                showTop = false,
                showBottom = true,
                showEnd = true,
                showStart = false,
                borderColor = if (darkTheme) Color.White else Color.Black
            )
        } else {
            Modifier
        },
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier.width(itemWidth).height(IntrinsicSize.Min),
            shape = RectangleShape,
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            // As in DeconstructedLineItem, a negative quantity paints the line with the red
            // highlight.
            Column(
                modifier =
                    if (item.quantity >= 0f) Modifier.width(itemWidth).height(IntrinsicSize.Min) else
                        Modifier.width(itemWidth).height(IntrinsicSize.Min).background(
                            colorResource(
                                if (darkTheme) R.color.holo_red_dark else R.color.holo_red_light
                            )
                        ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // dataName must not be null, or the !! throws.
                LinkedItem(
                    item.dataName!!,
                    if (item.isAddOn()) item.getGuiQty() else "",
                    isYourItem,
                    isDone,
                    writeTheRestOfTheOrderInKitchenTicket,
                    itemColor,
                    fontColor,
                    showItemColor,
                    ticketCardProperties,
                    darkTheme,
                    itemWidth
                )
            }
        }
        if (selectedTicket) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.White.copy(alpha = 0.5f))
            )
        }
    }
}

/**
 * Closing piece of a ticket: an 8dp-tall card by default, with 6dp rounded bottom corners and an
 * optional department color marker at its end. When selected it draws the border on its start, end
 * and bottom edges.
 */
@Composable
fun DeconstructedCardTrailer(
    departmentColor: Color?,
    showDepartmentColor: Boolean,
    darkTheme: Boolean,
    itemWidth: Dp,
    itemHeight: Dp = 8.dp,
    selectedTicket: Boolean = false
) {

    Box(modifier = if (selectedTicket) {
        Modifier.drawPartialBorder(
            showTop = false,
            showBottom = true,
            showEnd = true,
            showStart = true,
            borderColor = if (darkTheme) Color.White else Color.Black
        )
    } else {
        Modifier
    },
        contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 8dp bottom padding leaves a gap under the ticket. It lies inside the Box, so the
            // selection border and veil cover that gap too.
            Card(
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 8.dp
                    )
                    .width(itemWidth)
                    .height(itemHeight),
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 6.dp,
                    bottomStart = 6.dp
                ),
                colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
                elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
            ) {
                Row(
                    modifier = Modifier
                        .width(itemWidth)
                        .height(itemHeight),
                    horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // Fills the width of the trailer.
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                            .weight(1f))

                    // A null departmentColor falls back to white while the marker is shown. When
                    // showDepartmentColor is false, the weighted spacer fills the whole row.
                    if (showDepartmentColor) {
                        // Department color indicator
                        Surface(
                            modifier = Modifier
                                .width(8.dp)
                                .height(10.dp),
                            color = if (departmentColor != null) departmentColor else Color.White
                        ) {}
                    }
                }
            }
            // When selected, the column grows by at least 3dp, and the Box, with its border and
            // veil, extends down with it.
            if (selectedTicket) {
                Spacer(
                    modifier = Modifier
                        .heightIn(min = 3.dp)
                )
            }
        }

        // As with the other pieces, the veil fills the Box after it is measured and leaves its
        // size unchanged.
        if (selectedTicket) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.White.copy(alpha = 0.5f))
            )
        }
    }
}

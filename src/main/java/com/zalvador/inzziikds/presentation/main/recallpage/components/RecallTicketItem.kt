/*
 * Compose building blocks that draw the rows of a recalled kitchen ticket at a caller-given width.
 * RecallTicketItem picks the layout for one KitchenItem: an item row from RecallLineItem plus one
 * RecallLinkedItem per usable linked item, or a single RecallLineNonItem for other data types.
 * Item and linked rows share RecallQtyBox for the fixed 50dp quantity column and may end with a
 * 12dp colored stripe. Course and department header rows pick their text color through
 * DynamicTextColor. The file also holds helpers for linked-row colors and for formatting a seconds
 * count as a timer.
 */
package com.zalvador.inzziikds.presentation.main.recallpage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.utils.ContrastHelper

/**
 * Header row showing a course name on a colored band, with an optional 12dp stripe in itemColor at
 * the right edge.
 */
@Composable
fun RecallCourseItem(
    name: String,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
) {
    Column(modifier = Modifier.width(itemWidth)){
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color = color),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically

        ) {
            // Keeps the text and stripe inside itemWidth; for example, 200dp with the stripe
            // leaves 188dp for the name.
            val width = itemWidth - (if(showItemColor) 12.dp else 0.dp)
            // This follows the system theme, not a darkTheme flag, and is passed to the contrast
            // helper as the color underneath the band.
            val backgroundColor = if(isSystemInDarkTheme()) Color.DarkGray else Color.LightGray
            DynamicTextColor(backgroundColor = color, underlyingColor = backgroundColor) { contrastingColor ->
                Text(
                    text = name,
                    modifier = Modifier
                        .padding(start = 3.dp, top = 8.dp, end = 1.dp, bottom = 4.dp)
                        .width(width)
                        .height(IntrinsicSize.Min),
                    color = contrastingColor,
                    fontSize = fontSize.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp
                )
            }

            // The Row uses IntrinsicSize.Min height, so fillMaxHeight makes the stripe exactly as
            // tall as the wrapped name text.
            if(showItemColor) {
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
 * Department header row with the same layout and color logic as RecallCourseItem, including the
 * optional right-hand stripe.
 */
@Composable
fun RecallDepartmentItem(
    name: String,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp
) {
    Column(modifier = Modifier.width(itemWidth)){
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color = color),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically

        ) {
            val width = itemWidth - (if(showItemColor) 12.dp else 0.dp)
            val backgroundColor = if(isSystemInDarkTheme()) Color.DarkGray else Color.LightGray
            DynamicTextColor(backgroundColor = color, underlyingColor = backgroundColor) { contrastingColor ->
                Text(
                    text = name,
                    modifier = Modifier
                        .padding(start = 3.dp, top = 8.dp, end = 1.dp, bottom = 4.dp)
                        .width(width)
                        .height(IntrinsicSize.Min),
                    color = contrastingColor,
                    fontSize = fontSize.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp
                )
            }
            if(showItemColor) {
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
 * Tappable header row showing white text on a colored band, with a white divider beneath it.
 */
@Composable
fun RecallSpecialItem(
    text1: String,
    color: Color,
    fontSize: Float,
    itemWidth: Dp,
    rotationState: Float = 0f,
    onClick: () -> Unit = {}
) {
    // The clickable Column and the IconButton both call the same onClick, so a tap on either fires
    // it.
    Column(
        modifier = Modifier
            .width(itemWidth)
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color = color),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Drawn 2sp larger than the given fontSize, with a line height of fontSize plus 8.
            Text(
                text = text1,
                modifier = Modifier.padding(top = 3.dp, bottom = 0.dp),
                color = Color.White,
                fontSize = (fontSize + 2).sp,
                lineHeight = (fontSize + 8).sp
            )

                // Turned by rotationState degrees; the default of 0f leaves it unrotated.
                IconButton(
                    onClick = { onClick() },
                    modifier = Modifier
                        .size(72.dp)
                        .rotate(rotationState),
                ) {
                }
        }

        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .width(1.dp),
            color = Color.White
        )
    }
}

/**
 * Entry point for one ticket line: it picks the layout from the item's data type and passes the
 * theme, width and stripe settings down to the row composables.
 */
@Composable
fun RecallTicketItem(
    item: KitchenItem,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemWidth: Dp,
    fontColor: Color = item.getItemTextColor(darkTheme = darkTheme, writeTheRestOfTheOrderInKitchenTicket),
    itemColor: Color,
    showItemColor: Boolean
) {

    // A negative quantity gets a red background that fills the whole column, covering the item row
    // and its linked rows; zero or more gets no background.
    val modifier = if (item.quantity >= 0) {
        Modifier
            .width(itemWidth)
            .height(IntrinsicSize.Min)
    } else {
        Modifier
            .width(itemWidth)
            .height(IntrinsicSize.Min)
            .background(colorResource(id = if (darkTheme) R.color.holo_red_dark else R.color.holo_red_light))
    }

    Column(modifier = modifier) {


            // A null dataType never reaches pluOrCorrection and always falls through to the
            // non-item row.
            if (item.dataType != null && TransactionItemDataType.pluOrCorrection(item.dataType)) {
                RecallLineItem(
                    item = item,
                    ticketCardProperties = ticketCardProperties,
                    darkTheme = darkTheme,
                    fontColor = fontColor,
                    itemColor = itemColor,
                    showItemColor = showItemColor,
                    itemWidth = itemWidth,
                    writeTheRestOfTheOrderInKitchenTicket = writeTheRestOfTheOrderInKitchenTicket
                )

                // The safe call plus the `== true` check lets both a null and an empty list skip
                // the loop.
                if (item.linkedKitchenItems?.isNotEmpty() == true) {
                    for (linkedItem in item.linkedKitchenItems) {
                        // Linked entries with a null or empty name, or with no data type, are
                        // skipped and take no row.
                        if (linkedItem.dataName?.isNotEmpty() == true && linkedItem.dataType != null) {
                            // Only add-ons show a quantity; other linked rows pass an empty
                            // string, which RecallQtyBox turns into a blank 50dp gap.
                            RecallLinkedItem(
                                itemName = linkedItem.dataName,
                                itemQty = if (linkedItem.isAddOn()) linkedItem.getGuiQty() else "",
                                isYourItem = item.isYourItem,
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
                                itemWidth = itemWidth
                            )
                        }
                    }
                }
            } else {
                // Only kp-message lines get a tinted background; any other non-item line passes
                // null and so keeps the plain width-bound layout.
                val backgroundColor: Color? =
                    if (item.dataType != null && TransactionItemDataType.kpMessage(
                            item.dataType
                        )
                    ) {
                        colorResource(id = if (darkTheme) R.color.kp_message_background_dark else R.color.kp_message_background)
                    } else null


            RecallLineNonItem(
                itemName = item.dataName ?: "",
                fontColor = fontColor,
                backgroundColor = backgroundColor,
                ticketCardProperties = ticketCardProperties,
                itemWidth = itemWidth
            )
        }
    }
}


/**
 * Draws the fixed 50dp quantity column, so item names line up whether or not a quantity is shown.
 */
@Composable
fun RecallQtyBox(
    itemQty: String,
    isYourItem: Boolean,
    fontSize: Float,
    qtyBoxTopPadding: Dp,
    darkTheme: Boolean,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    fontColor: Color,
    boxColor: Color
) {
    // An empty quantity still takes 50dp through the spacer, so the name beside it does not shift
    // left.
    if (itemQty.isEmpty()) {
        Spacer(modifier = Modifier.width(50.dp))
        return
    }

    // When the rest of the order is written on the ticket, other people's lines get a theme gray
    // box instead of boxColor.
    val backgroundColor =  if(writeTheRestOfTheOrderInKitchenTicket && !isYourItem) {
        if(darkTheme) Color.DarkGray else Color.LightGray
    } else { boxColor }

    Text(
        text = itemQty,
        modifier = Modifier
            .width(50.dp)
            .padding(start = 6.dp, top = qtyBoxTopPadding, end = 3.dp, bottom = 2.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor),
        color = fontColor,
        fontSize = fontSize.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}


/**
 * Row for the main item: quantity box, then name, then an optional item-color stripe.
 */
@Composable
fun RecallLineItem(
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
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            )  {
                // The name gets what remains after the 50dp quantity column and the optional 12dp
                // stripe; for example, 300dp with the stripe leaves 238dp.
                val width = itemWidth - 50.dp - (if(showItemColor) 12.dp else 0.dp)
                // Lines that are not the user's are shrunk only when the rest of the order is
                // written; for example, a 20f item font becomes 15f.
                val qtyFontSize = if (!writeTheRestOfTheOrderInKitchenTicket) {
                    ticketCardProperties.fontSizeItemLine
                } else {
                    if (item.isYourItem) {
                        ticketCardProperties.fontSizeItemLine
                    } else {
                        ticketCardProperties.fontSizeItemLine * 0.75f
                    }
                }

                // The top padding depends only on isYourItem and is shared by the box and the
                // name, so their first lines stay level.
                val qtyTopPadding = if(item.isYourItem) 14.dp else 3.dp
                RecallQtyBox(
                    itemQty = item.getGuiQty(),
                    isYourItem = item.isYourItem,
                    fontSize = qtyFontSize,
                    qtyBoxTopPadding = qtyTopPadding,
                    darkTheme = darkTheme,
                    writeTheRestOfTheOrderInKitchenTicket = writeTheRestOfTheOrderInKitchenTicket,
                    fontColor = Color.White,
                    boxColor = Color.Black
                )

                // The line height is based on the unscaled fontSizeItemLine, so shrunk lines keep
                // the full-size line spacing.
                Text(
                    text = item.dataName ?: "",
                    modifier = Modifier
                        .padding(start = 3.dp, top = qtyTopPadding, end = 1.dp, bottom = 2.dp)
                        .width(width)
                        .height(IntrinsicSize.Min),
                    color = fontColor,
                    fontSize = qtyFontSize.sp,
                    fontWeight = FontWeight.Light,
                    lineHeight = (ticketCardProperties.fontSizeItemLine + 6).sp
                )

                if(showItemColor) {
                    Surface(
                        modifier = Modifier
                            .width(12.dp)
                            .fillMaxHeight(),
                        color = itemColor
                    ) {}
                }
            }
}

/**
 * Row for a linked entry under an item, laid out like RecallLineItem but using the linked-item
 * font size.
 */
@Composable
fun RecallLinkedItem(
    itemName: String = "",
    itemQty: String = "",
    isYourItem: Boolean = true,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemColor: Color,
    fontColor: Color,
    showDepartmentColor: Boolean,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    itemWidth: Dp
) {
    Row(
        modifier = Modifier
            .width(itemWidth)
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    )  {
        val width = itemWidth - 50.dp - (if(showDepartmentColor) 12.dp else 0.dp)
        // Unlike RecallLineItem, this shrinks to 0.75 whenever the line is not the user's,
        // whatever the write-rest flag says.
        val qtyFontSize = if(isYourItem) ticketCardProperties.fontSizeLinkedItemLine else ticketCardProperties.fontSizeLinkedItemLine * 0.75f
        val qtyColor = if(darkTheme) Color.Black else Color.White
        // The colors are swapped here: the box is filled with the line's font color, and its text
        // uses black or white by theme.
        RecallQtyBox(
            itemQty = itemQty,
            isYourItem = isYourItem,
            fontSize = qtyFontSize,
            qtyBoxTopPadding = 3.dp,
            darkTheme = darkTheme,
            writeTheRestOfTheOrderInKitchenTicket = writeTheRestOfTheOrderInKitchenTicket,
            fontColor = qtyColor,
            boxColor = fontColor
        )
        Text(
            text = itemName,
            modifier = Modifier
                .padding(start = 3.dp, top = 3.dp, end = 1.dp, bottom = 2.dp)
                .width(width)
                .height(IntrinsicSize.Min),
            color = fontColor,
            fontSize = qtyFontSize.sp,
        )

        if(showDepartmentColor) {
            Surface(
                modifier = Modifier
                    .width(12.dp)
                    .fillMaxHeight(),
                color = itemColor
            ) {}
        }
    }
}

/**
 * Row for lines that are not items, with an empty quantity column so the text lines up with item
 * names.
 */
@Composable
fun RecallLineNonItem(
    itemName: String = "",
    fontColor: Color,
    backgroundColor: Color? = null,
    ticketCardProperties:TicketCardProperties,
    itemWidth: Dp) {

    // With a background color the row fills the parent width instead of itemWidth, so the tint
    // runs edge to edge.
    val modifier = if(backgroundColor != null) {
        Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(backgroundColor)
    } else {
        Modifier
            .width(itemWidth)
            .height(IntrinsicSize.Min)
    }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            val width = itemWidth - 50.dp
            // Blank placeholder with the quantity box's width and padding, keeping this text in
            // the same column as item names.
            Text(
                text = "",
                modifier = Modifier
                    .width(50.dp)
                    .padding(start = 6.dp, top = 14.dp, end = 3.dp, bottom = 2.dp),
            )

            Text(
                text = itemName,
                modifier = Modifier
                    .padding(start = 3.dp, top = 14.dp, end = 1.dp, bottom = 2.dp)
                    .width(width)
                    .height(IntrinsicSize.Min),
                color = fontColor,
                fontSize = ticketCardProperties.fontSizeItemLine.sp,
                fontWeight = FontWeight.Light,
                lineHeight = (ticketCardProperties.fontSizeItemLine + 6).sp
            )

        }
}


/**
 * Chooses a linked row's color from its data type and the theme.
 */
@Composable
fun getLinkedLineItemColor(itemLineType: TransactionItemDataType, darkTheme: Boolean, writeTheRestOfTheOrderInKitchenTicket:Boolean, isYourItem: Boolean): Color {
    // This check runs before the type mapping, so when the rest of the order is written, every
    // line that is not the user's gets this one color, whatever its type.
    if(writeTheRestOfTheOrderInKitchenTicket && !isYourItem) {
        return Color(0xFF616161)
    }

    return when(itemLineType) {
        // Plu always uses the supplement color and, unlike Addon, has no dark variant.
        TransactionItemDataType.Plu -> colorResource( R.color.supplement)
        TransactionItemDataType.Addon -> if(darkTheme) colorResource(id = R.color.supplement_dark) else colorResource(id = R.color.supplement)
        TransactionItemDataType.Modifier -> if(darkTheme) colorResource(id = R.color.modifier_dark) else colorResource(id = R.color.modifier)
        TransactionItemDataType.Ingredient -> Color.Red
        TransactionItemDataType.KpMessage -> if(darkTheme) colorResource(id = R.color.kp_message_dark) else colorResource(id = R.color.kp_message)
        else -> Color.Black
    }
}

/**
 * Splits a count of seconds into zero-padded hours, minutes and seconds; for example, 3725 gives
 * 1, 2 and 5, so "01:02:05".
 */
fun Long.formatTime(): String {
    // Hours are not wrapped at 24 and may exceed two digits; for example, 360000 gives
    // "100:00:00".
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val secs = this % 60
    return String.format("%02d:%02d:%02d", hours, minutes, secs) // Formats the time as HH:MM:SS
}

/**
 * Shows a seconds count as a timer in white, at the ticket's second-header font size.
 */
@Composable
fun TimerText(time: Long, ticketCardProperties: TicketCardProperties) {
    val formattedTime = time.formatTime()
    Text(
        text = formattedTime,
        color = Color.White,
        fontSize = ticketCardProperties.fontSizeSecondLineHeader.sp,
        fontWeight = FontWeight.ExtraLight
    )
}


/**
 * Converts both colors to ARGB ints, passes them to ContrastHelper.chooseTextColor and renders
 * content with the color it returns.
 */
@Composable
fun DynamicTextColor(
    backgroundColor: Color,
    underlyingColor: Color = Color.White,
    content: @Composable (contrastingColor: Color) -> Unit
) {
    val bgArgb        = backgroundColor.toArgb()
    val underlyingArgb = underlyingColor.toArgb()

    val textArgb = ContrastHelper.chooseTextColor(bgArgb, underlyingArgb)

    content(Color(textArgb))
}

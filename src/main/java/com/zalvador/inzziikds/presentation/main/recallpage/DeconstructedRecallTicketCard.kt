/*
 * Builds the recall-page ticket card in deconstructed form from three kinds of Compose pieces: a
 * header card, course band cards and one card per ticket line. Every piece takes the same
 * itemWidth, so the pieces line up in one column. The header stacks an optional moved-items band,
 * the item header, the sub-header with its status control and the move note. Course cards draw a
 * coloured row with text whose colour is picked against that background, plus an optional
 * item-colour strip. Line cards tint negative quantities red and send each line to either an item
 * renderer or a non-item renderer, depending on its data type.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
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
import com.zalvador.inzziikds.presentation.main.orderspage.components.ItemsMovedBand
import com.zalvador.inzziikds.presentation.main.orderspage.components.MoveNoteBlock
import com.zalvador.inzziikds.presentation.main.recallpage.components.DynamicTextColor
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallItemHeader
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallItemSubHeader
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallLineItem
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallLineNonItem

@Composable
fun RecallTicketCardHeader(
    kitchenTicket: KitchenTicket,
    settings: Settings,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    itemWidth: Dp,
    changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>) -> Unit,
    printTicket: (KitchenTicket) -> Unit
) {
    // The !! throws if the ticket has no lines list. With three or more lines the bottom corners
    // are square, and with two or fewer all four corners are rounded by 6 dp. For example, 3 lines
    // give square bottom corners and 2 lines give a fully rounded card.
    val shape = if (kitchenTicket.lines!!.size > 2) {
        RoundedCornerShape(
            topStart = 6.dp,
            topEnd = 6.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        )
    } else {
        RoundedCornerShape(
            topStart = 6.dp,
            topEnd = 6.dp,
            bottomStart = 6.dp,
            bottomEnd = 6.dp
        )
    }

    // The card's width is set to its content's minimum intrinsic width, and each child fixes its
    // own width to itemWidth.
    Card(
        modifier = Modifier
            .width(
                IntrinsicSize.Min
            ),
        shape = shape,
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp
        )
    ) {

        // The band appears only on tickets flagged as moved-items tickets, sized by the first-line
        // header font size.
        if (kitchenTicket.isItemsMovedTicket)
            ItemsMovedBand( ticketCardProperties.fontSizeFirstLineHeader, itemWidth)

        RecallItemHeader(
            kitchenTicket = kitchenTicket,
            settings = settings,
            ticketCardProperties = ticketCardProperties,
            modifier = Modifier.width(itemWidth),
            printTicket = printTicket
        )

        // The sub-header may hand back a null MutableState, but the caller's callback needs a
        // non-null one. This lambda passes a new state holding false whenever the value is null.
        RecallItemSubHeader(
            kitchenTicket = kitchenTicket,
            ticketCardProperties = ticketCardProperties,
            changeTicketStatus = { t, r, s, d -> changeTicketStatus(t, r, s, d ?: mutableStateOf(false)) },
            modifier = Modifier.width(itemWidth),
            darkTheme = darkTheme
        )

        // A move-note block is added for every ticket, whatever moveNote holds.
        MoveNoteBlock(kitchenTicket.moveNote, ticketCardProperties, itemWidth)
    }
}

@Composable
fun RecallDeconstructedCourseCard(
    name: String,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
    darkTheme: Boolean
) {
    // The course card has square corners and the fixed item width, with the whole row painted in
    // the course colour.
    Card(
        modifier = Modifier.width(itemWidth),
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp
        )

    ) {
        // The row's height is set to IntrinsicSize.Min, so the colour strip's fillMaxHeight
        // stretches to the text's height instead of growing without limit.
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When the colour strip is shown, 12 dp are taken off the text width to leave room for
            // it. For example, an itemWidth of 200 dp leaves 188 dp for the text.
            val itemTextWidth = itemWidth - if (showItemColor) 12.dp else 0.dp

            // The text colour is chosen from the course background colour and a gray. That gray
            // follows the system dark-theme setting, not the darkTheme argument.
            DynamicTextColor(
                backgroundColor = color,
                if (isSystemInDarkTheme()) Color.DarkGray else Color.LightGray,
            ) { fontColor ->
                Text(
                    text = name,
                    modifier = Modifier
                        .padding(start = 3.dp, top = 8.dp, end = 1.dp, bottom = 4.dp)
                        .width(itemTextWidth)
                        .height(IntrinsicSize.Min),
                    color = fontColor,
                    fontSize = fontSize.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp
                )
            }

            // An empty Surface draws a plain 12 dp strip in the item's colour beside the text.
            if (showItemColor)
                Surface(
                    modifier = Modifier
                        .width(12.dp)
                        .fillMaxHeight(),
                    color = itemColor
                ) {

                }
        }
    }
}


/**
 * Draws one ticket line as a square card. Unless the caller passes fontColor, the item picks its
 * own text colour from the theme and the rest-of-order flag.
 */
@Composable
fun RecallDeconstructedLineItem(
    item: KitchenItem,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    modifier: Modifier,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemColor: Color,
    showItemColor: Boolean,
    fontColor: Color = item.getItemTextColor(
        darkTheme = darkTheme,
        writeTheRestOfTheOrderInKitchenTicket
    ),
    itemWidth: Dp
) {
    // The card's container colour is the theme background, so lines without a red tint match the
    // screen.
    Card(
        modifier = modifier,
        shape = RectangleShape,
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp
        )
    ) {
        // A quantity of zero or more gets no background. A negative quantity, such as -1, gets the
        // dark or light holo red, depending on darkTheme.
        var modifier = if (item.quantity >= 0)
            Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
        else
            Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(
                    colorResource(id = if (darkTheme) R.color.holo_red_dark else R.color.holo_red_light)
                )

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only lines with a non-null data type that counts as a PLU or a correction go to
            // RecallLineItem. Every other line, including one with a null data type, goes to
            // RecallLineNonItem with its name, or an empty string if the name is null. That branch
            // also gets a KP-message background colour only for KP-message lines, and null
            // otherwise.
            if (item.dataType != null && TransactionItemDataType.pluOrCorrection(item.dataType)) {

                RecallLineItem(
                    item,
                    ticketCardProperties,
                    darkTheme,
                    fontColor,
                    itemColor,
                    showItemColor,
                    itemWidth,
                    writeTheRestOfTheOrderInKitchenTicket
                )
            } else
                RecallLineNonItem(
                    item.dataName ?: "",
                    fontColor,
                    if (item.dataType != null && TransactionItemDataType.kpMessage(item.dataType)) colorResource(
                        id = if (darkTheme) R.color.kp_message_background_dark else R.color.kp_message_background
                    ) else null,
                    ticketCardProperties,
                    itemWidth
                )
        }
    }
}

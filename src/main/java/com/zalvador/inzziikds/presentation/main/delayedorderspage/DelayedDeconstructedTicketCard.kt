/*
 * Draws a delayed kitchen ticket as a stack of separate cards that share one width: a header card
 * for the ticket, plain course rows, and one card per line. The caller lays these out and passes
 * the same itemWidth to each, so the pieces line up into one column. The header card stacks an
 * optional moved-items band, the header, a subheader that receives the reactivate callback, and
 * the move note. Each line card picks a renderer from the line's data type and turns red for
 * negative quantities. None of these composables keeps state; everything comes in through
 * parameters.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage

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
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.delayedorderspage.components.DelayedItemHeader
import com.zalvador.inzziikds.presentation.main.delayedorderspage.components.DelayedItemSubHeader
import com.zalvador.inzziikds.presentation.main.orderspage.components.ItemsMovedBand
import com.zalvador.inzziikds.presentation.main.orderspage.components.MoveNoteBlock
import com.zalvador.inzziikds.presentation.main.recallpage.components.DynamicTextColor
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallLineItem
import com.zalvador.inzziikds.presentation.main.recallpage.components.RecallLineNonItem

@Composable
fun DelayedDeconstructedTicketCardHeader(
    kitchenTicket: KitchenTicket,
    settings: Settings,
    darkTheme: Boolean,
    itemWidth: Dp,
    reactivateTicket: (Long) -> Unit,
) {
    // With more than two lines the header joins the cards below, so its bottom corners stay square
    val shape = if (kitchenTicket.lines!!.size > 2) {
        // The !! means lines must not be null here, or composition throws. With three lines, for
        // example, only the top corners are rounded.
        RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
    } else {
        // Zero, one or two lines keep all four corners rounded, so the header stands as a card on
        // its own.
        RoundedCornerShape(6.dp)
    }

    // IntrinsicSize.Min makes the card as wide as its children need, and the children are given
    // itemWidth, so the card ends up about that wide.
    Card(
        modifier = Modifier.width(IntrinsicSize.Min),
        shape = shape,
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp
        )
    ) {
        // The band appears only on moved-items tickets and sits above the header, at the first
        // header line's font size.
        if (kitchenTicket.isItemsMovedTicket) {
            ItemsMovedBand(
                settings.ticketCardProperties.fontSizeFirstLineHeader,
                itemWidth
            )
        }
        DelayedItemHeader(
            kitchenTicket = kitchenTicket,
            settings = settings,
            settings.ticketCardProperties,
            modifier = Modifier.width(itemWidth)
        )
        // reactivateTicket is passed on unchanged; the subheader decides when to call it.
        DelayedItemSubHeader(
            kitchenTicket = kitchenTicket,
            settings.ticketCardProperties,
            modifier = Modifier.width(itemWidth),
            darkTheme,
            reactivateTicket
        )
        // MoveNoteBlock is always composed and gets moveNote as it is, so it handles a ticket
        // without a note.
        MoveNoteBlock(
            moveNote = kitchenTicket.moveNote,
            settings.ticketCardProperties,
            itemWidth = itemWidth
        )
    }
}

@Composable
fun DelayedDeconstructedCourseCard(
    name: String,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
    darkTheme: Boolean
) {
    // RectangleShape lets course rows sit flush against the cards above and below.
    Card(
        modifier = Modifier.width(itemWidth),
        shape = RectangleShape,
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp
        )
    ) {
        // Height IntrinsicSize.Min fixes the row at the text's height, which lets the colour
        // strip's fillMaxHeight match the text.
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(
                    color = color,
                ), horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leave room for the 12.dp color strip when it is shown
            val textWidth = if (showItemColor) itemWidth - 12.dp else itemWidth

            // DynamicTextColor gets the row colour and a gray picked by the system theme, and
            // hands the text colour to the lambda as it.
            DynamicTextColor(
                backgroundColor = color, if (isSystemInDarkTheme())
                    Color.DarkGray else Color.LightGray
            ) {
                // Line height is the font size plus 6; a fontSize of 20f gives 26.sp lines, so
                // wrapped names have room between lines.
                Text(
                    text = name, modifier = Modifier
                        .padding(start = 3.dp, top = 8.dp, end = 1.dp, bottom = 4.dp)
                        .width(
                            textWidth
                        )
                        .height(IntrinsicSize.Min),
                    fontSize = fontSize.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp,
                    color = it
                )
            }

            // The strip is 12.dp wide and sits at the row's end in itemColor, the same width taken
            // off textWidth.
            if (showItemColor) {
                Surface(modifier = Modifier
                    .width(12.dp)
                    .fillMaxHeight(),
                    color = itemColor) {

            }
            }
        }
    }
}

@Composable
fun DelayedDeconstructedLineItem(
    item: KitchenItem,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    modifier: Modifier,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemColor: Color,
    showItemColor: Boolean,
    fontColor: Color = item.getItemTextColor(darkTheme, writeTheRestOfTheOrderInKitchenTicket),
    itemWidth: Dp,
) {
    // Only the container colour is replaced, with the theme background; the other defaults from
    // cardColors stay.
    val defaultCardColors = CardDefaults.cardColors()
    val cardColors = defaultCardColors.copy(
        containerColor = MaterialTheme.colorScheme.background,
    )
    Card(
        modifier = modifier,
        shape = RectangleShape,
        colors = cardColors,
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp
        )
    ) {
        Column(
            // Negative quantities are highlighted in red
            modifier = if (item.quantity >= 0f) {
                Modifier
                    .width(itemWidth)
                    .height(IntrinsicSize.Min)
            } else {
                Modifier
                    .width(itemWidth)
                    .height(IntrinsicSize.Min)
                    .background(color = colorResource(id = if (darkTheme) R.color.holo_red_dark else R.color.holo_red_light))
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // PLU and correction lines get the full item renderer. A null dataType skips this
            // check and falls to the non-item branch.
            if (item.dataType != null && TransactionItemDataType.pluOrCorrection(item.dataType)) {
                RecallLineItem(
                    item,
                    ticketCardProperties,
                    darkTheme,
                    fontColor,
                    itemColor,
                    showItemColor,
                    itemWidth,
                    writeTheRestOfTheOrderInKitchenTicket,
                )
            } else {
                // A null dataName shows as empty text. Only kp messages get a theme-dependent
                // background; other non-item lines pass null.
                RecallLineNonItem(
                    item.dataName ?: "",
                    fontColor,
                    if (item.dataType != null && TransactionItemDataType.kpMessage(item.dataType)) colorResource(
                        id = if (darkTheme) R.color.kp_message_background_dark else R.color.kp_message_background
                    ) else null,
                    ticketCardProperties,
                    itemWidth,
                )
            }
        }
    }
}

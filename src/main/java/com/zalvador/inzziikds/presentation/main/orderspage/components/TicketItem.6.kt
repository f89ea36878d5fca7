package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus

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

    // Lines with a negative quantity are never clickable and get the red background instead.
    val rowModifier = if (item.quantity >= 0) {
        modifier.clickable {
            // Items that are not yours ignore taps, so only your own lines change status.
            if (item.isYourItem() == false) return@clickable

            // The count sent on is the count after this toggle: with 2 items done, tapping a done
            // item sends 1, tapping an undone one sends 3.
            var qtyOfDoneItems = (getNumberOfDoneItems(items))
            // True only when no item in the list was done before this tap, so it marks the first
            // item to be marked, not the last.
            val yourChangeWillCompleteTheTicketOrder = qtyOfDoneItems == 0
            val itemStatus = if (item.isDone()) { // toggle
                qtyOfDoneItems = qtyOfDoneItems.dec()
                KitchenTicketStatus.Preparing
            } else {
                qtyOfDoneItems = qtyOfDoneItems.inc()
                KitchenTicketStatus.Ready
            }

            changeItemStatus(item.kitchenTicketId, item.sourceLineNumbers(), itemStatus, qtyOfDoneItems)

            // When the first item gets marked, set ticket to Preparing
            val ticketStatusKnownButHasNoItemsInProgress =
                kitchenTicket.status == KitchenTicketStatus.None
                        || kitchenTicket.status == KitchenTicketStatus.Pending
            // The ticket moves to Preparing only from None or Pending, and only on that first
            // marking; later taps leave the ticket status alone.
            if (ticketStatusKnownButHasNoItemsInProgress && yourChangeWillCompleteTheTicketOrder)
                changeTicketStatus(
                    kitchenTicket,
                    false,
                    KitchenTicketStatus.Preparing,
                    openDialog,
                )
        }
    } else {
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
        // A fixed 50dp comes off, plus the 12dp colour strip when shown; with itemWidth 200dp and
        // the strip, the name gets 138dp.
        val w = itemWidth - 50.dp - (if (showItemColor) 12.dp else 0.dp)
        // Other stations' items shrink to 75% only while the rest of the order is written; a size
        // of 20 becomes 15.
        val qty: Float =
            when {
                writeTheRestOfTheOrderInKitchenTicket.not() ->
                    ticketCardProperties.fontSizeItemLine
                item.isYourItem() -> ticketCardProperties.fontSizeItemLine
                else -> ticketCardProperties.fontSizeItemLine
                    .times(0.75f)
            }
        // Your own items get 14dp top padding, others 3dp, and the quantity box and name share it.
        val topPadding = if (item.isYourItem()) 14.dp else 3.dp
        val colorArg =
            if (item.isDone()) {
                // Done items get a grey quantity colour; others get opaque black.
                Color(97, 97, 97, 255)
            } else {
                Color(
                    red = 0,
                    green = 0,
                    blue = 0,
                    alpha = 255
                )
            }
        QtyBox(
            item.guiQty,
            item.isYourItem(),
            item.isDone(),
            qty,
            topPadding,
            darkTheme,
            writeTheRestOfTheOrderInKitchenTicket,
            Color.White,
            colorArg,
        )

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

        if (showItemColor) {
            Surface(color = itemColor,
                modifier = Modifier
                    .width(12.dp)
                    .fillMaxHeight()
            ) {}
        }
    }
}

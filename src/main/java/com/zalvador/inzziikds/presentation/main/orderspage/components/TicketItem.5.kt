package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

/**
 * Draws one ticket entry, either an item with its linked lines or a non-item text line. fontColor
 * defaults from item, which is declared earlier in the parameter list.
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
    // Only PLU and correction lines get the full item layout with linked lines. Every other type,
    // or a null type, falls through to a plain text line.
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
            writeTheRest = writeTheRestOfTheOrderInKitchenTicket,
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min),
            showItemColor = showItemColor,
            openDialog = openDialog,
            changeTicketStatus = changeTicketStatus,
            changeItemStatus = changeItemStatus
        )

        // Linked lines follow their parent line. Entries with no name or no dataType are skipped
        // rather than drawn blank.
        if (!item.linkedKitchenItems.isNullOrEmpty()) {
            item.linkedKitchenItems?.forEach { linkedItem ->
                if (!linkedItem.dataName.isNullOrEmpty() && linkedItem.dataType != null) {
                    // A linked line takes its own name, colour and add-on quantity, but its
                    // yourItem and done flags come from the parent item. A linked line is
                    // therefore struck through or greyed together with its parent.
                    BreakableLinkedItem(
                        itemName = getItemName(linkedItem),
                        qty = if (linkedItem.isAddOn) linkedItem.guiQty else "",
                        yourItem = item.isYourItem,
                        done = item.isDone,
                        writeTheRest = writeTheRestOfTheOrderInKitchenTicket,
                        itemColor = itemColor,
                        linkedColor = getLinkedLineItemColor(
                            linkedItem.dataType,
                            darkTheme,
                            writeTheRestOfTheOrderInKitchenTicket,
                            item.isYourItem
                        ),
                        showItemColor = showItemColor,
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
        // Only kitchen-printer messages get a themed background. Other non-item lines pass null
        // and use the default.
        val localColor =
            if (item.dataType != null && TransactionItemDataType.kpMessage(item.dataType))
                colorResource(id = if (darkTheme) R.color.kp_message_background_dark else R.color.kp_message_background)
            else null
        LineNonItem(
            item.dataName ?: "",
            fontColor = fontColor,
            color = localColor,
            ticketCardProperties, itemWidth
        )
    }
}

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
    // An empty quantity draws no box.
    if (itemQty.isNotEmpty()) {
        Text(
            text = itemQty,
            modifier = Modifier
                .width(50.dp)
                .padding(start = 6.dp, top = qtyBoxTopPadding, end = 3.dp, bottom = 2.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(
                    color = if (writeTheRestOfTheOrderInKitchenTicket && !isYourItem) {
                        if (darkTheme) Color.DarkGray else Color.LightGray
                    } else {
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
        // Reserves the same 50.dp as the quantity box so that names on lines without a quantity
        // stay aligned with lines that have one.
        Spacer(modifier = Modifier.width(50.dp))
    }
}

package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

/**
 * Renders one kitchen item, and its linked items, at a fixed width. fontColor defaults to a color
 * derived from the item, the theme and the rest-of-order flag.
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
            // Only items flagged isYourItem react to a tap. For other items the click does
            // nothing.
            if (item.isYourItem) {
                // The new done count is the current count from items moved by one for this item's
                // toggle. For example, with 2 of 4 done, tapping an undone item sends Ready with
                // 3.
                var newDoneCount = getNumberOfDoneItems(items)
                val newStatus: KitchenTicketStatus
                if (item.isDone) {
                    newDoneCount--
                    newStatus = KitchenTicketStatus.Preparing
                } else {
                    newDoneCount++
                    newStatus = KitchenTicketStatus.Ready
                }
                changeItemStatus(
                    item.kitchenTicketId,
                    item.sourceLineNumbers(),
                    newStatus,
                    newDoneCount
                )
            }
        }
    }

    Column(
        modifier = if (item.quantity >= 0) {
            // Quantities of zero or more are tappable.
            Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .clickable(onClick = onClick)
        } else {
            // A negative quantity gets a red background and no click handler, so it can never
            // change status from here.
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
        // Only PLU or correction lines are drawn as items with linked entries. Every other type,
        // including a null type, falls through to a plain text line.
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
            if (!item.linkedKitchenItems.isNullOrEmpty()) {
                for (linkedItem in item.linkedKitchenItems) {
                    // Linked entries with no name or no data type are skipped.
                    if (!linkedItem.dataName.isNullOrEmpty() && linkedItem.dataType != null) {
                        // Quantity is shown only for add-ons. Done and ownership state come from
                        // the parent item.
                        LinkedItem(
                            getItemName(linkedItem),
                            if (linkedItem.isAddOn) linkedItem.guiQty else "",
                            item.isYourItem,
                            item.isDone,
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
            // Only KP messages get a background. Other lines pass null.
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
            // A missing name is drawn as empty text.
            LineNonItem(item.dataName ?: "", fontColor, backgroundColor, ticketCardProperties, itemWidth)
        }
    }
}

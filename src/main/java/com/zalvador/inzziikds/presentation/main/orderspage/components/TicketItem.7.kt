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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus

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
            // Only items whose own isYourItem flag is set react to clicks; the isYourItem
            // parameter affects only the font size.
            modifier.clickable(
                onClick = {
                    if (item.isYourItem) {
                        // The count is taken before this click, so it still excludes the item's
                        // own change.
                        val numberOfDoneItems = getNumberOfDoneItems(items)
                        // This is true only when no item was done before this click, so the ticket
                        // status check below fires at most on the first completion.
                        val isFirstDoneItem = numberOfDoneItems == 0
                        val targetStatus: KitchenTicketStatus
                        // The new done count moves by one in the click's direction; with 2 items
                        // done, marking another gives 3 and unmarking one gives 1.
                        val updatedDoneItems = if (item.isDone) {
                            targetStatus = KitchenTicketStatus.Preparing
                            numberOfDoneItems - 1
                        } else {
                            targetStatus = KitchenTicketStatus.Ready
                            numberOfDoneItems + 1
                        }

                        // The item update goes out before the ticket update, with the already
                        // adjusted done count.
                        changeItemStatus(
                            item.kitchenTicketId,
                            item.sourceLineNumbers(),
                            targetStatus,
                            updatedDoneItems,
                        )

                        // A ticket moves to Preparing only from None or Pending; later statuses
                        // are left unchanged.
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
            ticketCardProperties.fontSizeLinkedItemLine
        } else {
            // A base size of 20 gives 15 here.
            ticketCardProperties.fontSizeLinkedItemLine * 0.75f
        }
        val qtyBoxBackgroundColor = if (darkTheme) Color.Black else Color.White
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
                // Done items use the same fixed grey as the struck-through name.
                Color(97, 97, 97, 255)
            } else {
                fontColor
            },
        )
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
        if (showDepartmentColor) {
            // Its 12dp width matches the space subtracted from the name width.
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

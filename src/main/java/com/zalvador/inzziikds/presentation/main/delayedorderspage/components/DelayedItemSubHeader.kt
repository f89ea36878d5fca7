/*
 * Renders the sub-header strip of a delayed kitchen ticket card. The strip is a surface tinted by
 * theme and ticket, with the order-type label on the left and an ACTIVATE button on the right.
 * Colors come from the light or dark palette in the card properties, resolved through the shared
 * order-page helpers. The button hands the ticket's id back to the caller through the reactivate
 * callback.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.presentation.components.MyTextButton
import com.zalvador.inzziikds.presentation.main.orderspage.components.getOrderTypeDescriptor
import com.zalvador.inzziikds.presentation.main.orderspage.components.getSubHeaderColor
import com.zalvador.inzziikds.presentation.main.orderspage.components.getSubHeaderFontColor

@Composable
fun DelayedItemSubHeader(
    kitchenTicket: KitchenTicket,
    ticketCardProperties: TicketCardProperties,
    modifier: Modifier,
    darkTheme: Boolean,
    reactivateTicket: (Long) -> Unit,
) {

    val subHeaderColors = if (darkTheme) {
        ticketCardProperties.subHeaderColorsDark
    } else {
        ticketCardProperties.subHeaderColorsLight
    }

    val subHeaderColor = getSubHeaderColor(kitchenTicket, darkTheme, subHeaderColors)
    // Picks the palette inline the same way subHeaderColors does, so the background and font
    // colors both come from one theme's palette.
    val subHeaderFontColor = getSubHeaderFontColor(kitchenTicket, darkTheme,
        if (darkTheme) {ticketCardProperties.subHeaderColorsDark
        } else ticketCardProperties.subHeaderColorsLight)

    Surface(
        modifier = modifier,
        color = subHeaderColor
    ) {
        // IntrinsicSize.Min keeps the row only as tall as its tallest child, the label or the
        // button.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth()
            ,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            val orderTypeDescriptor = getOrderTypeDescriptor(kitchenTicket)

            // weight(1f) gives the label all width the button leaves over, so a long descriptor
            // shrinks instead of pushing the button off the strip.
            Text(
                text = orderTypeDescriptor,
                modifier = Modifier
                    .padding(start = 3.dp)
                    .weight(1f),
                color = subHeaderFontColor,
                fontSize = ticketCardProperties.fontSizeSubHeader.sp,
                fontWeight = FontWeight.ExtraLight
            )

            // The button takes the strip's own colors so it blends into the sub-header, and
            // onClick passes only the ticket id, leaving reactivation to the caller.
            MyTextButton(
                text = "ACTIVATE",
                modifier = Modifier.padding(end = 3.dp),
                buttonColor = subHeaderColor,
                textColor = subHeaderFontColor,
                fontSize = ticketCardProperties.fontSizeSubHeader,
                textAlign = TextAlign.End,
                onClick = {reactivateTicket(kitchenTicket.id)},
            )
        }
    }
}

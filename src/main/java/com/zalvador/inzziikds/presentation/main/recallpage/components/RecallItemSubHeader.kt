/*
 * Draws the sub-header bar of a ticket card on the recall page: a colored strip with the
 * order-type text on the left and a recall button on the right. Background and text colors come
 * from the shared order-page helpers, fed the dark or light palette from TicketCardProperties
 * according to darkTheme. The only output is the changeTicketStatus callback, which runs when the
 * button is tapped.
 */
package com.zalvador.inzziikds.presentation.main.recallpage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.presentation.components.MyTextButton
import com.zalvador.inzziikds.presentation.main.orderspage.components.getOrderTypeDescriptor
import com.zalvador.inzziikds.presentation.main.orderspage.components.getSubHeaderColor
import com.zalvador.inzziikds.presentation.main.orderspage.components.getSubHeaderFontColor

@Composable
fun RecallItemSubHeader(kitchenTicket: KitchenTicket,
                       ticketCardProperties: TicketCardProperties,
                       changeTicketStatus: (KitchenTicket, Boolean, KitchenTicketStatus, MutableState<Boolean>?) -> Unit,
                       modifier: Modifier,
                       darkTheme: Boolean
                       ) {
    // The palette is chosen by darkTheme, and the font color below is chosen with the same
    // expression, so the bar's background and its text always come from one palette.
    val subHeaderColor = getSubHeaderColor(
        kitchenTicket,
        darkTheme,
        if (darkTheme) ticketCardProperties.subHeaderColorsDark else ticketCardProperties.subHeaderColorsLight
    )
    val subHeaderFontColor =
        getSubHeaderFontColor(
            kitchenTicket,
            darkTheme, if (darkTheme) ticketCardProperties.subHeaderColorsDark else ticketCardProperties.subHeaderColorsLight
        )
    Surface(
        modifier = modifier,
        color = subHeaderColor
    ) {
        // IntrinsicSize.Min makes the row only as tall as its children need, and SpaceBetween
        // holds the text at the start and the button at the end.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text whatever width the button leaves, so a long descriptor
            // cannot push the button out of the row.
            Text(
                text = getOrderTypeDescriptor(kitchenTicket),
                modifier = Modifier
                    .padding(start = 3.dp)
                    .weight(1f),
                color = subHeaderFontColor,
                fontSize = ticketCardProperties.fontSizeSubHeader.sp,
                fontWeight = FontWeight.ExtraLight
            )
            // The button takes the bar's own color so it blends in, and its font size is passed
            // without .sp, unlike the Text above.
            MyTextButton(
                text = stringResource(R.string.recall).uppercase(),
                modifier = Modifier
                    .padding(end = 3.dp),
                buttonColor = subHeaderColor,
                textColor = subHeaderFontColor,
                fontSize = ticketCardProperties.fontSizeSubHeader,
                textAlign = TextAlign.End,
                onClick = { changeTicketStatus(kitchenTicket, true, kitchenTicket.status, null) }
            )
        }
    }
}

/*
 * Draws the green header strip of a delayed ticket card. The top row shows the order number. The
 * second row shows the ticket time, formatted by formatDateTimeAsHHMM. Both text sizes come from
 * the card properties and are read as sp. When the ticket has no date, the current local time is
 * shown instead.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.formatDateTimeAsHHMM
import com.zalvador.inzziikds.presentation.main.orderspage.components.getOrderNumber

import kotlin.time.Clock

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

@Composable
fun DelayedItemHeader(kitchenTicket: KitchenTicket,
                      settings: Settings,
                      ticketCardProperties: TicketCardProperties,
                      modifier: Modifier) {

    // A missing ticket date falls back to the current instant in the device's default time zone.
    // This value is recomputed on every recomposition rather than remembered, so it moves forward
    // as the card redraws.
    val time = kitchenTicket.date?:Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

    // The caller's modifier applies only to this outer surface, and its background comes from the
    // green color resource.
    Surface(
        modifier = modifier,
        color = colorResource(R.color.green),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // IntrinsicSize.Min keeps the row only as tall as its content needs.
            Row(
                modifier =
                Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                    .padding(5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the order number all the width left in the row. getOrderNumber
                // builds the label text from the ticket.
                Text(
                    text = getOrderNumber(kitchenTicket),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 5.dp),
                    color = Color.White,
                    fontSize = ticketCardProperties.fontSizeFirstLineHeader.sp,
                    fontWeight = FontWeight.ExtraLight
                )
            }
            // The row's start padding is 10 dp plus the text's own 5 dp, so the time sits 15 dp
            // in. The order number above sits 10 dp in (5 dp plus 5 dp). This row has no top
            // padding, so it sits directly under the first row.
            Row(
                modifier =
                Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 5.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top) {
                // The size is a plain number turned into sp, so it follows the user's font scale.
                Text(
                    formatDateTimeAsHHMM(time),
                    modifier = Modifier.padding(start = 5.dp),
                    color = Color.White,
                    fontSize = ticketCardProperties.fontSizeSecondLineHeader.sp,
                    fontWeight = FontWeight.ExtraLight
                )
            }
        }
    }
}

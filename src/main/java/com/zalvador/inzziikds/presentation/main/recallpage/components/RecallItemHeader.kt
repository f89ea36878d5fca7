/*
 * Draws the green header of a recalled kitchen ticket: a top row with the order number beside a
 * print button, and a second row with the ticket's time as hours and minutes. The caller supplies
 * font sizes through ticketCardProperties and the print action through printTicket. The header
 * itself only decides, from the device's connection type, whether printing is enabled, and hands
 * the ticket to the callback on click.
 */
package com.zalvador.inzziikds.presentation.main.recallpage.components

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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.formatDateTimeAsHHMM
import com.zalvador.inzziikds.presentation.components.MyOutlinedButton2
import com.zalvador.inzziikds.presentation.main.orderspage.components.getOrderNumber

import kotlin.time.Clock

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Holds no state of its own; everything shown is read from the arguments on each recomposition,
 * and the only outward effect is calling printTicket.
 */
@Composable
fun RecallItemHeader(
    kitchenTicket: KitchenTicket,
    settings: Settings,
    ticketCardProperties: TicketCardProperties,
    modifier: Modifier,
    printTicket: (KitchenTicket) -> Unit,
){
    // A ticket without a date falls back to the current system time in the device's default zone,
    // so a time is always shown; the fallback is recomputed whenever this composable recomposes.
    val time = kitchenTicket.date ?: Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    // Any connection type other than None enables the print button; with None the button is passed
    // enabled = false.
    val isPrinterAvailable = settings.deviceConfig.connectionType != ConnectionType.None
    Surface(
        modifier = modifier,
        color = colorResource(R.color.green),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ) {
            // Both children use weight 1f, so the order number and the print button each get half
            // the row width.
            Row (
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                    .padding(start = 5.dp, top = 5.dp, end = 5.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val orderNumber = getOrderNumber(kitchenTicket)
                Text(
                    text = orderNumber,
                    color = Color.White,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 5.dp),
                    fontWeight = FontWeight.ExtraLight,
                    fontSize = ticketCardProperties.fontSizeFirstLineHeader.sp
                )
                // The button label comes from string resources, while text2 below is a fixed
                // literal.
                val printingText = stringResource(R.string.print)
                MyOutlinedButton2(
                    text = printingText,
                    text2 = "Printing",
                    enabled = isPrinterAvailable,
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 6.dp),
                    buttonColor = colorResource(R.color.green),
                    textColor = Color.White,
                    borderColor = Color.White,
                    onClick = { printTicket(kitchenTicket) },
                    icon = {}
                )
            }
            // With the row's 10.dp start padding plus the Text's own 5.dp, the time starts 15.dp
            // from the edge, against 5.dp + 5.dp = 10.dp for the order number above.
            Row (
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 0.dp, end = 5.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ){
                // Formats either the ticket's own date or the current-time fallback from above.
                val localTime = formatDateTimeAsHHMM(time)
                Text(
                    text = "$localTime",
                    color = Color.White,
                    modifier = Modifier.padding(start = 5.dp),
                    fontWeight = FontWeight.ExtraLight,
                    fontSize = ticketCardProperties.fontSizeSecondLineHeader.sp,
                )
            }
        }
    }
}

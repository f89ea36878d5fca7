/*
 * Draws the coloured header of a kitchen ticket card: the order number, an optional print button,
 * a menu trigger that selects the ticket in the view model, the ticket time with a stopwatch and,
 * for online orders, a blinking prepare-before deadline. The header colour comes from
 * getHeaderColor, which compares the ticket's age in seconds with the configured warning and late
 * periods, given in minutes. The age is recomputed from the ticket date on each recomposition. A
 * coroutine also advances it by ten seconds every ten seconds, so the colour can move on without
 * any outside recomposition. A second coroutine flips a visibility flag every two seconds to make
 * the deadline blink.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.formatDateTimeAsHHMM
import com.zalvador.inzziikds.presentation.components.MyOutlinedButton2
import com.zalvador.inzziikds.presentation.main.TicketsViewModel

import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock

@Composable
fun ItemHeader(
    kitchenTicket: KitchenTicket,
    viewModel: TicketsViewModel,
    settings: Settings,
    modifier: Modifier,
    itemWidth: Dp,
    darkTheme: Boolean,
    printTicket: (KitchenTicket) -> Unit = { }
) {
    // A ticket without a date is treated as created at the moment of each recomposition, so its
    // computed age is zero then.
    val date = kitchenTicket.date ?: Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    // This is kept as state so the ticking coroutine below can bump it and trigger recomposition.
    // remember keeps the same holder across recompositions, but the next assignment overwrites its
    // value every time.
    val startTime = remember { mutableLongStateOf(0L) }
    // Elapsed seconds since the ticket date, refreshed on every recomposition
    startTime.longValue = (Clock.System.now() - date.toInstant(TimeZone.currentSystemDefault())).inWholeSeconds

    // Keyed on Unit, this effect starts once when the header enters composition and is cancelled
    // when it leaves. Each pass adds 10 seconds to match the 10-second delay, which keeps the age
    // roughly current between recompositions.
    LaunchedEffect(Unit) {
        while (true) {
            delay(10_000L)
            startTime.longValue += 10
        }
    }

    // The effect below flips this every 2 seconds, and it drives the blinking of the
    // prepare-before row.
    var estimatedDeliveryVisible by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        while (true) {
            delay(2_000L)
            estimatedDeliveryVisible = !estimatedDeliveryVisible
        }
    }

    // This is an empty string when there is no estimated delivery time, and that hides the
    // prepare-before row further down.
    val estimatedTime = kitchenTicket.estimatedDeliveryDateTime?.let { formatDateTimeAsHHMM(it) } ?: ""

    // Tickets for moved items always get a black header, whatever their age.
    val headerColor = if (kitchenTicket.isItemsMovedTicket) {
        Color.Black
    } else {
        // When done tickets stay on screen and this one is waiting to be taken, Long.MIN_VALUE is
        // passed. That value is below any threshold, so the header stays in the first colour
        // however old the ticket is.
        getHeaderColor(
            if (settings.deviceConfig.keepDoneTicketsOnScreen && kitchenTicket.isWaitingToBeTaken()) Long.MIN_VALUE else startTime.longValue,
            settings.deviceConfig.warningPeriod,
            settings.deviceConfig.latePeriod,
            darkTheme
        )
    }
    // This is true for any connection type except None, and it is handed to the print button.
    val connected = settings.deviceConfig.connectionType != ConnectionType.None

    Surface(
        modifier = modifier,
        color = headerColor
    ) {
        Column (
            modifier = Modifier.width(itemWidth),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // Moved-items tickets get an extra band above the number row, sized with the
            // first-line header font.
            if (kitchenTicket.isItemsMovedTicket) {
                ItemsMovedBand(settings.ticketCardProperties.fontSizeFirstLineHeader, itemWidth)
            }
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                    .padding(start = 3.dp, end = 3.dp, top = 5.dp, bottom = 5.dp)
            ) {
                // The row is split by weight: the number gets 1, the print button 1 when shown,
                // and the dots 0.5. So the number takes 40% of the row with the button and two
                // thirds without it.
                val ticketNumber = getOrderNumber(kitchenTicket)
                Text(
                    text = ticketNumber,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 5.dp),
                    color = Color.White,
                    fontSize = settings.ticketCardProperties.fontSizeFirstLineHeader.sp,
                    fontWeight = FontWeight.ExtraLight
                )

                // The print button appears only when the device config enables it. Its click hands
                // this ticket to printTicket, whose default does nothing.
                if (settings.deviceConfig.printButtonOnTicketCard)
                    MyOutlinedButton2(
                        stringResource(R.string.print),
                        "Printing",
                        connected,
                        Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        headerColor,
                        Color.White,
                        Color.White,
                        20,
                        onClick = {
                            printTicket(kitchenTicket)
                        },
                        icon = ItemHeaderComposables.PrintTintedIcon
                    )

                // Tapping the dots marks this ticket as selected in the view model.
                Text(
                    text = "...",
                    modifier = Modifier
                        .padding(end = 3.dp)
                        .weight(0.5f)
                        .clickable(onClick = {
                            viewModel.setSelectedTicket(kitchenTicket)
                        }),
                    color = Color.White,
                    fontSize = settings.ticketCardProperties.fontSizeFirstLineHeader.sp,
                    fontWeight = FontWeight.ExtraLight,
                    textAlign = TextAlign.End,
                )
            }


            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                    .padding(start = 3.dp, end = 3.dp, top = 0.dp, bottom = 5.dp)
            ) {
                // Shows the ticket time, or the now-fallback when the ticket has no date, as hours
                // and minutes.
                Text(
                    text = formatDateTimeAsHHMM(date),
                    modifier = Modifier
                        .padding(start = 5.dp),
                    color = Color.White,
                    fontSize = settings.ticketCardProperties.fontSizeSecondLineHeader.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                StopwatchScreen(date, settings.ticketCardProperties)
            }

            // This row appears only for online orders, meaning a nonzero onlineOrderNumber, that
            // also have an estimated delivery time.
            if (kitchenTicket.onlineOrderNumber != 0 && estimatedTime.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .height(IntrinsicSize.Min)
                        .width(itemWidth)
                        .padding(start = 10.dp, end = 5.dp, top = 0.dp, bottom = 5.dp),
                ) {
                    val prepareBefore = stringResource(R.string.prepare_before)
                    // When hidden, the label keeps its place by turning transparent, while the
                    // time Text is removed outright.
                    Text(
                        text = prepareBefore,
                        modifier = Modifier
                            .padding(start = 3.dp, end = 1.dp, top = 3.dp, bottom = 0.dp)
                            .weight(2f),
                        color = if (estimatedDeliveryVisible) Color.White else Color.Transparent,
                        fontSize = settings.ticketCardProperties.fontSizeSubHeader.sp,
                        fontWeight = FontWeight.Light,
                    )
                    if (estimatedDeliveryVisible) {
                        Text(
                            text = estimatedTime,
                            modifier = Modifier
                                .padding(start = 1.dp, end = 3.dp, top = 3.dp, bottom = 0.dp)
                                .weight(1f),
                            color = Color.White,
                            fontSize = settings.ticketCardProperties.fontSizeSubHeader.sp,
                            textAlign = TextAlign.End
                        )
                    }
                }
            }
        }
    }
}

// Green before the warning period, orange before the late period, red afterwards
@Composable
fun getHeaderColor(waiting: Long, warningPeriodMin: Int, latePeriodMin: Int, darkTheme: Boolean): Color {
    // The thresholds are minutes converted to seconds. With warningPeriodMin 5 and latePeriodMin
    // 10, an age of 299 s gets the first colour, 300 to 599 s the second, and 600 s or more the
    // third.
    when {
        waiting < warningPeriodMin * 60 -> {
            return if (darkTheme) Color(5, 48, 5)
            else Color(5, 48, 5)
        }
        // From this band on, the dark theme gets a darker shade than the light theme.
        waiting < latePeriodMin * 60 -> {
            return if (darkTheme) Color(156, 87, 19)
            else Color(236, 132, 29)
        }
        else -> {
            return if (darkTheme) Color(140, 26, 26)
            else Color(229, 43, 43)
        }
    }
}

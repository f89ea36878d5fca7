/*
 * Renders one kitchen display ticket as a card. The card has a coloured header, a subheader, an
 * optional online-order comment and the ticket lines. TicketCard stacks ItemHeader, ItemSubHeader,
 * DepartmentItem and TicketCardLines and passes each of them the same Settings, itemWidth and
 * darkTheme. The header colour depends on how many seconds have passed since the ticket date,
 * compared with warning and late periods given in minutes. The subheader colour and label depend
 * on the delivery type, split on whether onlineOrderNumber is zero. Status changes and printing
 * happen through callbacks from the caller, which also owns the openDialog state passed through to
 * the status callback.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.DeliveryType
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.formatDateTimeAsHHMM
import com.zalvador.inzziikds.presentation.components.MyOutlinedButton2
import com.zalvador.inzziikds.presentation.components.MyTextButton
import com.zalvador.inzziikds.presentation.main.DepartmentItem
import com.zalvador.inzziikds.presentation.main.StopwatchScreen

import kotlinx.coroutines.delay
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

@Composable fun TicketCard(
    kitchenTicket: KitchenTicket,
    settings: Settings,
    darkTheme: Boolean,
    itemWidth: Dp,
    modifier: Modifier,
    openDialog: MutableState<Boolean>,
    changeTicketStatus: (kitchenTicket: KitchenTicket, all: Boolean, status: KitchenTicketStatus, openDialog: MutableState<Boolean>?) -> (Unit),
    printTicket: (kitchenTicket: KitchenTicket) -> (Unit),
) {
    // The expand toggle and its animated angle live at card level, so TicketCardLines gets one
    // shared state for all its lines; the angle animates towards 180 when expanded and back to 0
    // when collapsed.
    var expanded = remember { mutableStateOf(false) }
    val rotation: State<Float> = animateFloatAsState(
        targetValue = if (expanded.value) 180f else 0f,
        label = "animate"
    )

    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.background
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 9.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
            ItemHeader(
                kitchenTicket,
                settings,
                Modifier.fillMaxWidth(),
                itemWidth,
                darkTheme,
                printTicket
            )

            ItemSubHeader(
                kitchenTicket,
                settings.ticketCardProperties,
                openDialog,
                changeTicketStatus,
                Modifier.fillMaxWidth(),
                itemWidth,
                darkTheme
            )

            // The comment row appears only for online orders (nonzero onlineOrderNumber) whose
            // comment is non-empty, and it uses the department-line font size from the card
            // properties.
            if (kitchenTicket.onlineOrderNumber != 0) {
                if (kitchenTicket.onlineOrderComment.isNotEmpty()) {
                    DepartmentItem(
                        kitchenTicket.onlineOrderComment,
                        Color.Blue,
                        settings.ticketCardProperties.fontSizeDepartmentLine,
                        itemWidth
                    )
                }
            }

            // A null or empty line list skips the FlowColumn entirely; the horizontal scroll lets
            // line columns wider than the card be scrolled sideways.
            if(!kitchenTicket.lines.isNullOrEmpty()) {
                FlowColumn(
                    modifier = Modifier.horizontalScroll(rememberScrollState())
                ) {
                    TicketCardLines(
                        kitchenTicket,
                        settings,
                        itemWidth,
                        darkTheme,
                        rotation,
                        expanded
                    )
                }
            }
            // Keeps a fixed gap under the last line, or under the header block when there are no
            // lines.
            Spacer(Modifier.height(10.dp))
        }
    }
}

/**
 * Draws the coloured top band: the order number with either a print button or a placeholder, then
 * the start time and a stopwatch, and for online orders with an estimated time a blinking
 * prepare-before row; printTicket defaults to a no-op.
 */
@Composable
fun ItemHeader(
    kitchenTicket: KitchenTicket,
    settings: Settings,
    modifier: Modifier,
    itemWidth: Dp,
    darkTheme: Boolean,
    printTicket: (kitchenTicket: KitchenTicket) -> (Unit) = {}
) {
    // A null ticket date falls back to the current local time, so the elapsed time starts at zero
    // and the header begins in the first colour band.
    val time = kitchenTicket.date ?: Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    val timeInMillis = remember { mutableLongStateOf(0L) }
    // Holds whole seconds, recomputed from the clock on every recomposition; for example, a date
    // of 09:00 read at 09:07:30 gives 450.
    timeInMillis.longValue =
        (Clock.System.now() - time.toInstant(TimeZone.currentSystemDefault()))
            .inWholeSeconds

    // Keyed on Unit, so it starts once when the header enters composition and is cancelled when it
    // leaves; the first tick comes after 10 s. Each write triggers a recomposition, where the line
    // above overwrites the value from the clock, so the header colour is re-evaluated at least
    // every 10 s.
    LaunchedEffect(Unit) {
        delay(10000)
        while (true) {
            timeInMillis.longValue += 10 // add the 10 seconds that have passed
            delay(10000)
        }
    }

    // An empty string stands for no estimated delivery time and hides the prepare-before row
    // below.
    val estimatedDeliveryDateTimeAsString = kitchenTicket.estimatedDeliveryDateTime?.let { formatDateTimeAsHHMM(it) } ?: ""
    val estimatedDeliveryDateTimeVisible = remember { mutableStateOf(true) }
    // Blink the estimated delivery time every two seconds
    LaunchedEffect(Unit) {
        while (true) {
            // Flips after each 2 s delay, so the time is shown for 2 s and hidden for 2 s.
            delay(2000)
            estimatedDeliveryDateTimeVisible.value = !estimatedDeliveryDateTimeVisible.value
        }
    }

    // Uses the elapsed seconds and the configured warning and late periods; the same colour also
    // fills the print button so it blends into the band.
    val headerColor = getHeaderColor(
        timeInMillis.longValue,
        settings.deviceConfig.warningPeriod,
        settings.deviceConfig.latePeriod,
        darkTheme
    )

    // Without a configured connection type the print button is still drawn when enabled in
    // settings, but it is disabled rather than hidden.
    val printButtonEnabled = settings.deviceConfig.connectionType != ConnectionType.None

    Surface(modifier = modifier, color = headerColor) {
        Column(modifier = Modifier.width(itemWidth), verticalArrangement = Arrangement.SpaceEvenly) {
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                    .padding(start = 3.dp, top = 5.dp, end = 3.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = getOrderNumber(kitchenTicket),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 5.dp),
                    color = Color.White,
                    fontSize = settings.ticketCardProperties.fontSizeFirstLineHeader.sp,
                    fontWeight = FontWeight.ExtraLight,
                )
                // This device setting chooses between the print button and a "..." placeholder
                // whose click handler does nothing.
                if(settings.deviceConfig.printButtonOnTicketCard) {
                    MyOutlinedButton2(
                        text = stringResource(id = R.string.print),
                        text2 = "Printing",
                        enabled = printButtonEnabled,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        buttonColor = headerColor,
                        textColor = Color.White,
                        borderColor = Color.White,
                        fontSize = 20,
                        onClick = {
                            printTicket(kitchenTicket)
                        }
                    ) { tint ->
                        Icon(
                            imageVector = Icons.Filled.Print,
                            contentDescription = null,
                            tint = tint
                        )
                    }
                }
                else {
                    Text(
                        modifier = Modifier
                            .padding(end = 3.dp)
                            .clickable {},
                        text = "...",
                        color = Color.White,
                        fontSize = settings.ticketCardProperties.fontSizeFirstLineHeader.sp,
                        fontWeight = FontWeight.ExtraLight,
                        textAlign = TextAlign.End
                    )
                }
            }
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                    .padding(start = 3.dp, top = 0.dp, end = 3.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Shows the ticket start time as HH:MM, and StopwatchScreen gets the same start
                // time for its running display.
                Text(
                    modifier = Modifier.padding(start = 5.dp),
                    text = formatDateTimeAsHHMM(time),
                    color =Color.White,
                    fontSize = settings.ticketCardProperties.fontSizeSecondLineHeader.sp,
                    fontWeight = FontWeight.ExtraLight,
                )
                StopwatchScreen(startTime = time, ticketCardProperties = settings.ticketCardProperties)
            }
            // Shown only for online orders that have an estimated delivery time.
            if (kitchenTicket.onlineOrderNumber != 0 && estimatedDeliveryDateTimeAsString.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .height(IntrinsicSize.Min)
                            .width(itemWidth)
                            .padding(start = 10.dp, top = 0.dp, end = 5.dp, bottom = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // When hidden, the label stays in the layout with a transparent colour
                        // while the time text is removed; the weights split the row 2:1 between
                        // label and time.
                        Text(
                            modifier = Modifier
                                .padding(start = 3.dp, top = 3.dp, end = 1.dp)
                                .weight(2f),
                            text = stringResource(id = R.string.prepare_before),
                            color = if (estimatedDeliveryDateTimeVisible.value) Color.White else Color.Transparent,
                            fontSize = settings.ticketCardProperties.fontSizeSubHeader.sp,
                            fontWeight = FontWeight.Light,
                        )
                        if (estimatedDeliveryDateTimeVisible.value) {
                            Text(
                                modifier = Modifier
                                    .padding(start = 1.dp, top = 3.dp, end = 3.dp)
                                    .weight(1f),
                                text = estimatedDeliveryDateTimeAsString,
                                color = Color.White,
                                textAlign = TextAlign.End,
                                fontSize = settings.ticketCardProperties.fontSizeSubHeader.sp
                            )
                        }
                    }
                }
        }
    }
}

/**
 * Draws the order-type label and a button that asks the caller to act on the ticket's current
 * status; openDialog may be null and is forwarded as is.
 */
@Composable
fun ItemSubHeader(
    kitchenTicket: KitchenTicket,
    ticketCardProperties: TicketCardProperties,
    openDialog: MutableState<Boolean> ?= null,
    changeTicketStatus: (kitchenTicket: KitchenTicket, all: Boolean, status: KitchenTicketStatus, openDialog: MutableState<Boolean>?) -> (Unit),
    modifier: Modifier,
    itemWidth: Dp,
    darkTheme: Boolean
) {
    // Guards against repeated taps: once cleared, further clicks are ignored until the effect
    // below restores it.
    val enabledButton = remember { mutableStateOf(true) }
    val subHeaderColor = getSubHeaderColor(kitchenTicket, darkTheme)

    // Keyed on the flag, so it restarts on each change; after a tap on a Preparing ticket it waits
    // 9 s, then re-enables. When the flag becomes true again the effect reruns and does nothing.
    LaunchedEffect(enabledButton.value) {
        if(!enabledButton.value) {
            delay(9000)
            enabledButton.value = true
        }
    }
    Surface(modifier = modifier, color = subHeaderColor) {
        Column(modifier =Modifier) {
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .width(itemWidth),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = getOrderTypeDescriptor(kitchenTicket),
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .weight(1f),
                    color = if (darkTheme) Color.White else Color.Black,
                    fontSize = ticketCardProperties.fontSizeSubHeader.sp,
                    fontWeight = FontWeight.ExtraLight,
                )
                // The label is the uppercase action for the current status, as given by
                // getButtonText.
                MyTextButton(
                    modifier = Modifier.padding(end = 3.dp),
                    text = getButtonText(kitchenTicket.status).uppercase(),
                    buttonColor = subHeaderColor,
                    textColor = if (darkTheme) Color.White else Color.Black,
                    fontSize = ticketCardProperties.fontSizeSubHeader,
                    onClick = {
                        if (!enabledButton.value) return@MyTextButton
                        if (kitchenTicket.status == KitchenTicketStatus.Preparing) {
                            // Only a tap on a Preparing ticket starts the 9 s lockout; taps in
                            // other statuses pass straight through to the callback.
                            enabledButton.value = false
                        }
                        changeTicketStatus(kitchenTicket, false, kitchenTicket.status, openDialog)
                    },
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

/**
 * Maps the current status to the action the button offers: Pending or None give start, Preparing
 * gives done, Ready gives taken, Taken gives recall, and any other status shows "-".
 */
@Composable
fun getButtonText(status: KitchenTicketStatus) : String {
    return when (status) {
        KitchenTicketStatus.Pending, KitchenTicketStatus.None -> {
            stringResource(id = R.string.start)
        }

        KitchenTicketStatus.Preparing -> {
            stringResource(id = R.string.done)
        }

        KitchenTicketStatus.Ready -> {
            stringResource(id = R.string.taken)
        }

        KitchenTicketStatus.Taken -> {
            stringResource(id = R.string.recall)
        }
        else -> "-"
    }
}

/**
 * A non-empty holdBatchId wins over everything else. For in-store tickets (onlineOrderNumber 0)
 * the number shown depends on the delivery type; for example, a Table ticket with pbNumber 12
 * gives "#12", and an unlisted type gives an empty string. Online tickets always show the online
 * number, whatever their type.
 */
@Composable
fun getOrderNumber(kitchenTicket: KitchenTicket): String =
    if (kitchenTicket.holdBatchId.isNotEmpty()) {
        "Batch #${kitchenTicket.holdBatchId}"
    } else if (kitchenTicket.onlineOrderNumber == 0) {
        when (kitchenTicket.deliveryType) {
            DeliveryType.EatIn -> "#${kitchenTicket.fastFoodNumber}"
            DeliveryType.Takeaway -> "#${kitchenTicket.fastFoodNumber}"
            DeliveryType.Table -> "#${kitchenTicket.pbNumber}"
            DeliveryType.DirectSale -> "#${kitchenTicket.receiptNumber}"
            else -> ""
        }
    }
    else {
        when(kitchenTicket.deliveryType) {
            DeliveryType.EatIn -> "#${kitchenTicket.onlineOrderNumber}"
            DeliveryType.Takeaway -> "#${kitchenTicket.onlineOrderNumber}"
            DeliveryType.Deliver -> "#${kitchenTicket.onlineOrderNumber}"
            DeliveryType.Pickup -> "#${kitchenTicket.onlineOrderNumber}"
            else -> "#${kitchenTicket.onlineOrderNumber}"
        }
    }

/**
 * Compares elapsed seconds with periods converted from minutes to seconds. With warning 5 and late
 * 10: 250 s is green (below 300), 450 s is orange, and 600 s is red, because the checks are
 * strictly less-than. Each band has a darker variant for the dark theme; all colours are fully
 * opaque.
 */
@Composable
fun getHeaderColor(
    timeInMillis: Long,
    warningPeriodInMin: Int,
    latePeriodInMin: Int,
    darkTheme: Boolean
): Color {
    return if (timeInMillis < warningPeriodInMin * 60) {
        if(darkTheme)
            Color(39, 109, 20, 255)
        else
        Color(74, 174, 32, 255)
    } else if (timeInMillis < latePeriodInMin * 60) {
        if (darkTheme)
            Color(156, 87, 19, 255)
        else
            Color(236, 132, 29, 255)
    } else {
        if (darkTheme)
            Color(140, 26, 26, 255)
        else
            Color(229, 43, 43, 255)
    }
}

@Composable
fun getSubHeaderColor(kitchenTicket: KitchenTicket, darkTheme: Boolean): Color {
    // In-store tickets have colours for the four listed delivery types; any other type falls back
    // to the eat-in colours.
    return if (kitchenTicket.onlineOrderNumber == 0) {
            when (kitchenTicket.deliveryType) {
                DeliveryType.DirectSale -> if (darkTheme) R.color.header_direct_sale_dark else R.color.header_direct_sale
                DeliveryType.EatIn -> if (darkTheme) R.color.header_eat_in_dark else R.color.header_eat_in
                DeliveryType.Takeaway -> if (darkTheme) R.color.header_takeaway_dark else R.color.header_takeaway
                DeliveryType.Table -> if (darkTheme) R.color.header_table_dark else R.color.header_table
                else -> if (darkTheme) R.color.header_eat_in_dark else R.color.header_eat_in
            }
        } else {
            // Online tickets have colours for eat-in, take-away, delivery and pick-up; any other
            // type also falls back to the eat-in colours. Both branches only pick a resource id,
            // which is resolved once by colorResource at the end.
            when (kitchenTicket.deliveryType) {
                    DeliveryType.EatIn -> if (darkTheme) R.color.header_eat_in_dark else R.color.header_eat_in
                    DeliveryType.Takeaway -> if (darkTheme) R.color.header_takeaway_dark else R.color.header_takeaway
                    DeliveryType.Deliver -> if (darkTheme) R.color.header_delivery_dark else R.color.header_delivery
                    DeliveryType.Pickup -> if (darkTheme) R.color.header_pickup_dark else R.color.header_pickup
                    else -> if (darkTheme) R.color.header_eat_in_dark else R.color.header_eat_in
                }
        }.let { colorResource(id = it) }
}

/**
 * Returns fixed English text, not string resources. An in-store ticket of an unlisted type gives
 * an empty label. An online ticket of an unlisted type reads as an online eat-in, while an online
 * EatIn ticket gives plain "Eat In".
 */
@Composable
fun getOrderTypeDescriptor(kitchenTicket: KitchenTicket): String {
    return if (kitchenTicket.onlineOrderNumber == 0) {
            when (kitchenTicket.deliveryType) {
                DeliveryType.DirectSale -> "Over the counter"
                DeliveryType.EatIn -> "Eat In"
                DeliveryType.Takeaway -> "Take-away"
                DeliveryType.Table -> "Table Order"
                else -> ""
            }
        } else {
            when(kitchenTicket.deliveryType) {
                DeliveryType.EatIn -> "Eat In"
                DeliveryType.Takeaway -> "Online Order - Take-away"
                DeliveryType.Deliver -> "Online Order - Delivery"
                DeliveryType.Pickup -> "Online Order - Pick Up"
                else -> "Online Order - Eat In"
            }
        }
}

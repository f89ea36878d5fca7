package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

@Composable
fun LineNonItem(
    itemName: String = "",
    fontColor: Color,
    backgroundColor: Color? = null,
    ticketCardProperties: TicketCardProperties,
    itemWidth: Dp
) {
    // With a background the row spans the full width so the colour fills the card; without one it
    // keeps the given item width.
    val modifier = if (backgroundColor != null) Modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Min)
        .background(backgroundColor) else Modifier
        .width(itemWidth)
        .height(IntrinsicSize.Min)

    Row(
        modifier,
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // The name gets whatever the 50dp left column leaves, e.g. 300dp gives 250dp.
        val nameItemWidth = itemWidth - 50.dp
        // This empty text only reserves the 50dp left column, so the name starts after it.
        Text(
            text = "",
            modifier = Modifier
                .width(50.dp)
                .padding(
                    start = 6.dp,
                    top = 14.dp,
                    end = 3.dp,
                    bottom = 2.dp
                )
        )
        // Line height is the font size plus 6, e.g. 14 gives 20sp.
        Text(
            text = itemName,
            color = fontColor,
            fontSize = ticketCardProperties.fontSizeItemLine.sp,
            fontWeight = FontWeight.Light,
            lineHeight = (ticketCardProperties.fontSizeItemLine + 6).sp,
            modifier = Modifier
                .padding(
                    start = 3.dp,
                    top = 14.dp,
                    end = 1.dp,
                    bottom = 2.dp
                )
                .width(nameItemWidth)
                .height(IntrinsicSize.Min)
        )
    }
}

@Composable
fun getLinkedLineItemColor(
    itemLineType: TransactionItemDataType,
    darkTheme: Boolean,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    isYourItem: Boolean
): Color {
    // Lines of other stations are greyed out when the whole order is written on the ticket
    return if (writeTheRestOfTheOrderInKitchenTicket && !isYourItem) {
        // The grey overrides the type colour for lines that are not this station's.
        Color(97, 97, 97, 255)
    } else {
        when (itemLineType) {
            // Plu lines use the supplement colour in both themes.
            TransactionItemDataType.Plu -> {
                colorResource(id = R.color.supplement)
            }

            TransactionItemDataType.Addon -> {
                if (darkTheme) colorResource(id = R.color.supplement_dark) else colorResource(
                    id = R.color.supplement
                )
            }

            TransactionItemDataType.Modifier -> {
                if (darkTheme) colorResource(id = R.color.modifier_dark) else colorResource(
                    id = R.color.modifier
                )
            }

            TransactionItemDataType.Ingredient -> {
                // Ingredient lines are red in both themes.
                Color.Red
            }

            TransactionItemDataType.KpMessage -> {
                if (darkTheme) colorResource(id = R.color.kp_message_dark) else colorResource(
                    id = R.color.kp_message
                )
            }

            else -> {
                // Any other line type is black in both themes.
                Color.Black
            }
        }
    }
}

// Formats a number of seconds as HH:MM:SS
fun Long.formatTime(): String {
    // Hours do not wrap at 24, so 90000 gives 25:00:00.
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val remainingSeconds = this % 60
    // 3725 seconds gives 01:02:05.
    return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
}

@Composable
fun TimerText(time: Long, ticketCardProperties: TicketCardProperties) {
    Text(
        text = time.formatTime(),
        color = Color.White,
        fontSize = ticketCardProperties.fontSizeSecondLineHeader.sp,
        fontWeight = FontWeight.ExtraLight
    )
}

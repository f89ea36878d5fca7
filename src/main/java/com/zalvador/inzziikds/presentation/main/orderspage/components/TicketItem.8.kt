package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType

@Composable
fun LineItem(
    item: KitchenItem,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    fontColor: Color,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
    writeTheRestOfTheOrderInKitchenTicket: Boolean
) {

    // IntrinsicSize.Min gives the row a fixed height, so the colour strip's fillMaxHeight matches
    // the tallest child.
    Row(
        modifier = Modifier
            .width(itemWidth)
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // Example: itemWidth 300dp with the colour strip shown gives 300 - 50 - 12 = 238dp for the
        // name.
        val adjustedWidth =
            (itemWidth - 50.dp) - if (showItemColor) 12.dp else 0.dp


        // When the rest of the order is written too, other stations' items shrink to 75%, e.g. 20
        // becomes 15.
        val dynamicFont = if (!writeTheRestOfTheOrderInKitchenTicket) {
            ticketCardProperties.fontSizeItemLine
        } else {
            if (item.isYourItem) ticketCardProperties.fontSizeItemLine else ticketCardProperties.fontSizeItemLine * 0.75f
        }

        // The same top padding goes to the QtyBox and the name so both start on the same baseline.
        val qtyTopPadding = if (item.isYourItem) 14.dp else 3.dp
        QtyBox(
            qty = item.guiQty,
            isYourItem = item.isYourItem,
            isDone = item.isDone,
            fontSize = dynamicFont,
            qtyTopPadding = qtyTopPadding,
            darkTheme = darkTheme,
            writeRestOfTheOrder = writeTheRestOfTheOrderInKitchenTicket,
            qtyBackgroundColor = Color.White,
            qtyFontColor = if (item.isDone) Color(97, 97, 97) else Color.Black
        )

        Text(
            text = getItemName(item),
            modifier = Modifier
                .padding(start = 3.dp, top = qtyTopPadding, end = 1.dp, bottom = 2.dp)
                .width(adjustedWidth)
                .height(IntrinsicSize.Min),
            color = fontColor,
            fontSize = dynamicFont.sp,
            textDecoration = if (item.isDone) TextDecoration.LineThrough else null,
            fontWeight = FontWeight.Light,
            lineHeight = (ticketCardProperties.fontSizeItemLine + 6).sp,
        )

        if (showItemColor) {
            // The empty Surface only paints the 12dp colour strip.
            Surface(modifier = Modifier
                .width(12.dp)
                .fillMaxHeight(), color = itemColor) {

            }
        }
    }
}

fun getItemName(item: KitchenItem): String {
    // Only the first selected variation is shown, in brackets before the name. A null name becomes
    // an empty string.
    return if (item.dataType != null && TransactionItemDataType.pluOrAddOn(item.dataType)) {
        if (item.selectedVariationNames.isNullOrEmpty()) {
            item.dataName ?: ""
        } else {
            "[ ${item.selectedVariationNames?.get(0)} ] ${item.dataName ?: ""}"
        }
    } else {
        item.dataName ?: ""
    }
}

@Composable
fun AutoResizedText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    color: Color = style.color,
) {
    // Remembered without a key, so the shrunk style and the drawn flag carry over when the text
    // changes.
    var textStyle by remember { mutableStateOf(style) }
    var shouldDraw by remember { mutableStateOf(false) }
    val defaultFontSize: TextUnit = MaterialTheme.typography.bodyMedium.fontSize

    // Frames are hidden until the text fits, so the oversized passes never show.
    val adjustedModifier = modifier.drawWithContent {
        // Content is drawn only once the text fits.
        if (shouldDraw) drawContent()
    }

    Text(
        text = text,
        modifier = adjustedModifier,
        style = textStyle,
        color = color,
        textAlign = textAlign,
        onTextLayout = { result ->
            if ((result.hasVisualOverflow || result.lineCount > 1) && shouldDraw.not()) {


                // Changing textStyle triggers another layout, so this repeats until the text fits
                // on one line.
                try {

                    textStyle = textStyle.copy(
                        fontSize = when (style.fontSize) {
                            defaultFontSize -> {
                                // Example: default 14, lineHeight 20, 2 lines, height 40 gives 14
                                // * 8 / 28 = 4sp.
                                defaultFontSize *
                                        (style.lineHeight.value + result.lineCount * defaultFontSize.value -
                                                result.size.height) / (defaultFontSize.value * result.lineCount)
                            }

                            else -> {
                                defaultFontSize *
                                        (style.lineHeight.value + result.lineCount * defaultFontSize.value - result.size.height) / (result.lineCount * defaultFontSize.value)
                            }
                        }
                    )


                } catch (e: Exception) {
                    // If the calculation throws, the size drops by 10% and the next layout tries
                    // again.
                    textStyle = textStyle.copy(
                        fontSize = textStyle.fontSize * 0.9f
                    )
                }
            } else {
                shouldDraw = true
            }
        }
    )
}

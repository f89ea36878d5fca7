/*
 * Draws the rows of a delayed-orders ticket card in Jetpack Compose: course header strips,
 * clickable special headers, and one block per kitchen item with its linked items stacked under
 * it. DelayedTicketItem chooses per item between a LineItem followed by LinkedItem rows (PLU or
 * correction types) and a single LineNonItem. getLinkedLineItemColor sets each linked row's text
 * color from its data type, the theme and the rest-of-order flag. DynamicTextColor passes a
 * contrast-chosen text color into its content lambda, and DelayedCourseItem uses it for its header
 * text. formatTime and TimerText turn a count of seconds into an hh:mm:ss label.
 */
package com.zalvador.inzziikds.presentation.main.delayedorderspage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.presentation.main.orderspage.components.LineItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.LineNonItem
import com.zalvador.inzziikds.presentation.main.orderspage.components.LinkedItem
import com.zalvador.inzziikds.utils.ContrastHelper

/**
 * Draws one colored header strip with the name centered in it. When showItemColor is true, a 12 dp
 * stripe of itemColor sits after the text, and the text is narrowed by the same amount so both fit
 * inside itemWidth.
 */
@Composable
fun DelayedCourseItem(
    name: String,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp,
) {
    Column(
        modifier =
            Modifier
                .width(itemWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .width(itemWidth)
                    .height(IntrinsicSize.Min)
                    .background(color),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Reserves room for the stripe. For example, itemWidth 200.dp with showItemColor gives
            // 188.dp of text width next to the 12.dp stripe, while 200.dp without it keeps the
            // full 200.dp.
            val itemTextWidth = itemWidth - (if (showItemColor) 12.dp else 0.dp)

            // The text color comes from ContrastHelper using the strip color and a theme-dependent
            // underlying grey, so the header text adapts to whatever course color is passed in.
            DynamicTextColor(
                backgroundColor = color,
                underlyingColor =
                    if (isSystemInDarkTheme()) {
                        Color.DarkGray
                    } else {
                        Color.LightGray
                    },
            ) { textColor ->
                Text(
                    modifier =
                        Modifier
                            .padding(start = 3.dp, top = 8.dp, end = 1.dp, bottom = 4.dp)
                            .width(itemTextWidth)
                            .height(IntrinsicSize.Min),
                    text = name,
                    color = textColor,
                    fontSize = fontSize.sp,
                    lineHeight = (fontSize + 6).sp,
                    textAlign = TextAlign.Center,
                )
            }

            // fillMaxHeight works here because the row's height is IntrinsicSize.Min, which makes
            // the stripe exactly as tall as the wrapped text beside it.
            if (showItemColor) {
                Surface(
                    modifier =
                        Modifier
                            .width(12.dp)
                            .fillMaxHeight(),
                    color = itemColor,
                ) {
                }
            }
        }
    }
}

/**
 * Draws a header strip with fixed white text and a 72 dp icon button rotated by rotationState,
 * followed by a white divider. Both the whole column and the button are wired to the same onClick.
 */
@Composable
fun DelayedSpecialItem(
    text1: String,
    color: Color,
    fontSize: Float,
    itemWidth: Dp,
    rotationState: Float = 0f,
    onClick: () -> Unit = {},
) {
    Column(
        modifier =
            Modifier
                .width(itemWidth)
                .clickable(onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .width(itemWidth)
                    .height(IntrinsicSize.Min)
                    .background(color),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The font is 2 sp larger than the given size, with 6 sp of extra line height. For
            // example, fontSize 14 gives 16 sp text on 22 sp lines.
            Text(
                text = text1,
                color = Color.White,
                fontSize = (fontSize + 2).sp,
                lineHeight = (fontSize + 2 + 6).sp,
                modifier = Modifier.padding(top = 3.dp, bottom = 0.dp),
            )
            IconButton(
                onClick = { onClick() },
                modifier =
                    Modifier
                        .size(72.dp)
                        .rotate(rotationState),
            ) {
            }
        }

        HorizontalDivider(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .width(1.dp),
            color = Color.White,
        )
    }
}

/**
 * Renders one kitchen item, and for PLU or correction items also each of its named linked items.
 * By default, fontColor is derived from the item itself through getItemTextColor, using the theme
 * and the rest-of-order flag.
 */
@Composable
fun DelayedTicketItem(
    item: KitchenItem,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemWidth: Dp,
    fontColor: Color = item.getItemTextColor(darkTheme, writeTheRestOfTheOrderInKitchenTicket),
    itemColor: Color,
    showItemColor: Boolean,
) {
    // A negative quantity paints the whole block with the theme's red background. Zero and
    // positive quantities get no background.
    Column(
        modifier =
            if (item.quantity >= 0) {
                Modifier
                    .width(itemWidth)
                    .height(IntrinsicSize.Min)
            } else {
                Modifier
                    .width(itemWidth)
                    .height(IntrinsicSize.Min)
                    .background(color = colorResource(if (darkTheme) R.color.holo_red_dark else R.color.holo_red_light))
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null dataType always falls through to the non-item branch, even before the
        // PLU/correction check runs.
        if (item.dataType != null && TransactionItemDataType.pluOrCorrection(item.dataType)) {
            LineItem(
                item,
                ticketCardProperties,
                darkTheme,
                fontColor,
                itemColor,
                showItemColor,
                itemWidth,
                writeTheRestOfTheOrderInKitchenTicket,
            )

            // A null linked list is treated as empty, so an item without links draws only its own
            // line.
            val linkedItems: List<KitchenItem> = item.linkedKitchenItems ?: emptyList<KitchenItem>()

            if (linkedItems.isNotEmpty()) {
                for (linkItem in linkedItems) {
                    val name: String? = linkItem.dataName

                    // Linked entries with a null or empty name, or with no data type, are skipped
                    // without drawing anything.
                    if (!name.isNullOrEmpty() && linkItem.dataType != null) {
                        // Only add-ons show a quantity; every other linked type passes an empty
                        // quantity string.
                        val guiQuantity: String = if (linkItem.isAddOn()) linkItem.getGuiQty() else ""
                        // The flag is read from the parent item rather than the linked one, so all
                        // linked rows under one item share the same value.
                        val isYourItem: Boolean = item.isYourItem

                        val itemLineColor =
                            getLinkedLineItemColor(
                                linkItem.dataType,
                                darkTheme,
                                writeTheRestOfTheOrderInKitchenTicket,
                                isYourItem,
                            )

                        LinkedItem(
                            itemName = name,
                            itemQty = guiQuantity,
                            isYourItem = isYourItem,
                            writeTheRestOfTheOrderInKitchenTicket = writeTheRestOfTheOrderInKitchenTicket,
                            itemColor = itemColor,
                            fontColor = itemLineColor,
                            showDepartmentColor = showItemColor,
                            ticketCardProperties = ticketCardProperties,
                            darkTheme = darkTheme,
                            itemWidth = itemWidth,
                        )
                    }
                }
            }
        } else {
            // Stays null unless the item is a KP message, and LineNonItem receives that null as
            // its background color.
            var color: Color? = null

            if (item.dataType != null && TransactionItemDataType.kpMessage(item.dataType)) {
                color =
                    colorResource(
                        id =
                            if (darkTheme) {
                                R.color.kp_message_background_dark
                            } else {
                                R.color.kp_message_background
                            },
                    )
            }

            // A missing name is shown as an empty line rather than being skipped.
            val dataName = item.dataName ?: ""

            LineNonItem(
                itemName = dataName,
                fontColor = fontColor,
                backgroundColor = color,
                ticketCardProperties = ticketCardProperties,
                itemWidth = itemWidth,
            )
        }
    }
}

/**
 * Picks the text color for a linked row. When rest-of-order mode is on and the item is not the
 * user's own, a fixed grey (97, 97, 97) wins over the type and the theme. Otherwise Plu and
 * Ingredient use the same color in both themes, Addon, Modifier and KpMessage switch colors by
 * theme, and any other type falls back to black.
 */
@Composable
fun getLinkedLineItemColor(
    itemLineType: TransactionItemDataType,
    darkTheme: Boolean,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    isYourItem: Boolean,
): Color =
    if (writeTheRestOfTheOrderInKitchenTicket && !isYourItem) {
        Color(red = 97, green = 97, blue = 97, alpha = 255)
    } else {
        when (itemLineType) {
            TransactionItemDataType.Plu -> {
                colorResource(id = R.color.supplement)
            }

            TransactionItemDataType.Addon -> {
                if (darkTheme) {
                    colorResource(id = R.color.supplement_dark)
                } else {
                    colorResource(id = R.color.supplement)
                }
            }

            TransactionItemDataType.Modifier -> {
                if (darkTheme) {
                    colorResource(id = R.color.modifier_dark)
                } else {
                    colorResource(id = R.color.modifier)
                }
            }

            TransactionItemDataType.Ingredient -> {
                Color(Color.Red.value)
            }

            TransactionItemDataType.KpMessage -> {
                if (darkTheme) colorResource(id = R.color.kp_message_dark) else colorResource(id = R.color.kp_message)
            }

            else -> {
                Color.Black
            }
        }
    }

/**
 * Treats the receiver as a count of seconds. Hours are not wrapped at 24, so 90000 gives
 * "25:00:00".
 */
fun Long.formatTime(): String {
    // Worked example: 3725 gives 1 hour, then 125 % 3600 / 60 = 2 minutes, then 3725 % 60 = 5
    // seconds, so the result is "01:02:05".
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val seconds = this % 60

    return String.format("%02d:%02d:%02d", hours, minutes, seconds)
}

/**
 * Shows an elapsed or remaining time in seconds as white, extra-light hh:mm:ss text, sized from
 * the card's second header line.
 */
@Composable
fun TimerText(
    time: Long,
    ticketCardProperties: TicketCardProperties,
) {
    val formattedTime = time.formatTime()

    Text(
        text = formattedTime,
        fontWeight = FontWeight.ExtraLight,
        color = Color.White,
        fontSize = ticketCardProperties.fontSizeSecondLineHeader.sp,
    )
}

/**
 * Bridges Compose colors and ContrastHelper. Both colors are converted to ARGB ints, the helper's
 * int result is wrapped back into a Color, and content is invoked once with it.
 */
@Composable
fun DynamicTextColor(
    backgroundColor: Color,
    underlyingColor: Color = Color.White,
    content: @Composable (Color) -> Unit,
) {
    // Original values
    val backgroundColorInt = backgroundColor.toArgb()
    val underlyingColorInt = underlyingColor.toArgb()

    // Output color
    val finalTextColor = ContrastHelper.chooseTextColor(backgroundColorInt, underlyingColorInt)

    content(Color(finalTextColor))
}

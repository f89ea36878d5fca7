/*
 * Renders the rows of a kitchen ticket card in Compose: department headers, a clickable recall
 * header, item lines with their linked entries, non-item message lines and an elapsed-time
 * counter. TicketItem is the per-item entry point: it draws LineItem and then one LinkedItem per
 * usable linked entry for PLU or correction types, and LineNonItem for anything else. LineItem and
 * LinkedItem share QtyBox and the same width split: a 50 dp quantity column, an optional 12 dp
 * department bar, and the rest for text. Colors come from resource pairs picked by the dark flag,
 * and on an active ticket, lines that are not isYourItem are shrunk and grayed.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import androidx.core.graphics.ColorUtils
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import kotlinx.coroutines.delay
import kotlin.time.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * Header strip for a department; the text color is picked by contrast against the strip color, so
 * any department color stays readable.
 */
@Composable
fun DepartmentItem(name: String, color: Color, fontSize: Float, width: Dp) {
    Column(modifier = Modifier.width(width)) {
        Row(
            modifier = Modifier
                .width(width)
                .height(IntrinsicSize.Min)
                .background(color = color),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Line height is the font size plus 6, so a 20 sp name gets a 26 sp line height.
            Text(
                modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                text = name,
                color = getFontColorBasedOnBackground(color),
                fontSize = fontSize.sp,
                lineHeight = ((fontSize + 6).sp),
            )
        }
    }
}

/**
 * Both the whole column and the refresh icon button call onClickHandle, so a tap anywhere on the
 * strip behaves like tapping the icon; iconRotation only turns the icon, not the text.
 */
@Composable
fun SpecialItem(text1: String, color: Color, fontSize: Float, width: Dp, iconRotation: Float = 0f, onClickHandle: () -> Unit = {}) {
    Column(modifier = Modifier
        .width(width)
        .clickable(onClick = onClickHandle )
    ) {
        Row(
            modifier = Modifier
                .width(width)
                .height(IntrinsicSize.Min)
                .background(color = color),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.padding(top = 3.dp),
                text = text1,
                color = Color.White,
                fontSize = (fontSize + 2).sp,
                lineHeight = ((fontSize + 8).sp),
            )
            IconButton(
                onClick = onClickHandle,
                modifier = Modifier
                    .size(72.dp)
                    .rotate(iconRotation)
            ) {
                Icon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = "Recall Orders",
                    tint = Color.White
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .width(1.dp),
            color = Color.White,
        )
    }
}

/**
 * The textColor default is evaluated from the item itself, so callers only pass it to override
 * that per-item color.
 */
@Composable
fun TicketItem(
    item: KitchenItem,
    ticketCardProperties: TicketCardProperties,
    dark: Boolean,
    isActive: Boolean,
    width: Dp,
    textColor: Color = item.getItemTextColor(dark, isActive),
    showBar: Boolean
) {
    // A negative quantity paints the whole block, linked lines included, in the red resource for
    // the current theme; zero and positive quantities get no background.
    Column(
        modifier = if (item.quantity >= 0) { Modifier
            .width(width)
            .height(IntrinsicSize.Min) } else { Modifier
            .width(width)
            .height(IntrinsicSize.Min)
            .background(color = colorResource(id = if (dark) R.color.holo_red_dark else R.color.holo_red_light)) },
    ) {
        // A null dataType falls through to the else branch and is drawn as a plain non-item line.
        if (item.dataType != null && TransactionItemDataType.pluOrCorrection(item.dataType)) {
            // Items without a department color use the theme surface color for the side bar.
            val departmentColor = item.departmentColor ?: MaterialTheme.colorScheme.surface;
            LineItem(
                item = item,
                ticketCardProperties = ticketCardProperties,
                dark = dark,
                barColor = departmentColor,
                textColor = textColor,
                showBar = showBar,
                width =  width,
                isActive = isActive,
            )
            if (item.linkedKitchenItems.isNullOrEmpty().not()) {
                item.linkedKitchenItems.forEach {
                    // Despite its name, usedTextColor holds the linked entry's dataName and
                    // becomes the row label; entries with a null or empty name or a null type are
                    // skipped.
                    val usedTextColor = it.dataName
                    val itemType = it.dataType
                    if (!usedTextColor.isNullOrEmpty() && itemType != null) {
                        // Only add-ons show a quantity; other linked types pass an empty string,
                        // which makes QtyBox draw a blank spacer. The bar color and ownership come
                        // from the parent item, not the linked entry.
                        LinkedItem(
                            name = usedTextColor,
                            guiQty = if (it.isAddOn()) it.getGuiQty() else "",
                            color = item.departmentColor ?: MaterialTheme.colorScheme.surface,
                            textColor = getLinkedLineItemColor(
                                itemLineType = itemType,
                                dark = dark,
                                isActive = isActive,
                                isYourItem = item.isYourItem
                            ),
                            showBar = showBar,
                            ticketCardProperties = ticketCardProperties,
                            dark = dark,
                            width = width,
                            isYourItem = item.isYourItem,
                            selected = isActive,
                        )
                    }
                }
            }
        } else {
            // Only KP-message types get a tinted background; a null kpColor makes LineNonItem keep
            // the fixed width with no background.
            val kpColor = if (item.dataType != null && TransactionItemDataType.kpMessage(item.dataType)) {colorResource(id = if (dark) R.color.kp_message_background_dark else R.color.kp_message_background)} else {null}
            LineNonItem(
                name = item.dataName ?: "",
                textColor =  textColor,
                backgroundColor =  kpColor,
                ticketCardProperties = ticketCardProperties,
                width =  width,
            )
        }
    }
}

/**
 * Fixed 50 dp quantity cell that keeps the text column aligned across all row kinds.
 */
@Composable
fun QtyBox(
    itemQty: String,
    isYourItem: Boolean,
    fontSize: Float,
    topPadding: Dp,
    dark: Boolean,
    grayed: Boolean,
    textColor: Color,
    backgroundColor: Color,
    )  {
    // An empty quantity still reserves the full 50 dp so the text column does not shift left.
    if (itemQty.isEmpty()) {
        Spacer(modifier = Modifier.width(50.dp))
    } else {
        // The given background is kept unless the row is grayed and not the user's own; for
        // example grayed=true, isYourItem=false and dark=true gives DarkGray.
        val boxBackgroundColor = if (!grayed || isYourItem)
            backgroundColor
        else
            if (dark) Color.DarkGray else Color.LightGray
        Text(
            modifier = Modifier
                .width(50.dp)
                .padding(start = 6.dp, top = topPadding, bottom = 2.dp, end = 3.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(color = boxBackgroundColor),
            text = itemQty,
            color = textColor,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Main item row: quantity box, item name, then an optional department bar on the right.
 */
@Composable
fun LineItem(item: KitchenItem, ticketCardProperties: TicketCardProperties, dark: Boolean, barColor: Color = Color.White, textColor: Color, showBar: Boolean, width: Dp, isActive: Boolean) {
    Row(
        modifier = Modifier
            .width(width)
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Text gets whatever the quantity cell and bar leave: with width 300 dp and showBar true,
        // the text is 238 dp wide.
        val textWidth = (width - 50.dp) - (if (showBar) 12.dp else 0.dp)
        // The font shrinks to 75% only on an active ticket for items that are not the user's: 20
        // becomes 15. Line height below still uses the unscaled size plus 6.
        val usedFontSize = if (!isActive) {
            ticketCardProperties.fontSizeItemLine
        } else {
            if (item.isYourItem) {
                ticketCardProperties.fontSizeItemLine;
            } else {
                ticketCardProperties.fontSizeItemLine * .75f
            }
        }

        // The same top padding goes to the quantity box and the text so both start on one line.
        val topPadding = if (item.isYourItem) 14.dp else 3.dp;

        // On this row, grayed follows isActive, so on an active ticket a non-owned item's
        // white-on-black box turns gray.
        QtyBox(
            itemQty = item.getGuiQty(),
            isYourItem = item.isYourItem,
            fontSize = usedFontSize,
            topPadding = topPadding,
            dark = dark,
            grayed = isActive,
            textColor = Color.White,
            backgroundColor = Color.Black,
        )

        Text(
            modifier = Modifier
                .padding(start = 3.dp, top = topPadding, bottom = 2.dp, end = 1.dp)
                .width(textWidth)
                .height(IntrinsicSize.Min),
            text = item.dataName ?: "",
            color = textColor,
            fontSize = usedFontSize.sp,
            fontWeight = FontWeight.Light,
            lineHeight = ((ticketCardProperties.fontSizeItemLine + 6).sp),
        )
        // The bar is 12 dp, matching the 12 dp taken from textWidth; the inner 4 dp white column
        // draws a thin stripe inside it.
        if (showBar) {
                Surface(
                    modifier = Modifier
                        .width(12.dp)
                        .fillMaxHeight(),
                    color = barColor,
                ) {
                    Column(
                        modifier = Modifier
                            .height(intrinsicSize = IntrinsicSize.Max)
                            .width(width = 4.dp)
                            .background(color = Color.White),
                    ) {
                    }
                }
        }
    }

}

/**
 * Unlike LineItem, the font shrink here depends only on isYourItem, not on whether the ticket is
 * active.
 */
@Composable
fun LinkedItem(name: String = "", guiQty: String = "", color: Color, textColor: Color, showBar: Boolean, ticketCardProperties: TicketCardProperties, dark: Boolean, width: Dp, isYourItem: Boolean = true, selected: Boolean) {
    Row(
        modifier = Modifier
            .width(width)
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val textWidth = (width - 50.dp) - (if (showBar) 12.dp else 0.dp)
        val usedFontSize = if (isYourItem) {
            ticketCardProperties.fontSizeLinkedItemLine;
        } else {
            ticketCardProperties.fontSizeLinkedItemLine * .75f
        }

        // Colors are inverted for the quantity box: the line's text color becomes the box fill,
        // with black text in dark mode and white in light mode.
        QtyBox(
            itemQty = guiQty,
            isYourItem = isYourItem,
            fontSize = usedFontSize,
            topPadding = 3.dp,
            dark = dark,
            grayed = selected,
            textColor = if (dark) Color.Black else Color.White,
            backgroundColor = textColor
        )
        Text(
            modifier = Modifier
                .padding(start = 3.dp, top = 3.dp, bottom = 2.dp, end = 1.dp)
                .width(textWidth)
                .height(IntrinsicSize.Min),
            text = name,
            color = textColor,
            fontSize = (usedFontSize).sp,
        )
        if (showBar) {
            Surface(
                modifier = Modifier
                    .width(12.dp)
                    .fillMaxHeight(),
                color = color,
            ) {
                Column(
                    modifier = Modifier
                        .height(intrinsicSize = IntrinsicSize.Max)
                        .width(width = 4.dp)
                        .background(color = Color.White),) { }
            }
        }
    }
}

/**
 * Shrinks text until it fits its width. Each layout that overflows horizontally lowers the font by
 * 5% and updates state, which recomposes and lays out again; drawing stays off until a layout
 * fits.
 */
@Composable
fun AutoResizedText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    color: Color = style.color,
) {
    var resizedTextStyle by remember {
        mutableStateOf(style)
    }
    var shouldDraw by remember {
        mutableStateOf(false)
    }

    val defaultFontSize = MaterialTheme.typography.bodyMedium.fontSize

    Text(
        modifier = modifier.drawWithContent {
            if (shouldDraw) {
                drawContent()
            }
        },
        color = color,
        textAlign = textAlign,
        style = resizedTextStyle,
        text = text,
        onTextLayout = { result ->
            if (result.didOverflowWidth) {
                // An unspecified size cannot be scaled, so it is first replaced with the
                // bodyMedium size and then reduced.
                if (resizedTextStyle.fontSize.isUnspecified) {
                    resizedTextStyle = resizedTextStyle.copy(
                        fontSize = defaultFontSize
                    )
                }
                // Each pass multiplies by 0.95: 16 sp becomes 15.2 sp, then 14.44 sp, until the
                // text no longer overflows.
                resizedTextStyle = resizedTextStyle.copy(
                    fontSize = resizedTextStyle.fontSize * 0.95
                )
            } else {
                shouldDraw = true
            }
        }
    )
}

/**
 * Row for non-item lines such as messages, with the same 50 dp leading column as item rows but no
 * quantity.
 */
@Composable
fun LineNonItem(name: String = "", textColor: Color, backgroundColor: Color? = null, ticketCardProperties: TicketCardProperties, width: Dp) {
    // With a background the row spans the full available width so the tint reaches the card edges;
    // otherwise it keeps the given width.
    Row(
        modifier = if (backgroundColor != null) { Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(color = backgroundColor)
        } else { Modifier
            .width(width)
            .height(IntrinsicSize.Min)
        },
        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // No bar is drawn on these rows, so only the 50 dp leading column is subtracted.
        val textWidth = width - 50.dp;

        // An empty 50 dp text acts as the quantity column so message text lines up with item
        // names.
        Text(
            modifier = Modifier
                .width(50.dp)
                .padding(start = 6.dp, top = 14.dp, bottom = 2.dp, end = 3.dp),
            text = ""
        )

        Text(
            modifier = Modifier
                .padding(start = 3.dp, top = 14.dp, bottom = 2.dp, end = 1.dp)
                .width(textWidth)
                .height(IntrinsicSize.Min),
            text = name,
            color = textColor,
            fontSize = ticketCardProperties.fontSizeItemLine.sp,
            fontWeight = FontWeight.Light,
            lineHeight = ((ticketCardProperties.fontSizeItemLine + 6).sp)
        )
    }
}

/**
 * Color of a linked line by its type, used both for the text and as the quantity box fill.
 */
@Composable
fun getLinkedLineItemColor(itemLineType: TransactionItemDataType, dark: Boolean, isActive: Boolean, isYourItem: Boolean): Color {
    // This check runs before the type lookup, so on an active ticket a non-owned line is gray
    // whatever its type.
    if (isActive && !isYourItem) {
        // active, and the linked item doesn't belong to the user -> grey
        return Color(97, 97, 97,255)
    }
    return when (itemLineType) {
        // PLU lines use the light supplement color in both themes, unlike the other types, which
        // switch on dark.
        TransactionItemDataType.Plu -> {
            colorResource(
                id = R.color.supplement
            )
        }
        TransactionItemDataType.Addon -> {
            colorResource(
                id = if (dark) R.color.supplement_dark else R.color.supplement
            )
        }

        TransactionItemDataType.Modifier -> {
            colorResource(
                id = if (dark) R.color.modifier_dark else R.color.modifier
            )
        }

        TransactionItemDataType.KpMessage -> {
            colorResource(
                id = if (dark) R.color.kp_message_dark else R.color.kp_message
            )
        }

        else -> Color.Black
    }
}

/**
 * Splits a count of seconds into zero-padded hours, minutes and seconds: 3725 gives 01:02:05.
 * Hours do not wrap at 24, so 90000 gives 25:00:00.
 */
fun Long.formatTime(): String {
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    val secs = this % 60
    return "%02d:%02d:%02d".format(hours, minutes, secs)
}

@Composable
fun TimerText(seconds: Long, ticketCardProperties: TicketCardProperties) {
    Text(
        modifier = Modifier,
        text = seconds.formatTime(),
        color = Color.White,
        fontSize = ticketCardProperties.fontSizeSecondLineHeader.sp,
        fontWeight = FontWeight.ExtraLight,
    )
}

/**
 * Shows the time since startTime. startTime is read in the device's current default time zone.
 */
@Composable
fun StopwatchScreen(startTime: LocalDateTime, ticketCardProperties: TicketCardProperties) {
    var elapsed by remember { mutableStateOf(0L) }
    // Recomputed from the clock on every recomposition, so the shown value follows real elapsed
    // time, not the count of ticks.
    elapsed = (Clock.System.now() - startTime.toInstant(TimeZone.currentSystemDefault())).inWholeSeconds
    // Keyed on Unit, the loop starts once and is cancelled when the composable leaves the
    // composition; each increment changes state, triggers recomposition and so refreshes the
    // clock-based value above.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000) // update every second
            elapsed++
        }
    }
    TimerText(seconds = elapsed, ticketCardProperties)
}

/**
 * Chooses white or black text for a background by its contrast ratio against white.
 */
fun getFontColorBasedOnBackground(backgroundColor: Color): Color {
    val contrastColor = ColorUtils.calculateContrast(Color.White.toArgb(), backgroundColor.toArgb())
    // The cut-off is a ratio of 1.5: a black background gives 21, so white text; a pure white
    // background gives 1, so black text.
    return if (contrastColor > 1.5) Color.White else Color.Black
}

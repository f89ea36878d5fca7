package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.domain.TicketCardProperties

// Text layout step of the auto-resizing text: while the text overflows its width the style's
// font size shrinks by 5% (starting from the default size when the style has none); once it
// fits, the text may be drawn.
private fun resizeOnTextLayout(
    result: TextLayoutResult,
    style: TextStyle,
    defaultFontSize: TextUnit,
    resizedTextStyle: MutableState<TextStyle>,
    shouldDraw: MutableState<Boolean>
) {
    if (result.didOverflowWidth) {
        // Multiplying an unspecified font size by 0.95 would leave it unspecified, so a concrete
        // default size is set before shrinking.
        if (style.fontSize.isUnspecified) {
            resizedTextStyle.value = resizedTextStyle.value.copy(fontSize = defaultFontSize)
        }
        // Each overflowing layout shrinks the size by 5%, for example 20sp, then 19sp, then
        // 18.05sp, until the text fits.
        resizedTextStyle.value = resizedTextStyle.value.copy(
            fontSize = resizedTextStyle.value.fontSize * 0.95
        )
    } else {
        // Drawing is switched on only once a layout fits; nothing here switches it off again.
        shouldDraw.value = true
    }
}

@Composable
fun LinkedItem(
    itemName: String = "",
    itemQty: String = "",
    isYourItem: Boolean = true,
    isDone: Boolean = false,
    writeTheRestOfTheOrderInKitchenTicket: Boolean,
    itemColor: Color,
    fontColor: Color,
    showDepartmentColor: Boolean,
    ticketCardProperties: TicketCardProperties,
    darkTheme: Boolean,
    itemWidth: Dp
) {
    val topMargin = 3.dp
    val bottomMargin = 2.dp
    val qtyBoxMinWidth = 50.dp
    val leftMargin = 3.dp
    // Items that are not the user's are drawn at 75% size, for example 16 becomes 12.
    val fontSize =
        if (isYourItem) ticketCardProperties.fontSizeLinkedItemLine
        else ticketCardProperties.fontSizeLinkedItemLine * 0.75f
    // A zero width when hidden keeps the name width calculation correct without a separate branch.
    val departmentColorWidth = if (showDepartmentColor) 12.dp else 0.dp
    // The name takes whatever width the quantity box and strip leave, for example 300dp - 50dp -
    // 12dp = 238dp.
    val itemNameMinWidth = itemWidth - qtyBoxMinWidth - departmentColorWidth
    val ticketBg = if (darkTheme) Color.Black else Color.White

    val qtyBoxColor = if (isDone) Color(97, 97, 97) else fontColor

    // Minimum intrinsic height gives the row a fixed height, so the department strip's
    // fillMaxHeight matches the tallest child.
    Row(
        modifier = Modifier
            .width(itemWidth)
            .height(intrinsicSize = IntrinsicSize.Min),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        QtyBox(itemQty,isYourItem,isDone,fontSize,leftMargin,darkTheme,writeTheRestOfTheOrderInKitchenTicket,ticketBg,qtyBoxColor)

        Text(
            text = itemName,
            fontSize = fontSize.sp,
            modifier = Modifier
                .padding(
                    start = leftMargin,
                    top = topMargin,
                    end = 1.dp,
                    bottom = bottomMargin
                )
                .width(itemNameMinWidth)
                .height(intrinsicSize = IntrinsicSize.Min),
            color = qtyBoxColor,
            textDecoration = if(isDone) TextDecoration.LineThrough else null,
        )

        if (showDepartmentColor) {
            Surface(
                modifier = Modifier
                    .width(departmentColorWidth)
                    .fillMaxHeight(),
                color = itemColor
            ) {}
        }
    }
}

package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws the ticket remarks as one centred banner of fixed width. Null remarks still produce the
 * row, padded but without text.
 */
@Composable
fun TicketHeaderItem(
    remarks: String?,
    itemWidth: Dp,
    backgroundColor: Color,
    fontSize: Float
) {
    Column(
        modifier = Modifier
            .width(itemWidth)
            .padding(vertical = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(backgroundColor),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            DynamicTextColor(backgroundColor, lightGrayColor) { textColor ->
                Text(
                    text = remarks?: "",
                    fontSize = fontSize.sp,
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp
                )
            }
        }
    }
}

// A department label row with an optional colour strip on its right edge.
@Composable
fun DepartmentItem(
    name: String,
    color: Color,
    fontSize: Float,
    itemColor: Color = Color.White,
    showItemColor: Boolean,
    itemWidth: Dp
) {
    Column(
        modifier = Modifier
            .width(itemWidth),
    ) {
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color),
            horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reserves 12dp for the colour strip so the text and the strip together fit itemWidth.
            // Keep it equal to the strip width below.
            val itemTextWidth = itemWidth - (if (showItemColor) 12.dp else 0.dp)
            // The second colour passed here follows the system dark theme, unlike the fixed one in
            // the header.
            DynamicTextColor(color, if(isSystemInDarkTheme()) Color.DarkGray else Color.LightGray) { textColor ->
                Text(
                    name,
                    fontSize = fontSize.sp,
                    modifier = Modifier
                        .padding(
                            start = 3.dp,
                            top = 8.dp,
                            end = 1.dp,
                            bottom = 4.dp
                        )
                        .width(itemTextWidth)
                        .height(IntrinsicSize.Min),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    lineHeight = (fontSize + 6).sp
                )
            }

            if(showItemColor){
                // fillMaxHeight follows the row's IntrinsicSize.Min height, so the strip matches
                // the text height rather than the full available height.
                Surface(modifier = Modifier
                    .width(12.dp)
                    .fillMaxHeight(),
                    color = itemColor, content = {})
            }
        }
    }
}

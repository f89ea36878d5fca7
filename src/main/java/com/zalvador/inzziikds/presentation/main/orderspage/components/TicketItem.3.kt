package com.zalvador.inzziikds.presentation.main.orderspage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem

@Composable
fun SpecialItem(
    text1: String,
    color: Color,
    fontSize: Float,
    itemWidth: Dp,
    rotationState: Float = 0f,
    onClick: () -> Unit = {}
) {
    Column(modifier = Modifier
        .width(itemWidth)
        .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .width(itemWidth)
                .height(IntrinsicSize.Min)
                .background(color), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text1,
                fontSize = (fontSize+2).sp,
                color = Color.White,
                lineHeight = (fontSize+2+6).sp,
                modifier = Modifier.padding(top = 3.dp, bottom = 0.dp)
            )
            // The button also calls onClick, so tapping the chevron triggers the same action as
            // tapping the rest of the header.
            IconButton(
                onClick = { onClick() },
                modifier = Modifier
                    .size(72.dp)
                    .rotate(rotationState)
            ) {
                Icon(
                    imageVector = Icons.Rounded.ChevronRight,
                    contentDescription = "Rotate Arrow"
                )
            }
        }
        HorizontalDivider(modifier = Modifier
            .fillMaxWidth()
            .width(1.dp), color = Color.White)
    }
}
/**
 * Returns how many lines have isDone set; an empty list gives 0.
 */
fun getNumberOfDoneItems(lines: List<KitchenItem>): Int {
    var counted = 0
    for (item in lines) {
        if (item.isDone) {
            counted++
        }
    }
    return counted
}

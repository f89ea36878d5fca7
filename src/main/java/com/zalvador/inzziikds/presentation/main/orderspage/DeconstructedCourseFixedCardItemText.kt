/*
 * Draws a kitchen item's name as a centered Text in a color chosen when the instance is invoked as
 * a composable function of Color. Unlike the course card variant, it takes no done flag and
 * applies no strikethrough.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem

class DeconstructedCourseFixedCardItemText(
    val item: KitchenItem,
    val fontSize: Float,
    val itemTextWidth: Float
) : @Composable ((Color) -> Unit) {

    @Composable
    override fun invoke(p: Color) {
        // A null dataName falls back to the literal "no name".
        val textedItemName = item.dataName ?: "no name"
        // Line height is fontSize plus 6, so 18 gives 24 sp.
        Text(
            modifier = Modifier
                .padding(3.dp, 8.dp, 1.dp, 4.dp)
                .width(itemTextWidth.dp)
                .height(IntrinsicSize.Min),
            text = textedItemName,
            fontSize = fontSize.sp,
            textAlign = TextAlign.Center,
            color = p,
            lineHeight = (fontSize + 6).sp
        )
    }

}

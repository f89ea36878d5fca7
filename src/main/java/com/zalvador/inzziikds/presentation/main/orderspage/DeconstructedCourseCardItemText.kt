/*
 * Draws one kitchen item's name as a centered Text in the color passed when the instance is
 * invoked. The text is struck through once its course is done, and callers hold the instance as a
 * composable function of Color.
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziikds.domain.data.remote.models.KitchenItem

class DeconstructedCourseCardItemText(
    val item: KitchenItem,
    val fontSize: Float,
    val courseDone: Boolean,
    val itemTextWidth: Float
) : @Composable ((Color) -> Unit) {

    @Composable
    override fun invoke(p: Color) {
        // A null dataName shows the literal "no name" rather than a blank cell.
        val textedItemName = item.dataName ?: "no name"
        // A finished course gets a line through the name; null leaves the text undecorated.
        val strikethrough = if (courseDone) TextDecoration.LineThrough else null
        // Width is fixed at itemTextWidth dp and height shrinks to the minimum intrinsic size.
        // Line height is fontSize plus 6, so 14 gives 20 sp.
        Text(
            modifier = Modifier
                .padding(3.dp, 8.dp, 1.dp, 4.dp)
                .width(itemTextWidth.dp)
                .height(IntrinsicSize.Min),
            text = textedItemName,
            fontSize = fontSize.sp,
            textAlign = TextAlign.Center,
            color = p,
            textDecoration = strikethrough,
            lineHeight = (fontSize + 6).sp
        )
    }
}

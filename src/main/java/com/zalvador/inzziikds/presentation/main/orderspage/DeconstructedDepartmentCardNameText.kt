/*
 * Draws a department name as a centered Text, padded and sized like the item texts. Its color is
 * supplied when the instance is invoked as a composable function of Color.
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

class DeconstructedDepartmentCardNameText(
    val fontSize: Float,
    val itemTextWidth: Float,
    val name: String,
) : @Composable ((Color) -> Unit) {

    @Composable
    override fun invoke(p: Color) {
        // Width is fixed at itemTextWidth dp while height wraps to the minimum intrinsic size.
        // Line height is fontSize plus 6, so 16 gives 22 sp.
        Text(
            modifier = Modifier
                .padding(3.dp, 8.dp, 1.dp, 4.dp)
                .width(itemTextWidth.dp)
                .height(IntrinsicSize.Min),
            text = name,
            fontSize = fontSize.sp,
            textAlign = TextAlign.Center,
            color = p,
            lineHeight = (fontSize + 6).sp
        )
    }

}

package com.zalvador.inzziikds.presentation.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Draws the chosen edges of a border over the content, so stacked pieces of one ticket can
 * outline it together. Start and end follow the layout direction.
 */
fun Modifier.drawPartialBorder(
    showTop: Boolean,
    showBottom: Boolean,
    showEnd: Boolean,
    showStart: Boolean,
    borderColor: Color,
    borderWidth: Dp = 2.dp
): Modifier = this.drawWithContent {
    drawContent()
    val strokeWidth = borderWidth.toPx()
    val half = strokeWidth / 2
    val left = half
    val right = size.width - half
    val top = half
    val bottom = size.height - half
    val startX = if (layoutDirection == LayoutDirection.Ltr) left else right
    val endX = if (layoutDirection == LayoutDirection.Ltr) right else left
    if (showTop) drawLine(borderColor, Offset(0f, top), Offset(size.width, top), strokeWidth)
    if (showBottom) drawLine(borderColor, Offset(0f, bottom), Offset(size.width, bottom), strokeWidth)
    if (showStart) drawLine(borderColor, Offset(startX, 0f), Offset(startX, size.height), strokeWidth)
    if (showEnd) drawLine(borderColor, Offset(endX, 0f), Offset(endX, size.height), strokeWidth)
}

/*
 * Stores QtyBox's arguments in primitive form and replays them through invoke.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Same pattern for QtyBox with its eight arguments; count is the compiler's change flags.
 */
class QtyBoxCall(
    val itemQty: String,
    val isYourItem: Boolean,
    val fontSize: Float,
    val topPadding: Float,
    val dark: Boolean,
    val grayed: Boolean,
    val textColor: Long,
    val backgroundColor: Long,
    val count: Int
) {
    @Composable
    operator fun invoke() {
        // Only topPadding and the two colors are converted back. fontSize passes through as a
        // plain Float, and count is not used.
        com.zalvador.inzziikds.presentation.main.QtyBox(
            itemQty,
            isYourItem,
            fontSize,
            Dp(topPadding),
            dark,
            grayed,
            Color(textColor.toULong()),
            Color(backgroundColor.toULong())
        )
    }
}

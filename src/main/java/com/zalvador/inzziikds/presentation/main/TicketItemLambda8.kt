package com.zalvador.inzziikds.presentation.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Same pattern for QtyBox with its eight arguments; count is the compiler's change flags.
 */
class TicketItemLambda8(
    val title: String,
    val flagA: Boolean,
    val sizeA: Float,
    val sizeB: Float,
    val flagB: Boolean,
    val flagC: Boolean,
    val colorA: Long,
    val colorB: Long,
    val count: Int
) {
    @Composable
    operator fun invoke() {
        com.zalvador.inzziikds.presentation.main.QtyBox(
            title,
            flagA,
            sizeA,
            Dp(sizeB),
            flagB,
            flagC,
            Color(colorA.toULong()),
            Color(colorB.toULong())
        )
    }
}

package com.zalvador.inzziikds.presentation.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.zalvador.inzziikds.domain.TicketCardProperties

/**
 * Captures the ten arguments of LinkedItem so the call can run later; colors are packed Color
 * values, width is in dp, and count and index are the compiler's change and default
 * flags.
 */
class LinkedItemCall(
    val name: String,
    val guiQty: String,
    val color: Long,
    val textColor: Long,
    val showBar: Boolean,
    val ticketCardProperties: TicketCardProperties,
    val dark: Boolean,
    val width: Float,
    val isYourItem: Boolean,
    val selected: Boolean,
    val count: Int,
    val index: Int
) {
    @Composable
    operator fun invoke() {
        // Captured values go in declaration order.
        com.zalvador.inzziikds.presentation.main.LinkedItem(
            name,
            guiQty,
            Color(color.toULong()),
            Color(textColor.toULong()),
            showBar,
            ticketCardProperties,
            dark,
            Dp(width),
            isYourItem,
            selected
        )
    }
}

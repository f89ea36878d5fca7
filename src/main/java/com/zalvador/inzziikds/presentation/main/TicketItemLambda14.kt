package com.zalvador.inzziikds.presentation.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.zalvador.inzziikds.domain.TicketCardProperties

/**
 * Captures the ten arguments of LinkedItem so the call can run later; colors are packed Color
 * values, size is the width in dp, and count and index are the compiler's change and default
 * flags.
 */
class TicketItemLambda14(
    val text: String,
    val secondaryText: String,
    val color: Long,
    val secondaryColor: Long,
    val highlighted: Boolean,
    val properties: TicketCardProperties,
    val selected: Boolean,
    val size: Float,
    val enabled: Boolean,
    val showFlag: Boolean,
    val count: Int,
    val index: Int
) {
    @Composable
    operator fun invoke() {
        // Captured values go in declaration order.
        com.zalvador.inzziikds.presentation.main.LinkedItem(
            text,
            secondaryText,
            Color(color.toULong()),
            Color(secondaryColor.toULong()),
            highlighted,
            properties,
            selected,
            Dp(size),
            enabled,
            showFlag
        )
    }
}

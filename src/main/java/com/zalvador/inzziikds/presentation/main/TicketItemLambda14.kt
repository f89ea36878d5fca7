package com.zalvador.inzziikds.presentation.main

import androidx.compose.runtime.Composer
import com.zalvador.inzziikds.domain.TicketCardProperties

/**
 * Captures twelve arguments for ticketItem so the call can run later as a (Composer, Int)
 * function.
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
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Captured values go first, in declaration order, and the Composer and Int are appended
        // last.
        com.zalvador.inzziikds.presentation.main.ticketItem(
            text,
            secondaryText,
            color,
            secondaryColor,
            highlighted,
            properties,
            selected,
            size,
            enabled,
            showFlag,
            count,
            index,
            p1,
            p2
        )
    }
}

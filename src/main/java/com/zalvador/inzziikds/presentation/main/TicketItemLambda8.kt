package com.zalvador.inzziikds.presentation.main

import androidx.compose.runtime.Composer

/**
 * Same pattern with nine captured arguments. invoke appends the Composer and Int after them.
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
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        com.zalvador.inzziikds.presentation.main.ticketItem(
            title,
            flagA,
            sizeA,
            sizeB,
            flagB,
            flagC,
            colorA,
            colorB,
            count,
            p1,
            p2
        )
    }
}

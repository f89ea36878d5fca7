/*
 * Holds immutable ticket display settings, defaulting to a column-flow layout with every sale kind
 * shown.
 */
package com.zalvador.inzziikds.domain

import com.zalvador.inzziikds.presentation.main.settingspage.TicketsLayout

/**
 * Each of the six sale kinds pairs a shown flag with an Int row value; direct and table sales
 * default to 1, the other four to 0, and copy() changes single settings.
 */
data class TicketsLayoutOnScreen(
    val ticketsLayoutType: TicketsLayout = TicketsLayout.ColumnFlow,
    val orderDirectSaleShown: Boolean = true,
    val orderDirectSaleTopOrBottomRow: Int = 1,
    val orderTableSaleShown: Boolean = true,
    val orderTableSaleTopOrBottomRow: Int = 1,
    val orderDeliverySaleShown: Boolean = true,
    val orderDeliverySaleTopOrBottomRow: Int = 0,
    val orderPickupSaleShown: Boolean = true,
    val orderPickupSaleTopOrBottomRow: Int = 0,
    val orderEatInSaleShown: Boolean = true,
    val orderEatInSaleTopOrBottomRow: Int = 0,
    val orderTakeawaySaleShown: Boolean = true,
    val orderTakeawaySaleTopOrBottomRow: Int = 0
)

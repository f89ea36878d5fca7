/*
 * Converts the tickets-on-screen layout setting between the domain model and its JSON DTO in both
 * directions. Each direction copies the twelve shown and top-or-bottom-row values unchanged. Only
 * the layout type is converted, by looking up the constant with the same name in the target enum.
 */
package com.zalvador.inzziikds.data.remote.mappers

import com.zalvador.inzziikds.data.remote.models.ApiTicketsLayout
import com.zalvador.inzziikds.data.remote.models.JsonTicketsLayoutOnScreenDto
import com.zalvador.inzziikds.domain.TicketsLayoutOnScreen
import com.zalvador.inzziikds.presentation.main.settingspage.TicketsLayout

/**
 * Matches layouts by constant name, not by the Int code that ApiTicketsLayout serializes. A
 * TicketsLayout name with no counterpart in ApiTicketsLayout makes valueOf throw
 * IllegalArgumentException.
 */
fun TicketsLayoutOnScreen.toApiTicketsLayoutOnScreen(): JsonTicketsLayoutOnScreenDto {
    return JsonTicketsLayoutOnScreenDto(
        ticketsLayoutType = ApiTicketsLayout.valueOf(this.ticketsLayoutType.name),
        orderDirectSaleShown = this.orderDirectSaleShown,
        orderDirectSaleTopOrBottomRow = this.orderDirectSaleTopOrBottomRow,
        orderTableSaleShown = this.orderTableSaleShown,
        orderTableSaleTopOrBottomRow = this.orderTableSaleTopOrBottomRow,
        orderDeliverySaleShown = this.orderDeliverySaleShown,
        orderDeliverySaleTopOrBottomRow = this.orderDeliverySaleTopOrBottomRow,
        orderPickupSaleShown = this.orderPickupSaleShown,
        orderPickupSaleTopOrBottomRow = this.orderPickupSaleTopOrBottomRow,
        orderEatInSaleShown = this.orderEatInSaleShown,
        orderEatInSaleTopOrBottomRow = this.orderEatInSaleTopOrBottomRow,
        orderTakeawaySaleShown = this.orderTakeawaySaleShown,
        orderTakeawaySaleTopOrBottomRow = this.orderTakeawaySaleTopOrBottomRow
    )
}

/**
 * This is the inverse of toApiTicketsLayoutOnScreen. A DTO holding ApiTicketsLayout.RowFlow, code
 * 2, yields TicketsLayout.RowFlow if that name exists there; otherwise valueOf throws
 * IllegalArgumentException.
 */
fun JsonTicketsLayoutOnScreenDto.toTicketsLayoutOnScreen(): TicketsLayoutOnScreen {
    return TicketsLayoutOnScreen(
        ticketsLayoutType = TicketsLayout.valueOf(this.ticketsLayoutType.name),
        orderDirectSaleShown = this.orderDirectSaleShown,
        orderDirectSaleTopOrBottomRow = this.orderDirectSaleTopOrBottomRow,
        orderTableSaleShown = this.orderTableSaleShown,
        orderTableSaleTopOrBottomRow = this.orderTableSaleTopOrBottomRow,
        orderDeliverySaleShown = this.orderDeliverySaleShown,
        orderDeliverySaleTopOrBottomRow = this.orderDeliverySaleTopOrBottomRow,
        orderPickupSaleShown = this.orderPickupSaleShown,
        orderPickupSaleTopOrBottomRow = this.orderPickupSaleTopOrBottomRow,
        orderEatInSaleShown = this.orderEatInSaleShown,
        orderEatInSaleTopOrBottomRow = this.orderEatInSaleTopOrBottomRow,
        orderTakeawaySaleShown = this.orderTakeawaySaleShown,
        orderTakeawaySaleTopOrBottomRow = this.orderTakeawaySaleTopOrBottomRow
    )
}

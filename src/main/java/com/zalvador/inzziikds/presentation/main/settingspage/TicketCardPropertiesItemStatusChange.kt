/*
 * Provides an item status callback that passes the item id, id list, status and ticket id
 * unchanged to emptyChangeItemStatus.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus

val TicketCardPropertiesItemStatusChange: (Long, List<Int>, KitchenTicketStatus, Int) -> Unit =
    { itemId, listIds, status, ticketId ->
        emptyChangeItemStatus(itemId, listIds, status, ticketId)
    }

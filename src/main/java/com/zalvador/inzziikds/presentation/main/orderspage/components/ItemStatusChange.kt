/*
 * Records one line's kitchen ticket status move, keeping both the previous and new status.
 */
package com.zalvador.inzziikds.presentation.main.orderspage.components

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus

data class ItemStatusChange(
    val lineNumber: Int,
    val previousStatus: KitchenTicketStatus,
    val newStatus: KitchenTicketStatus
)

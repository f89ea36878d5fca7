/*
 * Gives a kitchen ticket the shape of a map entry keyed by its transaction number; setValue stores
 * nothing and returns the held ticket.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

class ColumnCompactFlowCardsEntryB(
    private val sourceTicket: KitchenTicket,
) : MutableMap.MutableEntry<Long, KitchenTicket> {
    override val key: Long = sourceTicket.transactionNumber
    override val value: KitchenTicket = sourceTicket

    override fun setValue(newValue: KitchenTicket): KitchenTicket {
        return sourceTicket
    }
}

/*
 * Presents one kitchen ticket as a map entry whose key is its transaction number and whose value
 * is the ticket itself.
 */
package com.zalvador.inzziikds.presentation.main.orderspage

import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket

class ColumnCompactFlowCardsEntryA(
    private val sourceTicket: KitchenTicket,
) : MutableMap.MutableEntry<Long, KitchenTicket> {
    override val key: Long = sourceTicket.transactionNumber
    override val value: KitchenTicket = sourceTicket

    override fun setValue(newValue: KitchenTicket): KitchenTicket {
        return sourceTicket
    }
}

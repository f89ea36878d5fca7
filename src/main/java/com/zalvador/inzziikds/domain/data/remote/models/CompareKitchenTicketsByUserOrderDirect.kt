/*
 * Gives the same ascending-priority order, but on tickets rather than map entries.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import java.util.Comparator

class CompareKitchenTicketsByUserOrderDirect: Comparator<KitchenTicket> {
    override fun compare(a: KitchenTicket, b: KitchenTicket): Int {
        return a.priority.compareTo(b.priority)
    }
}

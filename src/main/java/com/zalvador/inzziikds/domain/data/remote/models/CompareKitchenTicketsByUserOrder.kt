/*
 * Sorts ticket map entries by ascending priority, so the smallest value comes first.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import java.util.Comparator

class CompareKitchenTicketsByUserOrder: Comparator<MutableMap.MutableEntry<Long, KitchenTicket>> {
    override fun compare(a: MutableMap.MutableEntry<Long, KitchenTicket>, b: MutableMap.MutableEntry<Long, KitchenTicket>): Int {
        return a.value.priority.compareTo(b.value.priority)
    }
}

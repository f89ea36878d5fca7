package com.zalvador.inzziikds.domain.data.remote.models

import java.util.Comparator

class CompareKitchenTicketsByDate: Comparator<MutableMap.MutableEntry<Long, KitchenTicket>> {
    override fun compare(a: MutableMap.MutableEntry<Long, KitchenTicket>, b: MutableMap.MutableEntry<Long, KitchenTicket>): Int {
        if(a.value.date == null && b.value.date == null) {
            return 0
        }
        // Sorts oldest date first. A null date on either side makes the pair equal.
        return b.value.date?.let { a.value.date?.compareTo(it) } ?: 0
    }
}

package com.zalvador.inzziikds.domain.data.remote.models

import java.util.Comparator

class CompareKitchenTicketsByDate: Comparator<MutableMap.MutableEntry<Long, KitchenTicket>> {
    override fun compare(a: MutableMap.MutableEntry<Long, KitchenTicket>, b: MutableMap.MutableEntry<Long, KitchenTicket>): Int {
        if(a.value.date == null && b.value.date == null) {
            return 0
        }
        // Sorts oldest date first. Tickets without a date sort after dated ones.
        val aDate = a.value.date ?: return 1
        val bDate = b.value.date ?: return -1
        return aDate.compareTo(bDate)
    }
}

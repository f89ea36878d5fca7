package com.zalvador.inzziikds.domain.data.remote.models

class CompareKitchenTickets2 : Comparator<Map.Entry<Long, KitchenTicket>> {
    /**
     * Ascending by date; entries without a date rank after dated ones.
     */
    override fun compare(a: Map.Entry<Long, KitchenTicket>, b: Map.Entry<Long, KitchenTicket>): Int {
        if(a.value.date == null && b.value.date == null)
            return 0
        return a.value.date?.let { aDate ->
            b.value.date?.let { aDate.compareTo(it) } ?: -1
        } ?: 1
    }
}

package com.zalvador.inzziikds.domain.data.remote.models

class CompareKitchenTickets2 : Comparator<Map.Entry<Long, KitchenTicket>> {
    /**
     * Ascending by date; if either date is null the two entries rank equal.
     */
    override fun compare(a: Map.Entry<Long, KitchenTicket>, b: Map.Entry<Long, KitchenTicket>): Int {
        if(a.value.date == null && b.value.date == null)
            return 0
        return b.value.date?.let {
            a.value.date?.compareTo(it)
        } ?: 0
    }
}

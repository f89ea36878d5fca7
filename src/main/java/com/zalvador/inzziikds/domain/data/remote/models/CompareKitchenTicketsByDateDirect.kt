/*
 * Takes KitchenTicket values directly rather than map entries, so it can be passed straight to a
 * list sort.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import java.util.Comparator

class CompareKitchenTicketsByDateDirect: Comparator<KitchenTicket> {
    override fun compare(a: KitchenTicket, b: KitchenTicket): Int {
        if(a.date == null && b.date == null) {
            return 0
        }
        // Sorts oldest date first. Undated tickets sort last.
        if(a.date == null) return 1
        if(b.date == null) return -1
        return b.date?.let { a.date?.compareTo(it) } ?: 0
    }
}

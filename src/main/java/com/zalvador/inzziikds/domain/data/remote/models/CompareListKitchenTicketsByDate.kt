package com.zalvador.inzziikds.domain.data.remote.models

import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import java.util.Comparator

class CompareListKitchenTicketsByDate : Comparator<KitchenTicketEntity> {
    override fun compare(
        a: KitchenTicketEntity,
        b: KitchenTicketEntity,
    ): Int {
        return if (a.date == null && b.date == null) {
            0
        } else {
            // A null date on either side ties with anything; otherwise dates sort in ascending
            // order.
            b.date?.let { a.date?.compareTo(it) } ?: 0
        }
    }
}

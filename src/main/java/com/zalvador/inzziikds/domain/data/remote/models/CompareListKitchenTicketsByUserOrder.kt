/*
 * Orders kitchen tickets by ascending priority value, so lower numbers come first and equal
 * priorities compare equal.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import java.util.Comparator

class CompareListKitchenTicketsByUserOrder : Comparator<KitchenTicketEntity> {

    override fun compare(
        a: KitchenTicketEntity,
        b: KitchenTicketEntity,
    ): Int {
        return a.priority.compareTo(b.priority)
    }
}

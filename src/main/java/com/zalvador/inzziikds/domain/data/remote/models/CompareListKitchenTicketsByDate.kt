/*
 * Sorts kitchen tickets by their date in ascending order, placing undated tickets after dated
 * ones.
 */
package com.zalvador.inzziikds.domain.data.remote.models

import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import java.util.Comparator

class CompareListKitchenTicketsByDate : Comparator<KitchenTicketEntity> {
    override fun compare(
        a: KitchenTicketEntity,
        b: KitchenTicketEntity,
    ): Int {
        // Two undated tickets compare equal, which keeps their order in a stable sort.
        return if (a.date == null && b.date == null) {
            0
        } else {
            // Dates sort in ascending order. Undated tickets sort last.
            a.date?.let { aDate -> b.date?.let { aDate.compareTo(it) } ?: -1 } ?: 1
        }
    }
}

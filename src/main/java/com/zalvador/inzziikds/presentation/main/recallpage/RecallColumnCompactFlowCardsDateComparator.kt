/*
 * Sorts recall entries oldest first by the date of the ticket each key finds in ticketMap.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import java.util.Comparator

class RecallColumnCompactFlowCardsDateComparator(
    private val ticketMap: SnapshotStateMap<Long, KitchenTicket>
) : Comparator<Map.Entry<Long, Boolean>> {

    override fun compare(o1: Map.Entry<Long, Boolean>, o2: Map.Entry<Long, Boolean>): Int {
        // A missing ticket or a null date compares as smallest, so such entries come first.
        val compareValue = compareValues(ticketMap[o1.key]?.date, ticketMap[o2.key]?.date)
        return compareValue
    }
}

/*
 * Sorts recall entries newest first by the done time of the ticket each key finds in ticketMap.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import java.util.Comparator

class RecallColumnFlowCardsDoneDateComparator(
    private val ticketMap: SnapshotStateMap<Long, KitchenTicket>
) : Comparator<Map.Entry<Long, Boolean>> {

    override fun compare(o1: Map.Entry<Long, Boolean>, o2: Map.Entry<Long, Boolean>): Int {
        // Passing o2 before o1 reverses the order, so a missing ticket or a null done time sorts
        // last.
        val compareValue = compareValues(ticketMap[o2.key]?.doneDateTime, ticketMap[o1.key]?.doneDateTime)
        return compareValue
    }
}

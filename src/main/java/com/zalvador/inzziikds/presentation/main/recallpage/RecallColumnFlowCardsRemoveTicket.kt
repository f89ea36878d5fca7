/*
 * Hides the ticket first and waits 300 ms before removing its id from visibleTickets and
 * ticketMap.
 */
package com.zalvador.inzziikds.presentation.main.recallpage

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlinx.coroutines.delay

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun recallColumnFlowCardsRemoveTicket(
    visibleTickets: SnapshotStateMap<Long, Boolean>,
    idToRemove: Long,
    ticketMap: SnapshotStateMap<Long, KitchenTicket>
) {
    // Keeping the key mapped to false for the delay lets observers react before the entry
    // disappears.
    visibleTickets[idToRemove] = false
    delay(300)
    visibleTickets.remove(idToRemove)
    ticketMap.remove(idToRemove)
}

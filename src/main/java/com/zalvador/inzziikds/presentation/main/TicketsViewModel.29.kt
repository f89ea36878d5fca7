package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.CompareListKitchenTickets
import com.zalvador.inzziikds.domain.data.remote.models.CompareListKitchenTicketsByDate
import com.zalvador.inzziikds.domain.data.remote.models.CompareListKitchenTicketsByUserOrder
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlin.comparisons.then
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

class TicketsViewModel(
    private val kitchenPrintJobRepository: KitchenPrintJobRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(UiState())
    private var clearingDoneTickets = false
    /**
     * One permit, so only one move runs at a time.
     */
    private val swappingTicketsSemaphore = Semaphore(1)

    private fun clearDoneTicketsTable() {
        if (clearingDoneTickets) return
        clearingDoneTickets = true
        try {
            viewModelScope.launch {
                try {
                    val allDoneTickets = kitchenPrintJobRepository.getAllDoneTickets()
                    allDoneTickets.forEach { doneTicketEntity ->
                        val ticket =
                            kitchenPrintJobRepository.getKitchenTicketEntityById(doneTicketEntity.kitchenTicketId)
                        if (ticket == null) {
                            // A done entry whose kitchen ticket no longer exists is removed.
                            kitchenPrintJobRepository.deleteDoneTicketWithId(doneTicketEntity.id)
                        } else {
                            val tempTakenDateTime = ticket.takenDateTime

                        }
                    }
                } catch (e: Exception) {
                    // Failures inside the coroutine are printed and not rethrown.
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            clearingDoneTickets = false
        }
        clearingDoneTickets = false
    }

    fun resetOrder() {
        viewModelScope.launch(Dispatchers.IO) {
            kitchenPrintJobRepository.resetTicketsOrder()
        }
    }

    fun moveTicket(ticket: KitchenTicket, direction: TicketMenuItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // tryAcquire drops a move requested while another is still running instead of queuing
            // it, so rapid taps cannot interleave two swaps.
            if (!swappingTicketsSemaphore.tryAcquire())
                return@launch

            try {
                val isUpdated = moveTicketJob(ticket, direction)

                _uiState.update {
                    it.copy(
                        ticketSelectedByContextMenu = it.ticketSelectedByContextMenu?.copy(
                            rowVersion = isUpdated
                        ),
                        ticketSelectedByContextMenuMenuItem = direction
                    )
                }
            } finally {
                // Released in finally so a failing move does not block all later moves.
                swappingTicketsSemaphore.release()
            }
        }
    }

    private fun findPreviousAndNextId(
        priorities: List<KitchenTicketEntity>,
        currentId: Long): Pair<KitchenTicketEntity?, KitchenTicketEntity?> {

        // Builds a comma-separated list such as "1, 3, 5" for the log line only.
        var priorityNumbers = ""
        for (priority in priorities) {
            priorityNumbers += if (priorityNumbers.isEmpty()) priority.priority else ", ${priority.priority}"
        }

        Log.i("devuser", "priorityNumbers      : $priorityNumbers")

        val comparatorTickets = CompareListKitchenTickets(getSettings())
        val comparatorTicketsByTakenTime = CompareListKitchenTicketsByDate()
        val comparatorTicketsByOrder = CompareListKitchenTicketsByUserOrder()

        // User order decides first; taken time only breaks ties, then the settings-based
        // comparator.
        val comparator = comparatorTicketsByOrder
            .then(comparatorTicketsByTakenTime)
            .then(comparatorTickets)

        val sortedTickets =
            priorities.sortedWith(comparator)

        // First and last matches are both taken because several entries can share one transaction
        // number. With sorted [A, B, B, C] and current B, first is 1 and last is 2, giving A as
        // previous and C as next.
        val currentIndexFirst = sortedTickets.indexOfFirst { it.transactionNumber == currentId }
        val currentIndexLast = sortedTickets.indexOfLast { it.transactionNumber == currentId }
        Log.i("devuser", "currentIndexFirst: $currentIndexFirst currentIndexLast: $currentIndexLast")
        // Not found yields no neighbours on either side.
        if (currentIndexFirst == -1)
            return Pair(null, null)

        val previous = if (currentIndexFirst > 0) sortedTickets[currentIndexFirst - 1] else null
        val next = if (currentIndexLast < sortedTickets.size - 1) sortedTickets[currentIndexLast + 1] else null
        return Pair(previous, next)
    }

}

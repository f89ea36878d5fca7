package com.zalvador.inzziikds.presentation.main

import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.local.mappers.toKitchenItemEntity
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.consolidateTicketsInBatch
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TicketsViewModel(
    private val kdsApiService: KdsApiServiceImpl,
    val kitchenPrintJobRepository: KitchenPrintJobRepository,
) : ViewModel() { 

    /**
     * Fetch single ticket from Cloud by Id 'ticketId'
     * */
    fun getNewTicketFromServer(ticketId: Long) {
        // This outer try only covers the launch call; failures inside the coroutine are caught by
        // the inner try.
        try {
            viewModelScope.launch {
                try {
                    val hardwareUniqueId = getSettings().hardwareUniqueId
                    var response = kdsApiService.getTicket(hardwareUniqueId, ticketId)
                    val receiptNumber = response.receiptNumber
                    Log.i("dana", "signalr getNewTicketFromServer: receiptNum: $receiptNumber ticketId: ${response.id}")
                    getMyLogger().info("signalr getNewTicketFromServer receiptNum: ${receiptNumber}")

                    // A response with id 0 is ignored entirely.
                    if (response.id != 0L) {

                        // Hold-batch tickets are never inserted here; they only refresh the move
                        // note of the consolidated local ticket, and they return before the
                        // duplicate check, sound and auto-print.
                        if (response.hasHoldBatch()) {
                            saveMoveNoteOnBatchCard(response)
                            return@launch
                        }

                        // check that this ticket is not already stored locally
                        val existingKitchenTicket: KitchenTicketEntity? =
                            kitchenPrintJobRepository.getKitchenTicketEntityById(response.id)

                        // A ticket already stored is only given its latest move note; it is never
                        // inserted again, sounded or auto-printed.
                        if (existingKitchenTicket != null) {
                            getMyLogger().info("signalr getNewTicketFromServer: Ticket already in DB, receiptNum: ${receiptNumber} kitchenTicket.id: ${response.id}")
                            // if we got ticket which exist but has update on moveNote, save it now
                            saveMoveNote(existingKitchenTicket, response.moveNote)
                            return@launch
                        } else {
                            // A new ticket carrying a move note is dropped unless it is an
                            // items-moved ticket, so it is neither stored nor printed.
                            if ((response.moveNote.length > 0) && !response.isItemsMovedTicket) {
                                // skip tickets with a move note unless they carry moved items
                                return@launch
                            }
                            val linesList = response.lines
                            // An empty line list gets exactly one re-fetch; if the second read is
                            // also empty the ticket is skipped without being stored.
                            if (linesList.isNullOrEmpty()) {
                                getMyLogger().info("signalr getNewTicketFromServer Ticket with receiptNum: ${receiptNumber} has no items, I will try to read it from server again")
                                response = kdsApiService.getTicket(hardwareUniqueId, ticketId)
                                if (response.lines.isNullOrEmpty()) {
                                    getMyLogger().info("signalr getNewTicketFromServer 2nd read: Ticket with receiptNum: ${response.receiptNumber} has no items, I will skip this ticket!")
                                    return@launch
                                }
                            }

                            // The ticket row is inserted before its lines, and the lines are tied
                            // to it by response.id.
                            val kitchenTicket = response.toKitchenTicketEntity()
                            kitchenPrintJobRepository.insertItem(kitchenTicket)

                            val lines = mutableListOf<KitchenItemEntity>()
                            if (!response.lines.isNullOrEmpty()) {
                                response.lines!!.forEach { item ->
                                    if (item.dataType != null) {
                                        val kitchenItemEntity = item.toKitchenItemEntity(response.id)
                                        kitchenItemEntity.linkedKitchenItemsListCloud =
                                            item.linkedKitchenItems
                                        lines.add(kitchenItemEntity)
                                    }
                                }
                                kitchenPrintJobRepository.insertLines(lines)
                            }

                            // A failure to play the sound is swallowed, so storing and
                            // auto-printing still go ahead.
                            try {
                                val notification: Uri =
                                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                                val r = RingtoneManager.getRingtone(KdsApplication.appContext, notification)
                                r.play()

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Auto-print starts only after this 3 second pause following the
                            // insert and the sound.
                            delay(3000)

                        }

                        getMyLogger().info("signalr getNewTicketFromServer receiptNum: ${response.receiptNumber} ticketId: ${response.id} saved")
                        autoPrintTicketOnArrival(response)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the stored move note of [existingKitchenTicket] when it differs from [moveNote].
     * */
    private suspend fun saveMoveNote(
        existingKitchenTicket: KitchenTicketEntity,
        moveNote: String
    ) {
        // The row is written only when the note differs, and copy keeps every other field
        // unchanged.
        if (existingKitchenTicket.moveNote != moveNote) {
            kitchenPrintJobRepository.updateItem(
                existingKitchenTicket.copy(
                    moveNote = moveNote
                )
            )
        }
    }

    /**
     * Fetches the batch tickets of [kitchenTicket], consolidates them and copies the
     * resulting move note onto the matching local ticket.
     *  */
    private suspend fun saveMoveNoteOnBatchCard(kitchenTicket: KitchenTicket) {
        val ticketsList = kdsApiService.fetchBatchTickets(
            getSettings().hardwareUniqueId,
            kitchenTicket.holdBatchUniqueCounter
        )
        if (ticketsList.isEmpty()) return

        // The consolidated result's id is what selects the local ticket to update.
        val response = consolidateTicketsInBatch(
            ticketList = ticketsList,
            consolidateItemsOnTicket = getSettings().deviceConfig.consolidateItemsOnTicket
        )
        // get local ticket
        val currentTicket =
            kitchenPrintJobRepository.getKitchenTicketEntityById(response.id)
                ?: return // if ticket does not exist abort

        val moveNote = response.moveNote
        saveMoveNote(currentTicket, moveNote)
    }

}

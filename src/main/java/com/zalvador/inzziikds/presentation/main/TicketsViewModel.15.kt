package com.zalvador.inzziikds.presentation.main

import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.local.mappers.toKitchenItemEntity
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TicketChangedSignalDto
import com.zalvador.inzziikds.domain.data.remote.models.consolidateTicketsInBatch
import com.zalvador.inzziikds.utils.MessagesUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

class TicketsViewModel internal constructor(
    private val kdsApiService: KdsApiServiceImpl,
    private val kitchenPrintJobRepository: KitchenPrintJobRepository
) : ViewModel() {

    fun getNewBatchTicketFromServer(holdBatchUniqueCounter: Long) {
        try {
            viewModelScope.launch {
                val hardwareUniqueId = settings.hardwareUniqueId
                val newTickets = kdsApiService.fetchBatchTickets(
                    hardwareUniqueId,
                    holdBatchUniqueCounter
                )

                myLogger.info("signalr getNewBatchTicketFromServer holdBatchUniqueCounter: $holdBatchUniqueCounter")

                // An empty response means nothing is stored, no sound plays and nothing is
                // printed.
                if (newTickets.isEmpty()) {
                    myLogger.info("signalr getNewBatchTicketFromServer could not get tickets for holdBatchUniqueCounter: $holdBatchUniqueCounter")
                    return@launch
                }
                try {
                    // Whether items are merged on the ticket follows the device configuration.
                    val consolidatedTicket = newTickets.consolidateTicketsInBatch(settings.deviceConfig.consolidateItemsOnTicket)

                    val ticketBatch =
                        kitchenPrintJobRepository.getAllTicketsContainedInHoldBatch(
                            consolidatedTicket.holdBatchId,
                            consolidatedTicket.holdBatchUniqueCounter
                        )
                    // A batch already stored under the same holdBatchId and holdBatchUniqueCounter
                    // is left alone, so a repeated signal adds no duplicate, plays no sound and
                    // prints nothing.
                    if (ticketBatch.isNotEmpty()) {
                        MessagesUtils.ShowToast("Ticket batch already in DB", Toast.LENGTH_LONG)
                        return@launch
                    }

                    // The ticket is inserted before its lines, and each line carries
                    // consolidatedTicket.id. A ticket with no lines is still stored.
                    val kitchenTicket = consolidatedTicket.toKitchenTicketEntity()
                    kitchenPrintJobRepository.insertItem(kitchenTicket)

                    val kitchenItemsList: MutableList<KitchenItemEntity> = mutableListOf()
                    if (consolidatedTicket.lines.isNullOrEmpty()) {
                        myLogger.info("signalr getNewBatchTicketFromServer Ticket batch for holdBatchUniqueCounter: $holdBatchUniqueCounter has no items, it will be skipped")
                    } else {
                        consolidatedTicket.lines.forEach {
                            // Lines with a null dataType are dropped and never stored.
                            if (it.dataType != null) {
                                val mappedKitchenItem = it.toKitchenItemEntity(consolidatedTicket.id)
                                mappedKitchenItem.linkedKitchenItemsListCloud =
                                    it.linkedKitchenItems
                                kitchenItemsList.add(mappedKitchenItem)
                            }
                        }
                        kitchenPrintJobRepository.insertLines(kitchenItemsList)
                    }
                    // Play the default notification sound for the arriving ticket
                    try {
                        val notification: Uri? =
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        val r: Ringtone = RingtoneManager.getRingtone(
                            KdsApplication.getAppContext(),
                            notification
                        )
                        r.play()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Suspends this coroutine for 5 seconds after saving, without blocking the
                    // thread, before auto-printing.
                    delay(5000)

                    myLogger.info("signalr getNewBatchTicketFromServer receiptNum: ${consolidatedTicket.receiptNumber} ticketId: ${consolidatedTicket.id} saved")
                    autoPrintTicketOnArrival(consolidatedTicket)

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Printer numbers 1 to 8 map to the matching kitchen printer flag. Any other number, including
     * 0 or a negative one, counts as not linked.
     */
    private fun kitchenPrinterLinkedToKDS(kpNumber: Int): Boolean {
        return when (kpNumber) {
            1 -> settings.kitchenPrinters.kp1
            2 -> settings.kitchenPrinters.kp2
            3 -> settings.kitchenPrinters.kp3
            4 -> settings.kitchenPrinters.kp4
            5 -> settings.kitchenPrinters.kp5
            6 -> settings.kitchenPrinters.kp6
            7 -> settings.kitchenPrinters.kp7
            8 -> settings.kitchenPrinters.kp8
            else -> false
        }
    }

    /**
     * Nothing changes unless the ticket exists locally. The updates themselves are keyed by
     * transactionNumber, not by ticketId.
     */
    fun updateTicketDoneDateTime(ticketChangedSignalDto: TicketChangedSignalDto) {
        viewModelScope.launch {
            val ticket =
                kitchenPrintJobRepository.getKitchenTicketEntityById(ticketChangedSignalDto.ticketId)
                    ?: return@launch
            kitchenPrintJobRepository.updateLinkedJobStatus(
                ticketChangedSignalDto.transactionNumber,
                KitchenTicketStatus.Ready.value
            )
            // The status is set to Ready first, and the done time is written 500 ms later.
            delay(500)
            if (ticketChangedSignalDto.doneDateTime != null) {
                // doneDateTime is read as local time in the device's current zone and stored as
                // epoch milliseconds.
                kitchenPrintJobRepository.updateDoneDateTime(
                    ticketChangedSignalDto.transactionNumber,
                    ticketChangedSignalDto.doneDateTime
                        .toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
                )
            }
        }
    }

    fun updateLinkedJobStatusLocal(
        transactionNumber: Long,
        ticketStatus: KitchenTicketStatus
    ) {
        // Updates every job linked to this transaction number to the given status value.
        viewModelScope.launch {
            kitchenPrintJobRepository.updateLinkedJobStatus(transactionNumber, ticketStatus.value)
        }
    }
}

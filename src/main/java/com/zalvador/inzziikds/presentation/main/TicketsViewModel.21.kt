package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.mappers.toJson
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.local.models.PrintJobStatus
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.utils.MessagesUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock

class TicketsViewModel(
    private val printJobRepository: PrintJobRepository,
): ViewModel() {

    /**
     * Returns 1 when a done print was queued, 0 when nothing needed doing, and -1 when the
     * repository reported failure or threw.
     */
    private suspend fun addOnDonePrintJob(ticket: KitchenTicket) : Int {
        // Items-moved tickets never get a done print and return 0 before any lookup.
        if (ticket.isItemsMovedTicket())
            return 0

        val ret: Int
        var printJob = checkIfTicketAlreadyInPrintTable(ticket.id)
        if (printJob != null) {
            // A done print is queued at most once per record: a status of Requested or Completed
            // makes later calls return 0 without touching the repository.
            if ((printJob.statusPrintedOnDone == PrintJobStatus.Completed) ||
                (printJob.statusPrintedOnDone == PrintJobStatus.Requested)
            ) {
                return 0
            }
            Log.i("nikola", "addOnDonePrintJob job exists for id ${printJob.id}")
            val rtn = printJobRepository.setPrintJobStatusOnPrintOnDoneRequested(printJob.id)
            if (rtn) {
                Log.i("nikola", "addOnDonePrintJob update existing record for id " + printJob.id + " was OK")
                getMyLogger().info("addOnDonePrintJob update existing record: " + "receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                ret = 1
            }
            else {
                ret = -1
            }
        }
        else {
            try {
                // A new record marks only the done channel Requested, leaves the other channels
                // NotUsed and stores the ticket as JSON.
                printJob = PrintJobEntity.create(
                    ticket,
                    PrintJobStatus.Requested,
                    PrintJobStatus.NotUsed,
                    0,
                    0,
                    PrintJobStatus.NotUsed,
                    0,
                    dataJson = ticket.toJson()
                )
                val rtn = printJobRepository.insertPrintJob(printJob)
                if (rtn) {
                    getMyLogger().info("addOnDonePrintJob insert new PrintJob: " + "receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                    ret = 1
                }
                else {
                    ret = -1
                }

            } catch (e: Exception) {
                getMyLogger().info("addOnDonePrintJob insertPrintJob Failed to add new print job: receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                MessagesUtils.ShowToast("Failed to add new print job ${e.message}", 0)
                e.printStackTrace()
                ret = -1
            }
        }
        return ret
    }

    private suspend fun addOnExplicitRequestPrintJob(ticket: KitchenTicket, numberOfCopies: Int = 0) : Int {
        val ret: Int
        var printJob = checkIfTicketAlreadyInPrintTable(ticket.id)
        if (printJob != null) {
            // Only a pending explicit request blocks this, so a Completed explicit print can be
            // requested again each time.
            if (printJob.statusPrintedOnExplicitRequest == PrintJobStatus.Requested) {
                return 0
            }
            Log.i("nikola", "addOnExplicitRequestPrintJob job exists for id ${printJob.id}")
            val rtn = printJobRepository.setPrintJobStatusOnExplicitRequestRequested(printJob.id)
            if (rtn) {
                getMyLogger().info("addOnExplicitRequestPrintJob update existing record: " + "receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                Log.i("nikola", "addOnExplicitRequestPrintJob setPrintJobStatusOnExplicitRequestRequested for id " + printJob.id + " was OK")
                ret = 1
            }
            else {
                ret = -1
            }
        }
        else {
            try {
                // A new record marks only the explicit-request channel Requested and leaves the
                // others NotUsed.
                printJob = PrintJobEntity.create(
                    ticket,
                    PrintJobStatus.NotUsed,
                    PrintJobStatus.NotUsed,
                    0,
                    0,
                    PrintJobStatus.Requested,
                    0,
                    dataJson = ticket.toJson()
                )
                val rtn = printJobRepository.insertPrintJob(printJob)
                if (rtn) {
                    getMyLogger().info("addOnExplicitRequestPrintJob insert new PrintJob: " + "receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                    ret = 1
                }
                else {
                    ret = -1
                }

            } catch (e: Exception) {
                getMyLogger().info("addOnExplicitRequestPrintJob insertPrintJob Failed to add new print job: receiptNum: ${ticket.receiptNumber} ticketId: ${ticket.id}")
                MessagesUtils.ShowToast("Failed to add new print job ${e.message}", 0)
                e.printStackTrace()
                ret = -1
            }
        }
        return ret
    }

    private fun clearPrintJobsOlderThan24Hours() {
        // This runs on the IO dispatcher and is cancelled with viewModelScope when the ViewModel
        // is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            deletePrintJobsOlderThan24Hours()
        }
    }

    fun deletePrintQueue() {
        viewModelScope.launch {
            printJobRepository.deleteAllPrintJobs()
        }
    }

    private suspend fun deletePrintJobsOlderThan24Hours() {
        // The cutoff is 24 hours before now, converted to a local date-time in the device's
        // default time zone.
        val currentTimeMinus24 = Clock.System.now()
            .minus(24, DateTimeUnit.HOUR).toLocalDateTime(TimeZone.currentSystemDefault())

        val oldPrintedJobs = printJobRepository.getPrintJobsOlderThan24Hours(currentTimeMinus24)

        if (oldPrintedJobs.isEmpty()) {
            return
        }

        // Each old job is deleted with its own repository call.
        oldPrintedJobs.forEach {
            printJobRepository.deletePrintJob(it)
        }
    }
}

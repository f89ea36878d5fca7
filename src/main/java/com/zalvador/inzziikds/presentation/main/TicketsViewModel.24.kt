package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.data.local.mappers.toPrintJob
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.local.models.TypeOfRequestPrintJob
import com.zalvador.inzziikds.peripherals.eposprinter.makers.TicketCreationSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

class TicketsViewModel : ViewModel() {
    private val printJobRepository: PrintJobRepository
    private val uiState: StateFlow<UiState>

    /**
     * Prints one stored ticket for the given request type and returns the printer status; only a
     * positive status updates the stored job and triggers the post-print delay.
     */
    private suspend fun printTicketFromDbForRequestedPrintType(
        printJobEntity: PrintJobEntity,
        typeOfRequestPrintJob: TypeOfRequestPrintJob,
        printTimeDelay: Long
    ): Int {
        if (settings.deviceConfig.smartSunmiPrinter) {
            // Wait up to three times one second for the printer to become idle
            var count = 0
            // The counter is only checked while the printer is busy, so this waits at most three
            // seconds.
            while (!isPrinterIdle() && count++ < 3) {
                delay(1000L)
            }
            // This fixed pause runs even when the printer was already idle, so every print on this
            // device waits at least 0.6 s.
            delay(600L)
        }

        Log.i(
            "jordan",
            "printTicketFromDbForRequestedPrintType - " + typeOfRequestPrintJob.name + " ticketId " + printJobEntity.ticketId
        )
        val ticketCreationSource = when (typeOfRequestPrintJob) {
            TypeOfRequestPrintJob.PrintOnDone -> TicketCreationSource.OnDone
            TypeOfRequestPrintJob.PrintOnArrival -> TicketCreationSource.OnArrival
            TypeOfRequestPrintJob.PrintOnExplicitRequest -> TicketCreationSource.OnUserRequest
        }
        // This is the copy number put on the ticket: a job with 2 stored explicit copies prints as
        // copy 3. PrintOnDone always uses 0.
        val numberOfCopiesPrinted = when (typeOfRequestPrintJob) {
            TypeOfRequestPrintJob.PrintOnDone -> 0
            TypeOfRequestPrintJob.PrintOnArrival -> printJobEntity.numberOfCopiesPrintedOnArrival + 1
            TypeOfRequestPrintJob.PrintOnExplicitRequest -> printJobEntity.numberOfCopiesPrintedOnExplicitRequest + 1
        }

        // --- Printing logic --- START ---
        var statusOfPrintJob = 0
        statusOfPrintJob =
            if (printerTypeIsSunmi80mmKitchenCloud()) {
                printWithSunmiCloud(printJobEntity, ticketCreationSource, numberOfCopiesPrinted)
            } else {
                // Courses, stations and KDS names come from the current UI state at print time.
                val printJob = printJobEntity.toPrintJob(
                    settings,
                    uiState.value.courses,
                    uiState.value.stations,
                    uiState.value.kdsNamesWithLinkedKPs,
                    ticketCreationSource,
                    numberOfCopiesPrinted
                )
                statusOfPrintJob = printTicketFromDb(printJob)
                statusOfPrintJob
            }

        // --- Printing logic --- END ---

        if (statusOfPrintJob > 0) {
            // With zero or a negative status, the job status and copy counters stay unchanged.
            when (typeOfRequestPrintJob) {
                TypeOfRequestPrintJob.PrintOnDone -> {
                    myLogger.info("setPrintJobStatusOnPrintOnDoneCompleted ${printJobEntity.ticketId}")
                    printJobRepository.setPrintJobStatusOnPrintOnDoneCompleted(printJobEntity.id)
                }

                TypeOfRequestPrintJob.PrintOnArrival -> {
                    myLogger.info("setPrintJobStatusOnArrivalCompleted ${printJobEntity.ticketId} ")
                    printJobRepository.setPrintJobStatusOnArrivalCompleted(printJobEntity.id)
                }

                TypeOfRequestPrintJob.PrintOnExplicitRequest -> {
                    myLogger.info("setPrintJobStatusOnExplicitRequestCompleted ${printJobEntity.ticketId} ")
                    printJobRepository.incrementNumberOfCopiesPrintedOnExplicitRequest(printJobEntity.id)
                    printJobRepository.setPrintJobStatusOnExplicitRequestCompleted(printJobEntity.id)
                }
            }
            // Wait the configured print delay after a successful print
            delay(printTimeDelay)
        }
        return statusOfPrintJob
    }
}

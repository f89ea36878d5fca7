package com.zalvador.inzziikds.presentation.main

import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.data.local.mappers.toPrintJob
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.peripherals.eposprinter.makers.TicketCreationSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

// Members of the class used here but declared elsewhere:
//   val myLogger: Logger
//   val settings: Settings
//   fun printerTypeIsSunmi80mmKitchenCloud(): Boolean
//   suspend fun isPrinterIdle(): Boolean
//   suspend fun printTicketFromDb(printJob: KpPrintJob): Int
//   suspend fun printWithSunmiCloud(printJobEntity: PrintJobEntity, source: TicketCreationSource, copyNumber: Int): Int
class TicketsViewModel(
    printJobRepository: PrintJobRepository
    ) : ViewModel() {

    private val uiState: StateFlow<UiState> = _uiState
    private val printJobRepository = printJobRepository


// Prints the remaining requested on-arrival copies of a ticket and records each printed copy.
// Returns the result of the last print attempt, or 0 when nothing is left to print.
private suspend fun printTicketsFromDbForRequestedPrintedOnArrival(
    printJobEntity: PrintJobEntity,
    printTimeDelay: Long
): Int {
    // Copies still owed, for example 3 requested minus 1 already printed leaves 2, which get copy
    // numbers 2 and 3.
    val remainingTicketsToPrint = printJobEntity.requestedNumberOfCopiesForPrintOnArrival - printJobEntity.numberOfCopiesPrintedOnArrival
    var printTicketResult = 0

    // Zero or negative means nothing is owed, so the printer is never touched and 0 is returned.
    if (remainingTicketsToPrint < 1) return printTicketResult

    var counter = 1

    while (true) {
        // With a smart Sunmi printer, wait until it is idle before printing.
        if (settings.deviceConfig.smartSunmiPrinter) {
            while (!isPrinterIdle()) {
                delay(1000)
            }
            delay(600)
        }

        var cloudSent = 0
        if (printerTypeIsSunmi80mmKitchenCloud()) {
            // The copy number continues from the stored count, so a later call resumes numbering
            // where an earlier one stopped.
            cloudSent = printWithSunmiCloud(printJobEntity,TicketCreationSource.OnArrival,printJobEntity.numberOfCopiesPrintedOnArrival + counter,)
        } else {
            cloudSent = printTicketFromDb(
                printJobEntity.toPrintJob(
                    settings,
                    uiState.value.courses,
                    uiState.value.stations,
                    uiState.value.kdsNamesWithLinkedKPs,
                    TicketCreationSource.OnArrival,
                    printJobEntity.numberOfCopiesPrintedOnArrival + counter,
                )
            )
        }

        printTicketResult = cloudSent
        // A zero or negative result ends the loop and is returned; copies before it stay recorded.
        if (cloudSent <= 0) {
            break //stop at the first failed copy
        }

        myLogger.info("printTicketsFromDbForRequestedPrintedOnArrival done ${printJobEntity.ticketId} ")

        // Recorded per copy, so copies already printed are not repeated if a later one fails.
        printJobRepository.incrementNumberOfCopiesPrintedOnArrival(printJobEntity.id)

        if (counter == remainingTicketsToPrint) {                        //last copy
            printJobRepository.setPrintJobStatusOnArrivalCompleted(printJobEntity.id)
        }

        // The pause also runs after the last copy, before returning.
        delay(printTimeDelay)
        if (counter == remainingTicketsToPrint) break
        counter++
    }
    return printTicketResult
}



}

/*
 * Holds one ticket's print job, with a separate status for printing on done, on arrival and on
 * explicit request, plus copy counts and the byte chunks to print.
 */
package com.zalvador.inzziikds.domain.data.local.models

import kotlinx.datetime.LocalDateTime

/**
 * Each status defaults to NotUsed and each count to zero.
 */
data class KpPrintJob(
    val id: Long = 0,
    val date: LocalDateTime? = null,
    val ticketId: Long = 0,
    val holdBatchId: String = "",
    val holdBatchUniqueCounter: Long? = null,
    val statusPrintedOnDone: PrintJobStatus = PrintJobStatus.NotUsed,
    val statusPrintedOnArrival: PrintJobStatus = PrintJobStatus.NotUsed,
    val requestedNumberOfCopiesForPrintOnArrival: Int = 0,
    val numberOfCopiesPrintedOnArrival: Int = 0,
    val statusPrintedOnExplicitRequest: PrintJobStatus = PrintJobStatus.NotUsed,
    val numberOfCopiesPrintedOnExplicitRequest: Int = 0,
    val printData: ArrayList<ByteArray> = ArrayList()
)

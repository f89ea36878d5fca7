/*
 * Room row recording how one kitchen ticket was printed: a status for each of three print triggers
 * (when done, on arrival, on explicit request), plus copy counts and a ticket string held in
 * kpTicket. create builds a new row from a KitchenTicket and stamps it with the device's local
 * time through getCurrentLocalDateTime. It leaves id at 0 so Room assigns one on insert. equals
 * and hashCode are written by hand over the same subset of fields, so they stay consistent for
 * hashed collections.
 */
package com.zalvador.inzziikds.data.local.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalvador.inzziikds.domain.data.local.models.PrintJobStatus
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

@Entity
data class PrintJobEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var date: LocalDateTime? = null,
    var ticketId: Long = 0,
    var holdBatchId: String = "",
    var holdBatchUniqueCounter: Long? = null,
    var statusPrintedOnDone: PrintJobStatus = PrintJobStatus.NotUsed,
    var statusPrintedOnArrival: PrintJobStatus = PrintJobStatus.NotUsed,
    var requestedNumberOfCopiesForPrintOnArrival: Int = 0,
    var numberOfCopiesPrintedOnArrival: Int = 0,
    var statusPrintedOnExplicitRequest: PrintJobStatus = PrintJobStatus.NotUsed,
    var numberOfCopiesPrintedOnExplicitRequest: Int = 0,
    var kpTicket: String = "",
    ) {
    // The copy counters are not part of equality or the hash code.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This compares exact classes; a null other gives a null class here, so the check returns
        // false.
        if (javaClass != other?.javaClass) return false

        other as PrintJobEntity

        // The generated id takes part, so two stored rows with the same content but different ids
        // are unequal, while unsaved rows (id 0) compare by content alone.
        if (id != other.id) return false
        if (date != other.date) return false
        if (ticketId != other.ticketId) return false
        if (holdBatchId != other.holdBatchId) return false
        if (holdBatchUniqueCounter != other.holdBatchUniqueCounter) return false
        if (statusPrintedOnDone != other.statusPrintedOnDone) return false
        if (statusPrintedOnArrival != other.statusPrintedOnArrival) return false
        if (statusPrintedOnExplicitRequest != other.statusPrintedOnExplicitRequest) return false
        if (kpTicket != other.kpTicket) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Nullable fields add 0 when null, which matches equals treating two nulls as equal.
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + ticketId.hashCode()
        result = 31 * result + holdBatchId.hashCode()
        result = 31 * result + (holdBatchUniqueCounter?.hashCode() ?: 0)
        result = 31 * result + statusPrintedOnDone.hashCode()
        result = 31 * result + statusPrintedOnArrival.hashCode()
        result = 31 * result + statusPrintedOnExplicitRequest.hashCode()
        result = 31 * result + kpTicket.hashCode()
        return result
    }

    companion object {
        /**
         * It copies the ticket's id and hold-batch fields, stores the ticket string unchanged and
         * stamps the current local time; the caller supplies every status and count.
         */
        @JvmStatic
        @OptIn(ExperimentalTime::class)
        fun create(
            ticket: KitchenTicket,
            statusPrintedOnDone: PrintJobStatus,
            statusPrintedOnArrival:PrintJobStatus,
            requestedNumberOfCopiesForPrintOnArrival: Int,
            numberOfCopiesPrintedOnArrival: Int,
            statusPrintedOnExplicitRequest: PrintJobStatus,
            numberOfCopiesPrintedOnExplicitRequest: Int,
            kpTicketAsJSon: String) =
            PrintJobEntity(
                date = getCurrentLocalDateTime(),
                ticketId = ticket.id,
                holdBatchId = ticket.holdBatchId,
                holdBatchUniqueCounter = ticket.holdBatchUniqueCounter,
                statusPrintedOnDone = statusPrintedOnDone,
                statusPrintedOnArrival = statusPrintedOnArrival,
                requestedNumberOfCopiesForPrintOnArrival = requestedNumberOfCopiesForPrintOnArrival,
                numberOfCopiesPrintedOnArrival = numberOfCopiesPrintedOnArrival,
                statusPrintedOnExplicitRequest = statusPrintedOnExplicitRequest,
                numberOfCopiesPrintedOnExplicitRequest = numberOfCopiesPrintedOnExplicitRequest,
                kpTicket = kpTicketAsJSon,
            )
    }
}

@OptIn(ExperimentalTime::class)
fun getCurrentLocalDateTime(): LocalDateTime {
    // The result carries no zone, so rows written before and after a device time-zone change
    // cannot be ordered reliably by date.
    return Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
}

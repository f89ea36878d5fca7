/*
 * Wraps a print job DAO so that callers get outcome flags instead of exceptions for writes. Each
 * insert, delete, update and status setter makes one DAO call inside try/catch, returning true on
 * success and false for any Exception, and only some of these log the failure. Reads and the two
 * copy counters call the DAO directly, except the lookup by id, which returns null on failure. The
 * class keeps no state beyond the injected DAO, so its calls need no particular order.
 */
package com.zalvador.inzziikds.domain.data.local

import android.util.Log
import com.zalvador.inzziikds.data.local.dao.PrintJobDao
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.domain.data.local.models.PrintJobStatus
import kotlinx.datetime.LocalDateTime
import javax.inject.Inject

class PrintJobRepository @Inject constructor(
    private val printJobDao: PrintJobDao
) {

    /**
     * True means only that the DAO call returned without throwing. A failure is logged with the
     * exception message and turned into false, so the caller never sees the exception itself.
     */
    suspend fun insertPrintJob(item: PrintJobEntity): Boolean {
        return try {
            printJobDao.insert(item)
            true
        } catch (e: Exception) {
            Log.i("jdoe","Exception at printJobDao insertPrintJob ${e.message}")
            false
        }
    }

    /**
     * No try/catch here, so a failing query throws to the caller rather than returning an empty
     * list.
     */
    suspend fun getAllPrintJobs(): List<PrintJobEntity> = printJobDao.getAll()

    /**
     * The cutoff comes from the caller and is passed through unchanged. Whatever moment the caller
     * computes, such as now minus 24 hours, is what the DAO compares against.
     */
    suspend fun getPrintJobsOlderThan24Hours(twentyFourHoursAgo: LocalDateTime): List<PrintJobEntity> {
        return printJobDao.getPrintJobsOlderThan24Hours(twentyFourHoursAgo)
    }

    /**
     * No affected-row count is checked, so a delete that matches nothing still returns true unless
     * the DAO throws.
     */
    suspend fun deletePrintJob(item: PrintJobEntity): Boolean {
        return try {
            printJobDao.delete(item)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun deletePrintJobById(id: Long): Boolean {
        return try {
            printJobDao.deleteById(id)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun deleteAllPrintJobs(): Boolean {
        return try {
            printJobDao.deleteAll()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A null result covers both a logged exception and whatever the DAO returns when no job has
     * this id, so the caller cannot tell the two apart.
     */
    suspend fun getPrintJobByTicketId(id: Long): PrintJobEntity? {
        return try {
            printJobDao.getPrintJobByTicketId(id)
        } catch (e: Exception) {
            Log.i("jdoe","Exception at PrintJobRepository getPrintJobByTicketId for id $id with: ${e.message}")
            null
        }
    }

    /**
     * The status and the requested copy count go to the DAO together in a single call rather than
     * as two separate writes.
     */
    suspend fun updatePrintJobWithOnArrivalRequest(
        id: Long,
        statusPrintedOnArrival: PrintJobStatus,
        requestedNumberOfCopiesForPrintOnArrival: Int
    ): Boolean {
        return try {
            printJobDao.updatePrintJobWithOnArrivalRequest(id, statusPrintedOnArrival, requestedNumberOfCopiesForPrintOnArrival)
            true
        } catch (e: Exception) {
            Log.i("jdoe","Exception at PrintJobRepository updatePrintJobWithOnArrivalRequest for id $id with: ${e.message}")
            false
        }
    }

    suspend fun updatePrintJobWithStatusPrintedOnDone(
        id: Long,
        statusPrintedOnDone: PrintJobStatus
    ): Boolean {
        return try {
            printJobDao.updatePrintJobWithStatusPrintedOnDone(id, statusPrintedOnDone)
            true
        } catch (e: Exception) {
            Log.i("jdoe","Exception at PrintJobRepository updatePrintJobWithStatusPrintedOnDone for id $id with: ${e.message}")
            false
        }
    }

    // Bulk retrieval methods
    suspend fun getPrintJobsWithStatusRequested(): List<PrintJobEntity> {
        // Like the other reads, this lets exceptions propagate to the caller.
        return printJobDao.getPrintJobsWithStatusRequested()
    }

    // Individual update methods using DAO methods
    suspend fun setPrintJobStatusOnPrintOnDoneRequested(id: Long): Boolean {
        // The target status is fixed by the DAO method chosen, so only the id is passed. Failures
        // here return false without any log entry.
        return try {
            printJobDao.setPrintJobStatusOnPrintOnDoneRequested(id)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun setPrintJobStatusOnPrintOnDoneCompleted(id: Long): Boolean {
        return try {
            printJobDao.setPrintJobStatusOnPrintOnDoneCompleted(id)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun setPrintJobStatusOnArrivalCompleted(id: Long): Boolean {
        return try {
            printJobDao.setPrintJobStatusOnArrivalCompleted(id)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun updatePrintJobTicket(id: Long, kpTicket: String): Boolean {
        return try {
            printJobDao.updatePrintJobTicket(id, kpTicket)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun setPrintJobStatusOnExplicitRequestRequested(id: Long): Boolean {
        return try {
            printJobDao.setPrintJobStatusOnExplicitRequestRequested(id)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun setPrintJobStatusOnExplicitRequestCompleted(id: Long): Boolean {
        return try {
            printJobDao.setPrintJobStatusOnExplicitRequestCompleted(id)
            true
        } catch (e: Exception) {
            false
        }
    }

    // Methods to increment number of copies
    suspend fun incrementNumberOfCopiesPrintedOnArrival(id: Long) {
        // This returns nothing and catches nothing, so a DAO exception reaches the caller. Each
        // call asks the DAO for one increment, so repeating a call raises the count again.
        printJobDao.incrementNumberOfCopiesPrintedOnArrival(id)
    }

    suspend fun incrementNumberOfCopiesPrintedOnExplicitRequest(id: Long) {
        printJobDao.incrementNumberOfCopiesPrintedOnExplicitRequest(id)
    }

}

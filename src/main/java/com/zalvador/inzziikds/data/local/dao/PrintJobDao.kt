package com.zalvador.inzziikds.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.domain.data.local.models.PrintJobStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime

/**
 * DAO (Data Access Object) for managing print jobs in the local database.
 *
 * Provides methods for inserting, updating, retrieving, and deleting print job records.
 */
@Dao
interface PrintJobDao {

    /**
     * Updates the on-arrival status and requested number of copies of a print job.
     * @param id The ID of the print job.
     * @param statusPrintedOnArrival The new status for the print job.
     * @param requestedNumberOfCopiesForPrintOnArrival The number of copies requested for printing on arrival.
     */
    @Query("UPDATE print_jobs SET statusPrintedOnArrival = :statusPrintedOnArrival, requestedNumberOfCopiesForPrintOnArrival = :requestedNumberOfCopiesForPrintOnArrival WHERE id = :id")
    suspend fun updatePrintJobWithOnArrivalRequest(
        id: Long,
        statusPrintedOnArrival: PrintJobStatus,
        requestedNumberOfCopiesForPrintOnArrival: Int
    )

    /**
     * Updates the on-done status of a print job.
     * @param id The ID of the print job.
     * @param statusPrintedOnDone The new status for the print job.
     */
    @Query("UPDATE print_jobs SET statusPrintedOnDone = :statusPrintedOnDone WHERE id = :id")
    suspend fun updatePrintJobWithStatusPrintedOnDone(id: Long, statusPrintedOnDone: PrintJobStatus)

    /**
     * Increments the requested number of copies printed on arrival for a specific print job.
     * @param id The ID of the print job.
     */
    @Query("UPDATE print_jobs SET requestedNumberOfCopiesForPrintOnArrival = requestedNumberOfCopiesForPrintOnArrival + 1 WHERE id = :id")
    suspend fun incrementNumberOfCopiesPrintedOnArrival(id: Long)

    /**
     * Adds incrementValue to the stored count, e.g. 2 + 3 gives 5. A negative value lowers it, and
     * nothing clamps the result.
     */
    @Query("UPDATE print_jobs SET requestedNumberOfCopiesForPrintOnArrival = requestedNumberOfCopiesForPrintOnArrival + :incrementValue WHERE id = :id")
    suspend fun incrementNumberOfCopiesPrintedOnArrivalByValue(id: Long, incrementValue: Int)

    /**
     * Increments the requested number of copies printed on explicit request for a specific print job.
     * @param id The ID of the print job.
     */
    @Query("UPDATE print_jobs SET requestedNumberOfCopiesForPrintOnExplicitRequest = requestedNumberOfCopiesForPrintOnExplicitRequest + 1 WHERE id = :id")
    suspend fun incrementNumberOfCopiesPrintedOnExplicitRequest(id: Long)

    /**
     * Replaces the stored ticket (JSON) that the next print of the job renders.
     * @param id The ID of the print job.
     */
    @Query("UPDATE PrintJob SET KpTicket = :kpTicket WHERE Id = :id")
    suspend fun updatePrintJobTicket(id: Long, kpTicket: String)

    /**
     * Sets the print job status for explicit requests to "REQUESTED".
     * @param id The ID of the print job.
     */
    @Query("UPDATE print_jobs SET statusPrintedOnExplicitRequest = 'REQUESTED' WHERE id = :id")
    suspend fun setPrintJobStatusOnExplicitRequestRequested(id: Long)

    /**
     * Marks the print job status for explicit requests as completed.
     * @param id The ID of the print job.
     */
    @Query("UPDATE print_jobs SET statusPrintedOnExplicitRequest = 'COMPLETED' WHERE id = :id")
    suspend fun setPrintJobStatusOnExplicitRequestCompleted(id: Long)

    /**
     * Marks the print job status for printing on arrival as completed.
     * @param id The ID of the print job.
     */
    @Query("UPDATE print_jobs SET statusPrintedOnArrival = 'COMPLETED' WHERE id = :id")
    suspend fun setPrintJobStatusOnArrivalCompleted(id: Long)

    /**
     * Sets the print job status for printing on done to "REQUESTED".
     * @param id The ID of the print job.
     */
    @Query("UPDATE print_jobs SET statusPrintedOnDone = 'REQUESTED' WHERE id = :id")
    suspend fun setPrintJobStatusOnPrintOnDoneRequested(id: Long)

    /**
     * Marks the print job status for printing on done as completed.
     * @param id The ID of the print job.
     */
    @Query("UPDATE print_jobs SET statusPrintedOnDone = 'COMPLETED' WHERE id = :id")
    suspend fun setPrintJobStatusOnPrintOnDoneCompleted(id: Long)

    /**
     * Retrieves all print jobs from the database.
     * @return A list of all print jobs.
     */
    @Query("SELECT * FROM print_jobs")
    suspend fun getAll(): List<PrintJobEntity>

    /**
     * Flow form of getAll. Room re-runs the query and emits the whole list whenever print_jobs
     * changes.
     */
    @Query("SELECT * FROM print_jobs")
    fun loadAll(): Flow<List<PrintJobEntity>>

    /**
     * Retrieves the print jobs to be processed; currently all print jobs.
     * @return A list of print jobs.
     */
    @Query("SELECT * FROM print_jobs")
    suspend fun getPrintJobsWithStatusRequested(): List<PrintJobEntity>

    /**
     * Inserts a new print job into the database.
     * @param printJob The print job entity to insert.
     */
    @Insert
    suspend fun insert(printJob: PrintJobEntity)

    /**
     * Deletes the print job of a ticket from the database.
     * @param id The ticket ID of the print job to delete.
     */
    @Query("DELETE FROM print_jobs WHERE ticketId = :id")
    suspend fun deleteById(id: Long)

    /**
     * Deletes all print jobs from the database.
     */
    @Query("DELETE FROM print_jobs")
    suspend fun deleteAll()

    /**
     * Deletes a specific print job from the database.
     * @param printJob The print job entity to delete.
     */
    @Delete
    suspend fun delete(printJob: PrintJobEntity)

    /**
     * Updates an existing print job in the database.
     * @param printJob The updated print job entity.
     */
    @Update
    suspend fun updatePrintJob(printJob: PrintJobEntity)

    /**
     * Retrieves print jobs older than 24 hours based on their priorityOrdinalNumber.
     *
     * @param twentyFourHoursAgo The timestamp representing 24 hours ago.
     * @return A list of print jobs older than 24 hours.
     */
    @Query("SELECT * FROM print_jobs WHERE priorityOrdinalNumber < :twentyFourHoursAgo")
    suspend fun getPrintJobsOlderThan24Hours(twentyFourHoursAgo: LocalDateTime): List<PrintJobEntity>

    /**
     * Gets a local print job by ticket ID.
     *
     * @return The PrintJobEntity corresponding to the ID, or null if not found.
     */
    @Query("SELECT * FROM print_jobs WHERE ticketId = :id")
    suspend fun getPrintJobByTicketId(id: Long): PrintJobEntity?
}

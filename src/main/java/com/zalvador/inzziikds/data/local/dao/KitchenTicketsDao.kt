/*
 * Room DAO for the KitchenTickets table, covering whole-entity writes, single-column updates of
 * status, print counters, ordinal and done time, and reads as lists, Flows or PagingSources. Most
 * paged queries share one order: tickets with kitchenTicketOrdinalNumber 0 go last and the rest
 * ascend by that number, so updateTicketPriority and the reset methods decide where a ticket
 * lands. Several queries join print_jobs on ticketId = kitchenTicketId and keep only rows whose
 * print job status is 1, so a ticket needs such a print job row before those pages list it. Ticket
 * status can also be derived from the ticket's KitchenItems rows.
 */
package com.zalvador.inzziikds.data.local.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import kotlinx.coroutines.flow.Flow
import kotlin.time.Clock

@Dao
interface KitchenTicketsDao {
    /**
     * REPLACE swaps out a row with a clashing key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(items: KitchenTicketEntity)

    /**
     * Room matches the row by primary key; an entity with no stored row changes nothing.
     */
    @Update
    suspend fun update(item: KitchenTicketEntity)

    @Update
    suspend fun updateAll(items: Array<out KitchenTicketEntity>)

    @Delete
    suspend fun delete(item: KitchenTicketEntity)

    @Query("DELETE FROM KitchenTickets WHERE kitchenTicketId = :id")
    suspend fun deleteOneJob(id: Long)

    @Query("SELECT * FROM KitchenTickets")
    fun getAllObserve(): Flow<List<KitchenTicketEntity>>

    @Query("SELECT * FROM KitchenTickets WHERE kitchenTicketId = :id")
    suspend fun getKitchenTicketEntityById(id: Long): KitchenTicketEntity?

    @Query("SELECT * FROM KitchenTickets WHERE transactionNumber = :transactionNumber LIMIT 1")
    suspend fun getKitchenTicketByTransactionNumber(transactionNumber: Long): KitchenTicketEntity?

    @Query("UPDATE KitchenTickets SET status = :newStatus WHERE kitchenTicketId = :id")
    suspend fun updateKitchenTicketStatus(id: Long, newStatus: Int)

    /**
     * Overwrites the copy counter rather than adding to it; getKitchenTicketWithZeroPrintedCopies
     * only returns tickets where it is still 0.
     */
    @Query("UPDATE KitchenTickets SET numberOfCopiesPrinted = :newPrintedCopies WHERE kitchenTicketId = :id")
    suspend fun updateKitchenTicketPrintedCopies(id: Long, newPrintedCopies: Int)

    /**
     * Writes the given count into the numberOfPrintedItems column, which the zero-printed-copies
     * query also requires to be 0.
     */
    @Query("UPDATE KitchenTickets SET numberOfPrintedItems = :numberOfDoneItems WHERE kitchenTicketId = :id")
    suspend fun updateKitchenTicketNumberOfDoneItems(id: Long, numberOfDoneItems: Int)

    /**
     * For each listed ticket, status becomes the itemStatus that occurs most often among its
     * KitchenItems rows: items with statuses 3, 3 and 1 give 3. SQLite leaves the choice between
     * equally frequent statuses unspecified. A ticket with no items gets NULL because the subquery
     * returns no row.
     */
    @Query(
        """
    UPDATE KitchenTickets
    SET status = (
        SELECT itemStatus
        FROM KitchenItems
        WHERE KitchenItems.kitchenTicketId = KitchenTickets.kitchenTicketId
        GROUP BY itemStatus
        ORDER BY COUNT(*) DESC
        LIMIT 1
    )
    WHERE kitchenTicketId IN (:ids)
"""
    )
    suspend fun updateKitchenTicketsStatus(ids: List<Long>, newStatus: Int)


    /**
     * Returns tickets whose status is 13, 2 or 3; getUnprocessedOrderTickets is the same set
     * without 3.
     */
    @Query("SELECT * FROM KitchenTickets WHERE status IN (13, 2, 3)")
    suspend fun getInProcessAndReadyOrderTickets(): List<KitchenTicketEntity>

    @Query("SELECT * FROM KitchenTickets WHERE status IN (13, 2)")
    suspend fun getUnprocessedOrderTickets(): List<KitchenTicketEntity>


    @Query("SELECT * FROM KitchenTickets WHERE status IN (3)")
    suspend fun getReadyTickets(): List<KitchenTicketEntity>

    /**
     * Printable, non-financial tickets in preparing status of which neither a copy
     * nor an item has been printed yet.
     */
    @Query(
        "SELECT * FROM KitchenTickets " +
            "WHERE status = 1 " +
            "AND numberOfCopiesPrinted = 0 " +
            "AND numberOfPrintedItems = 0 " +
            "AND is_printable <> 0 " +
            "AND transactionNumber like '_ECR_%' " +
            "AND is_financial = 0"
    )
    /**
     * is_printable <> 0 accepts any nonzero value, while is_financial must be exactly 0.
     */
    suspend fun getKitchenTicketWithZeroPrintedCopies(): List<KitchenTicketEntity>

    /** Tickets in preparing status, whether or not printing has started.
     *  Looser than [getKitchenTicketWithZeroPrintedCopies]. */
    @Query(
        "SELECT * FROM KitchenTickets " +
        "WHERE status = 1 " + //Preparing
        "AND transactionNumber LIKE '_ECR_%'"
    )
    /**
     * In the LIKE pattern each _ matches one character, so the text form of transactionNumber must
     * have ECR as its second to fourth characters, followed by at least one more character.
     */
    suspend fun getInPreparingTickets(): List<KitchenTicketEntity>


    /**
     * Ordinals 2, 0 and 1 come out as 1, 2, 0: the CASE puts ordinal 0 after all others, and ties
     * fall back to transactionNumber.
     */
    @Query("SELECT * FROM KitchenTickets ORDER BY CASE WHEN kitchenTicketOrdinalNumber = 0 THEN 1 ELSE 0 END, kitchenTicketOrdinalNumber, transactionNumber;")
    fun getPagedItems(): PagingSource<Int, KitchenTicketEntity>

    @Query("SELECT * FROM KitchenTickets WHERE status = :status ORDER BY CASE WHEN kitchenTicketOrdinalNumber = 0 THEN 1 ELSE 0 END, kitchenTicketOrdinalNumber, transactionNumber;")
    fun getPagedItemsByStatus(status: Int): PagingSource<Int, KitchenTicketEntity>

    /**
     * Status 4 is KitchenTicketStatus.Taken. Ordering is the same as getPagedItems.
     */
    @Query("SELECT * FROM KitchenTickets WHERE status = 4 ORDER BY CASE WHEN kitchenTicketOrdinalNumber = 0 THEN 1 ELSE 0 END, kitchenTicketOrdinalNumber, transactionNumber;")
    fun getPagedTakenItemsInDescendingOrderOfTakenDateTime(): PagingSource<Int, KitchenTicketEntity>

    /**
     * Statuses 3 and 5 are KitchenTicketStatus.Ready and ReadyToBeTaken. A status missing from
     * this list never shows on this page.
     */
    @Query("SELECT * FROM KitchenTickets WHERE status IN (3, 5) ORDER BY CASE WHEN kitchenTicketOrdinalNumber = 0 THEN 1 ELSE 0 END, kitchenTicketOrdinalNumber, transactionNumber;")
    fun getPagedDoneItemsInDescendingOrderOfDoneDateTime(): PagingSource<Int, KitchenTicketEntity>

    /**
     * Unlike getKitchenTicketByTransactionNumber this query has no LIMIT; Room hands back the
     * first row if several match, or null if none do.
     */
    @Query("SELECT * FROM KitchenTickets WHERE transactionNumber = :transactionNumber")
    suspend fun getTicketByTransactionNumber(transactionNumber: Long): KitchenTicketEntity?

    @Query("SELECT * FROM KitchenTickets WHERE holdOrderBatchId like :batchId AND kitchenTicketId = :holdBatchUniqueCounter")
    suspend fun getAllFromHoldBatch(
        batchId: String,
        holdBatchUniqueCounter: Long
    ): List<KitchenTicketEntity>

    /**
     * The default currentTime is taken at each call in epoch milliseconds, matching finishByDate.
     * A ticket due exactly now counts as delayed because of <=.
     */
    @Query("SELECT * FROM KitchenTickets WHERE finishByDate <= :currentTime")
    fun getDelayedOrders(currentTime: Long = Clock.System.now().toEpochMilliseconds()): List<KitchenTicketEntity>

    @Query("SELECT * FROM KitchenTickets")
    suspend fun getAll(): List<KitchenTicketEntity>

    /** Tickets in KitchenTicketStatus None, Pending or Preparing. */
    @Query(
        "SELECT * FROM KitchenTickets " +
            "WHERE status IN (0, 1, 2)"
    )
    suspend fun getActiveTickets(): List<KitchenTicketEntity>

    // Table observers — emit whenever any KitchenTicket row changes (insert / update / delete).
    /** Live count of tickets in KitchenTicketStatus None, Pending or Preparing. */
    @Query("SELECT COUNT(*) FROM KitchenTickets WHERE status IN (0, 1, 2)")
    fun getActiveCountObserve(): Flow<Int>

    /** Live count of tickets in KitchenTicketStatus.Ready. */
    @Query("SELECT COUNT(*) FROM KitchenTickets WHERE status = 3")
    fun getDoneCountObserve(): Flow<Int>

    /** Live count of tickets in KitchenTicketStatus.Taken. */
    @Query("SELECT COUNT(*) FROM KitchenTickets WHERE status = 4")
    fun getTakenCountObserve(): Flow<Int>

    // finishByDate is stored in milliseconds
    @Query("SELECT * FROM KitchenTickets WHERE finishByDate <= strftime('%s', 'now') * 1000")
    fun getDelayedOrdersFlow(): Flow<List<KitchenTicketEntity>>

    // Insert multiple items with conflict handling (REPLACE)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: Array<out KitchenTicketEntity>)

    // Batch delete items
    @Delete
    suspend fun deleteAllItems(items: Array<out KitchenTicketEntity>)

    /**
     * Room expands statuses into the IN list. A ticket shows only when a joined print_jobs row has
     * status 1 and the ticket's own status is listed; the query sets no ORDER BY.
     */
    @Query(
        "SELECT KitchenTickets.* FROM KitchenTickets " +
            "INNER JOIN print_jobs on print_jobs.ticketId = KitchenTickets.kitchenTicketId " +
            "WHERE print_jobs.status = 1 AND KitchenTickets.status IN (:statuses) AND ( transactionNumber LIKE '_ECR_%')"
    )
    fun getPagedItemsByStatus(
        statuses: IntArray,
        currentTime: Long = Clock.System.now().toEpochMilliseconds()
    ): PagingSource<Int, KitchenTicketEntity>

    /**
     * secondsToFinish turns finishByDate from milliseconds into whole epoch seconds and subtracts
     * nowPlusXMinutes, so that argument must be in epoch seconds: finishByDate 1000600000 with
     * nowPlusXMinutes 1000000 gives 600. Negative values are overdue and sort first among tickets
     * with the same ordinal. NULL results sort after numeric ones, and dateCreated breaks the
     * remaining ties.
     */
    @Query(
        "SELECT  KitchenTickets.* , " +
            "print_jobs.status AS printJobStatus, " +
            "(strftime('%s', datetime(finishByDate / 1000, 'unixepoch')) - :nowPlusXMinutes) AS secondsToFinish " +
            "FROM KitchenTickets " +
            "INNER JOIN print_jobs ON print_jobs.ticketId = KitchenTickets.kitchenTicketId " +
            "WHERE print_jobs.status = 1 AND KitchenTickets.status IN (:statuses) AND transactionNumber LIKE '_ECR_%' " +
            "ORDER BY  " +
            "CASE WHEN printJobStatus IS NULL THEN 1 ELSE 0 END, " +  // Puts non-null printJobStatus first
            "CASE WHEN kitchenTicketOrdinalNumber = 0 THEN 1 ELSE 0 END, " +
            "kitchenTicketOrdinalNumber, " +
            "CASE WHEN secondsToFinish IS NULL THEN 1 ELSE 0  END, " + // Handle null secondsToFinish
            "secondsToFinish, " +
            "dateCreated"
    )
    fun getPagedItemsByStatus2(
        statuses: IntArray,
        nowPlusXMinutes: Long,
        currentTime: Long
    ): PagingSource<Int, KitchenTicketEntity>

    /**
     * Takes every ticket with a status-1 print job and a transactionNumber matching the _ECR_
     * pattern, whatever the ticket's own status, ordered by the shared ordinal rule.
     */
    @Query(
        "SELECT KitchenTickets.* , print_jobs.status AS printJobStatus " +
            "FROM KitchenTickets " +
            "INNER JOIN print_jobs on print_jobs.ticketId = KitchenTickets.kitchenTicketId " +
            "WHERE print_jobs.status = 1 AND ( transactionNumber LIKE '_ECR_%' )  " +
            "ORDER BY " +
            "CASE WHEN printJobStatus IS NULL THEN 1 ELSE 0 END, " +  // Handle null printJobStatus first
            "CASE WHEN kitchenTicketOrdinalNumber = 0 THEN 1 ELSE 0 END, " +  // Specific case sorting
            "kitchenTicketOrdinalNumber;"
    )
    fun getPagedNotDoneItems(): PagingSource<Int, KitchenTicketEntity>

    /**
     * Tickets in the given status, in ordinal order, then by dateCreated with the newest first.
     */
    @Query("SELECT * FROM KitchenTickets WHERE status = :status ORDER BY CASE WHEN kitchenTicketOrdinalNumber = 0 THEN 1 ELSE 0 END, kitchenTicketOrdinalNumber, dateCreated DESC")
    fun getPagedItemsByStatusInDescendingOrderOfDate(status: Int): PagingSource<Int, KitchenTicketEntity>


    /**
     * Sets kitchenTicketOrdinalNumber for rows with this transactionNumber; a nonzero value moves
     * the ticket ahead of all unprioritized tickets in the paged queries.
     */
    @Query("UPDATE KitchenTickets SET kitchenTicketOrdinalNumber = :priority WHERE transactionNumber = :transactionNumber")
    suspend fun updateTicketPriority(transactionNumber: Long, priority: Long)

    /**
     * Zeroes the ordinal of every ticket, so the paged lists order by their later sort keys alone.
     */
    @Query("UPDATE KitchenTickets SET kitchenTicketOrdinalNumber = 0")
    suspend fun resetTicketsOrder()

    @Query("UPDATE KitchenTickets SET kitchenTicketOrdinalNumber = 0 WHERE transactionNumber = :transactionNumber")
    suspend fun resetTicketOrder(transactionNumber: Long)

    /**
     * Writes to the print_jobs table, matching its ticketId column against the passed value.
     */
    @Query("UPDATE print_jobs SET status = :newStatus WHERE ticketId = :transactionNumber")
    suspend fun updateLinkedJobStatus(transactionNumber: Long, newStatus: Int)

    /**
     * Accepts null, which clears doneDateTime for that ticket.
     */
    @Query("UPDATE KitchenTickets set doneDateTime = :newDoneDateTime WHERE transactionNumber = :transactionNumber")
    suspend fun updateDoneDateTime(transactionNumber: Long, newDoneDateTime: Long?)
}

/*
 * Routes every kitchen ticket, item line, done ticket and ticket ordering operation to one of four
 * DAOs, and adds little logic of its own. Reads, flows and paging sources come back from the DAO
 * as they are, and any exception from a read reaches the caller. Writes are wrapped so that any
 * exception becomes a false result and normal completion becomes true. Some writes also log the
 * message under the "devlog" tag. Ticket ordering is kept in two places: the priority stored on
 * each kitchen ticket and the rows of the extra ticket DAO. The ordering methods update the ticket
 * first and the extra row second.
 */
package com.zalvador.inzziikds.domain.data.local

import android.util.Log
import androidx.paging.PagingSource
import com.zalvador.inzziikds.data.local.dao.DoneTicketsDao
import com.zalvador.inzziikds.data.local.dao.ExtraKitchenTicketDao
import com.zalvador.inzziikds.data.local.dao.KitchenItemsDao
import com.zalvador.inzziikds.data.local.dao.KitchenTicketsDao
import com.zalvador.inzziikds.data.local.models.DoneTicketEntity
import com.zalvador.inzziikds.data.local.models.ExtraKitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Built by constructor injection. Note that itemsDao holds the KitchenTicketsDao (whole tickets)
 * and linesDao holds the KitchenItemsDao (the lines of a ticket). Nothing here creates or closes
 * the DAOs.
 */
class KitchenPrintJobRepository @Inject constructor(
    private val itemsDao: KitchenTicketsDao,
    private val extraKitchenTicketDao: ExtraKitchenTicketDao,
    private val linesDao: KitchenItemsDao,
    private val doneTicketsDao: DoneTicketsDao
) {

    // region KitchenTicketsDao

    fun getAllObserve(): Flow<List<KitchenTicketEntity>> {
        // The Flow is returned unchanged, so when and how often it emits is decided by the DAO.
        return itemsDao.getAllObserve()
    }

    suspend fun getAll(): List<KitchenTicketEntity> {
        return itemsDao.getAll()
    }

    suspend fun getAllExtraTickets(): List<ExtraKitchenTicketEntity> {
        return extraKitchenTicketDao.getAll()
    }

    suspend fun getUnprocessedOrderTickets(): List<KitchenTicketEntity> {
        return itemsDao.getUnprocessedOrderTickets()
    }

    suspend fun getInPreparingTickets(): List<KitchenTicketEntity> {
        return itemsDao.getInPreparingTickets()
    }

    suspend fun getInProcessAndReadyOrderTickets(): List<KitchenTicketEntity> {
        return itemsDao.getInProcessAndReadyOrderTickets()
    }

    suspend fun getActiveTickets(): List<KitchenTicketEntity> {
        return itemsDao.getActiveTickets()
    }

    suspend fun getReadyTickets(): List<KitchenTicketEntity> {
        return itemsDao.getReadyTickets()
    }

    suspend fun getAllTicketsContainedInHoldBatch(
        batchId: String,
        holdBatchUniqueCounter: Long
    ): List<KitchenTicketEntity> {
        // The match uses both the batch id and the counter, so two holds that share a batch id but
        // have different counters are told apart.
        return itemsDao.getAllFromHoldBatch(batchId, holdBatchUniqueCounter)
    }

    /**
     * Null when no ticket has this id. Any exception from the DAO is not caught here.
     */
    suspend fun getKitchenTicketEntityById(id: Long): KitchenTicketEntity? {
        return itemsDao.getKitchenTicketEntityById(id)
    }

    suspend fun getKitchenTicketWithZeroPrintedCopies(): List<KitchenTicketEntity> {
        return itemsDao.getKitchenTicketWithZeroPrintedCopies()
    }

    suspend fun updateKitchenTicketPrintedCopies(
        id: Long,
        newPrintedCopies: Int
    ): Boolean {
        // True means only that no exception was thrown. An id that matches no row still returns
        // true, because the DAO result is not checked. The same holds for every Boolean update and
        // delete below.
        try {
            itemsDao.updateKitchenTicketPrintedCopies(id, newPrintedCopies)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * Looks up by transaction number rather than by row id. The same nullable return type and
     * uncaught exceptions apply as for the id lookup.
     */
    suspend fun getKitchenTicketByTransactionNumber(transactionNumber: Long): KitchenTicketEntity? {
        return itemsDao.getKitchenTicketByTransactionNumber(transactionNumber)
    }

    fun getActiveCountObserve(): Flow<Int> {
        return itemsDao.getActiveCountObserve()
    }

    fun getTakenCountObserve(): Flow<Int> {
        return itemsDao.getTakenCountObserve()
    }

    fun getDoneCountObserve(): Flow<Int> {
        return itemsDao.getDoneCountObserve()
    }

    fun getPagedItems(): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedItems()
    }

    fun getPagedItemsByStatus(status: Int): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedItemsByStatus(status)
    }

    fun getPagedItemsByStatusInDescendingOrderOfDate(status: Int): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedItemsByStatusInDescendingOrderOfDate(status)
    }

    fun getPagedDoneItemsInDescendingOrderOfDoneDateTime(): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedDoneItemsInDescendingOrderOfDoneDateTime()
    }

    fun getPagedTakenItemsInDescendingOrderOfTakenDateTime(): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedTakenItemsInDescendingOrderOfTakenDateTime()
    }

    fun getPagedNotDoneItems(): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedNotDoneItems()
    }

    /**
     * This overload takes several statuses as an IntArray. The overload above takes a single Int
     * status.
     */
    fun getPagedItemsByStatus(status: IntArray): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedItemsByStatus(status)
    }

    fun getPagedItemsByPickupTimeAndStatus(
        statuses: IntArray,
        nowPlusXMinutes: Long,
        currentTime: Long
    ): PagingSource<Int, KitchenTicketEntity> {
        // Both time values are passed on in this order to a DAO method with a different name. How
        // they bound the result is set by that DAO query.
        return itemsDao.getPagedItemsByStatus2(statuses, nowPlusXMinutes, currentTime)
    }

    suspend fun getDelayedKitchenTickets(): List<KitchenTicketEntity> {
        // The result is a one-time list. The method below returns the same query as a Flow that
        // keeps emitting.
        return itemsDao.getDelayedOrders()
    }

    fun getDelayedKitchenTicketsFlow(): Flow<List<KitchenTicketEntity>> {
        return itemsDao.getDelayedOrdersFlow()
    }

    suspend fun insertItem(item: KitchenTicketEntity): Boolean {
        try {
            // An insert that throws, for example on a conflict the DAO does not handle, yields
            // false and is not logged.
            itemsDao.insert(item)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun insertItems(items: List<KitchenTicketEntity>): Boolean {
        try {
            // The list goes to the DAO as an array. An empty list passes an empty array.
            itemsDao.insertAll(items.toTypedArray())
        } catch (e: Exception) {
            // This insert failure is logged at info level under "devlog" with only the exception
            // message. Most other wrappers here return false and log nothing.
            Log.i(
                "devlog",
                "Exception at itemsDao insertItems ${e.message}"
            )
            return false
        }
        return true
    }

    suspend fun updateItem(item: KitchenTicketEntity): Boolean {
        try {
            itemsDao.update(item)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun updateItems(items: List<KitchenTicketEntity>): Boolean {
        try {
            // The list is turned into an array for the DAO. An empty list passes an empty array
            // and returns true unless the DAO throws.
            itemsDao.updateAll(items.toTypedArray())
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun updateKitchenTicketStatus(
        id: Long,
        newStatus: Int
    ): Boolean {
        try {
            itemsDao.updateKitchenTicketStatus(id, newStatus)
        } catch (e: Exception) {
            Log.i(
                "devlog",
                "Exception at itemsDao updateKitchenTicketStatus ${e.message}"
            )
            return false
        }
        return true
    }


    suspend fun updateKitchenTicketsStatus(
        ids: List<Long>,
        newLocalStatus: Int
    ): Boolean {
        try {
            // All ids are updated in one DAO call. An empty id list is forwarded as it is.
            itemsDao.updateKitchenTicketsStatus(ids, newLocalStatus)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun updateDoneDateTime(
        transactionNumber: Long,
        newDoneDateTime: Long?
    ): Boolean {
        try {
            // The row is found by transaction number, not by id. A null newDoneDateTime is
            // forwarded as it is.
            itemsDao.updateDoneDateTime(transactionNumber, newDoneDateTime)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun updateLinkedJobStatus(
        transactionNumber: Long,
        newStatus: Int
    ): Boolean {
        try {
            // This update is also keyed by transaction number, unlike updateKitchenTicketStatus,
            // which uses the row id.
            itemsDao.updateLinkedJobStatus(transactionNumber, newStatus)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun deleteItem(item: KitchenTicketEntity): Boolean {
        try {
            itemsDao.delete(item)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun deleteItems(items: List<KitchenTicketEntity>): Boolean {
        try {
            // Deletes by entity instances. deleteOneJob below deletes by id alone.
            itemsDao.deleteAllItems(items.toTypedArray())
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun deleteOneJob(id: Long): Boolean {
        try {
            itemsDao.deleteOneJob(id)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun updateKitchenTicketNumberOfDoneItems(
        kitchenTicketId: Long,
        numberOfDoneItems: Int
    ): Boolean {
        try {
            itemsDao.updateKitchenTicketNumberOfDoneItems(kitchenTicketId, numberOfDoneItems)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    // endregion KitchenTicketsDao

    // region KitchenItemsDao

    suspend fun updateKitchenItemStatus(
        kitchenTicketId: Long,
        lineNumber: Int,
        newLocalStatus: Int): Boolean {
        try {
            // A single line is found by its ticket id together with its line number. Failure is
            // logged and returns false.
            linesDao.updateKitchenItemStatus(kitchenTicketId, lineNumber, newLocalStatus)
        } catch (e: Exception) {
            Log.i(
                "devlog",
                "Exception at linesDao updateKitchenItemStatus ${e.message}"
            )
            return false
        }
        return true
    }

    suspend fun updateKitchenItemsStatus(
        kitchenTicketId: Long,
        lineNumbers: List<Int>,
        newStatus: Int
    ): Boolean {
        try {
            // Every listed line number of the one ticket is set to newStatus in a single DAO call.
            linesDao.updateKitchenItemsStatus(kitchenTicketId, lineNumbers, newStatus)
        } catch (e: Exception) {
            Log.i(
                "devlog",
                "Exception at linesDao updateKitchenItemsStatus ${e.message}"
            )
            return false
        }
        return true
    }

    suspend fun updateKitchenItemsPrinted(
        kitchenTicketId: Long,
        lineNumbers: List<Int>
    ): Boolean {
        try {
            linesDao.updateKitchenItemsPrinted(kitchenTicketId, lineNumbers)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun getDetails(kitchenTicketId: Long): List<KitchenItemEntity> {
        // Returns the lines that belong to the given ticket id. An unknown id gives whatever the
        // DAO returns for no match.
        return linesDao.getByMaster(kitchenTicketId)
    }

    suspend fun getDetailsByHoldBatch(
        holdBatchId: String,
        holdBatchUniqueCounter: Long
    ): List<KitchenItemEntity> {
        // Filters lines by batch id and counter. getDetailsByHoldBatchId below filters by batch id
        // alone, so it can return lines from several holds.
        return linesDao.getByHoldBatch(holdBatchId, holdBatchUniqueCounter)
    }

    suspend fun getDetailsByHoldBatchId(holdBatchId: String): List<KitchenItemEntity> {
        return linesDao.getByHoldBatchId(holdBatchId)
    }

    suspend fun getDetailsWithStatusByHoldBatchId(
        status: Int,
        holdBatchId: String
    ): List<KitchenItemEntity> {
        return linesDao.getWithStatusByHoldBatchId(status, holdBatchId)
    }

    suspend fun insertLine(item: KitchenItemEntity): Boolean {
        try {
            linesDao.insert(item)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun insertLines(items: List<KitchenItemEntity>): Boolean {
        try {
            linesDao.insertAll(items.toTypedArray())
        } catch (e: Exception) {
            return false
        }
        return true
    }

    // endregion KitchenItemsDao

    // region DoneTicketsDao

    suspend fun getAllDoneTickets(): List<DoneTicketEntity> {
        return doneTicketsDao.getAll()
    }

    suspend fun getDoneTicket(kitchenTicketId: Long): List<DoneTicketEntity> {
        // The result is a list even though the key is one ticket id, so zero, one or more done
        // rows can come back.
        return doneTicketsDao.getDoneTicket(kitchenTicketId)
    }

    suspend fun insertDoneTicket(item: DoneTicketEntity): Boolean {
        try {
            doneTicketsDao.insertDoneTicket(item)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun deleteDoneTicketWithId(id: Long): Boolean {
        try {
            doneTicketsDao.deleteDoneTicketWithId(id)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun deleteDoneTicket(item: DoneTicketEntity): Boolean {
        try {
            doneTicketsDao.delete(item)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    suspend fun getKitchenItemEntityByIdAndLineNumber(kitchenTicketId: Long, lineNumber: Int): KitchenItemEntity? {
        // This uses the item line DAO even though it sits in the done tickets region. The nullable
        // result is returned unchanged.
        return linesDao.getKitchenItemEntityByIdAndLineNumber(kitchenTicketId, lineNumber)
    }

    // endregion DoneTicketsDao

    // region Extra dao functions

    suspend fun resetTicketsOrder(): Boolean {
        // The two calls run one after the other with no transaction in this method. If the second
        // throws, the first has already been applied and false is returned.
        try {
            itemsDao.resetTicketsOrder()
            extraKitchenTicketDao.deleteAllTickets()
        } catch (e: Exception) {
            return false //Didn't succeed
        }
        return true //Successfully modified tickets order
    }

    suspend fun setTicketPriority(
        transactionNumber: Long,
        priority: Long): Boolean {
        // This log is written before the update, so it appears even when the save then fails.
        Log.i("devlog", "DB setTicketPriority save trnNum: ${transactionNumber} priority: ${priority}")
        try {
            // The ticket's priority is written first and then read back through a separate DAO
            // method. The extra ordering row is touched only when the stored value equals the
            // requested priority.
            itemsDao.updateTicketPriority(transactionNumber, priority)
            val ticket = itemsDao.getTicketByTransactionNumber(transactionNumber)
            // If no ticket has this transaction number, nothing is written to the extra ordering
            // table and the method returns false.
            if (ticket != null){
                if (ticket.priority == priority){
                    // Example: transaction 1001 with priority 5. The update stores 5, and the
                    // read-back finds 5. If there is no extra row, one is inserted as (0, 1001,
                    // 5). If there is one, it is updated to 5. Either way the result is true.
                    val extraTicket = extraKitchenTicketDao.get(transactionNumber)
                    if (extraTicket == null) {//Insert new entity
                        // The first argument is 0, so the database hands out the id. The other
                        // values come from this call.
                        extraKitchenTicketDao.insert(ExtraKitchenTicketEntity(
                            0,
                            transactionNumber,
                            priority
                        ))
                    }
                    else{//Update
                        // This updates the existing ordering row for the transaction instead of
                        // inserting a second one, so there is one row per transaction number.
                        extraKitchenTicketDao.updateTicketOrder(transactionNumber, priority)
                    }
                    return true
                }else{
                    // Reached when the ticket exists but its stored priority differs from the
                    // requested one after the update. The extra ordering table is left unchanged.
                    Log.i("devlog", "DB setTicketPriority for trnNum: ${transactionNumber} priority: ${priority} FAILED")
                    return false
                }
            }
            else{
                return false
            }
        } catch (e: Exception) {
            // Any exception from the update, the read-back or the extra table write ends up here.
            // Writes made before the exception are not undone by this method.
            Log.i("devlog", "failed to save trnNum: ${transactionNumber} priority: ${priority} ${e.message}")
            return false //Didn't succeed
        }
    }

    suspend fun resetTicketOrder(transactionNumber: Long): Boolean {
        try {
            // Resets the ticket's own order first and then the matching extra row. If the second
            // call throws, the first stays applied and false is returned.
            itemsDao.resetTicketOrder(transactionNumber)
            extraKitchenTicketDao.resetTicketOrder(transactionNumber)
        } catch (e: Exception) {
            return false //Didn't succeed
        }
        return true //Successfully modified
    }

    // endregion
}

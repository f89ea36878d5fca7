/*
 * Sends kitchen ticket reads and writes to KitchenTicketsDao, held as itemsDao, and kitchen item
 * line reads and inserts to KitchenItemsDao, held as linesDao. Read methods return the DAO results
 * directly: plain lists, single rows, Flow streams for observers and PagingSource objects for
 * paged lists. Each write method wraps its DAO call in try/catch and reports the outcome as a
 * Boolean, so a failed write returns false instead of throwing. The class keeps no state beyond
 * the two DAO references and does not require any call order.
 */
package com.zalvador.inzziikds.repository.localdata

import android.util.Log
import androidx.paging.PagingSource
import com.zalvador.inzziikds.data.local.dao.KitchenItemsDao
import com.zalvador.inzziikds.data.local.dao.KitchenTicketsDao
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Both DAOs are supplied through constructor injection, so the class is built by the dependency
 * graph rather than by hand.
 */
class KitchenPrintJobRepository @Inject constructor(
    private val itemsDao: KitchenTicketsDao,
    private val linesDao: KitchenItemsDao
) {
    fun getAllObserve(): Flow<List<KitchenTicketEntity>> {
        return itemsDao.getAllObserve()
    }
    suspend fun getAll(): List<KitchenTicketEntity> {
        return itemsDao.getAll()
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
    suspend fun getOne(id: Long): KitchenTicketEntity? {
        return itemsDao.getKitchenTicketEntityById(id)
    }
    fun getActiveCountObserve(): Flow<Int> {
        return itemsDao.getActiveCountObserve()
    }


    /**
     * The Paging library uses a PagingSource only once, so a Pager factory should call this method
     * again for each new source instead of keeping the result.
     */
    fun getPagedItems(): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedItems()
    }
    fun getPagedItemsByStatus(status: Int): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedItemsByStatus(status)
    }
    fun getPagedItemsByStatusInDescendingOrderOfDate(status: Int): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedItemsByStatusInDescendingOrderOfDate(status)
    }
    fun getPagedTakenItemsInDescendingOrderOfTakenDateTime(): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedTakenItemsInDescendingOrderOfTakenDateTime()
    }
    /**
     * Overload chosen by argument type. An IntArray selects this version and a single Int selects
     * the one above.
     */
    fun getPagedItemsByStatus(status: IntArray): PagingSource<Int, KitchenTicketEntity> {
        return itemsDao.getPagedItemsByStatus(status)
    }

    /**
     * Any Exception from the DAO becomes false with no log, so callers cannot tell why an insert
     * failed.
     */
    suspend fun insertItem(item: KitchenTicketEntity): Boolean {

        return try {
            itemsDao.insert(item)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The list is copied with toTypedArray to match the DAO's array parameter. This is the only
     * write method that logs its failures, at info level under the "devuser" tag.
     */
    suspend fun insertItems(items: List<KitchenTicketEntity>): Boolean {

        return try {
            itemsDao.insertAll(items.toTypedArray())
            true
        } catch (e: Exception) {
            Log.i("devuser", "Exception at itemsDao insertItems ${e.message}")
            false
        }
    }

    suspend fun updateItem(item: KitchenTicketEntity): Boolean {

        return try {
            itemsDao.update(item)
            true
        } catch (e: Exception) {
            false
        }
    }
    suspend fun updateItems(items: List<KitchenTicketEntity>): Boolean {

        return try {
            itemsDao.updateAll(items.toTypedArray())
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Targets one ticket by its id. updateLinkedJobStatus below is keyed by transactionNumber
     * instead.
     */
    suspend fun updateOneJobStatus(id: Long, newStatus: Int): Boolean {

        return try {
            itemsDao.updateKitchenTicketStatus(id, newStatus)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * newDoneDateTime is nullable and is passed to the DAO unchanged, so callers can send null.
     */
    suspend fun updateDoneDateTime(transactionNumber: Long, newDoneDateTime: Long?): Boolean {
        return try {
            itemsDao.updateDoneDateTime(transactionNumber, newDoneDateTime)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun updateLinkedJobStatus(transactionNumber: Long, newStatus: Int): Boolean {

        return try {
            itemsDao.updateLinkedJobStatus(transactionNumber, newStatus)
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun deleteItem(item: KitchenTicketEntity): Boolean {

        return try {
            itemsDao.delete(item)
            true
        } catch (e: Exception) {
            false
        }
    }
    suspend fun deleteItems(items: List<KitchenTicketEntity>): Boolean {

        return try {
            itemsDao.deleteAllItems(items.toTypedArray())
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Deletes by id alone, so callers do not need a loaded entity as they do for deleteItem.
     */
    suspend fun deleteOneJob(id: Long): Boolean {
        return try {
            itemsDao.deleteOneJob(id)
            true
        } catch (e: Exception) {
            false
        }
    }
    /**
     * Fetches the item lines belonging to one ticket by passing the ticket id to getByMaster.
     */
    suspend fun getDetails(kitchenTicketId: Long): List<KitchenItemEntity> {
        return linesDao.getByMaster(kitchenTicketId)
    }

    suspend fun insertLine(item: KitchenItemEntity): Boolean {
        return try {
            linesDao.insert(item)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Uses the same array conversion as insertItems but does not log failures.
     */
    suspend fun insertLines(items: List<KitchenItemEntity>): Boolean {
        return try {
            linesDao.insertAll(items.toTypedArray())
            true
        } catch (e: Exception) {
            false
        }
    }

}

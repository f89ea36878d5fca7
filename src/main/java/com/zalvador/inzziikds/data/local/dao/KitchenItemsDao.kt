/*
 * Room DAO over the KitchenItems table, where one line of a ticket is addressed by kitchenTicketId
 * plus lineNumber. Status and printed flags change for one line or many lines at once through bulk
 * UPDATE queries. Items can be read by ticket, by hold batch, or through paging and Flow observers
 * that Room re-runs when the table changes.
 */
package com.zalvador.inzziikds.data.local.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface KitchenItemsDao {

    @Query("SELECT * FROM KitchenItems")
    suspend fun getAll(): List<KitchenItemEntity>

    @Query("SELECT * FROM KitchenItems order by holdOrderBatchId DESC")
    fun getPagedItems(): PagingSource<Int, KitchenItemEntity>

    @Query("SELECT * FROM KitchenItems")
    fun getAllObserve(): Flow<List<KitchenItemEntity>>

    /**
     * LIMIT 1 makes this return the first matching line, or null when the ticket has no such line.
     */
    @Query("SELECT * FROM KitchenItems WHERE kitchenTicketId = :kitchenTicketId AND lineNumber = :lineNumber LIMIT 1")
    suspend fun getKitchenItemEntityByIdAndLineNumber(
        kitchenTicketId: Long,
        lineNumber: Int
    ): KitchenItemEntity?

    @Query("UPDATE KitchenItems SET itemStatus = :newStatus WHERE kitchenTicketId = :kitchenTicketId AND lineNumber = :lineNumber")
    suspend fun updateKitchenItemStatus(kitchenTicketId: Long, lineNumber: Int, newStatus: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(items: KitchenItemEntity)

    @Update
    suspend fun update(item: KitchenItemEntity)

    @Update
    suspend fun updateAll(items: Array<out KitchenItemEntity>)

    @Delete
    suspend fun delete(item: KitchenItemEntity)

    @Query("SELECT * FROM KitchenItems WHERE kitchenTicketId = :kitchenTicketId")
    suspend fun getByMaster(kitchenTicketId: Long): List<KitchenItemEntity>

    /**
     * holdBatchId is used as a LIKE pattern, so % and _ inside it act as wildcards; the second
     * argument is matched against kitchenTicketId.
     */
    @Query("SELECT * FROM KitchenItems WHERE holdOrderBatchId like :holdBatchId AND kitchenTicketId = :holdBatchUniqueCounter")
    suspend fun getByHoldBatch(
        holdBatchId: String,
        holdBatchUniqueCounter: Long
    ): List<KitchenItemEntity>

    @Query("SELECT * FROM KitchenItems WHERE holdOrderBatchId like :holdBatchId")
    suspend fun getByHoldBatchId(
        holdBatchId: String
    ): List<KitchenItemEntity>

    @Query("SELECT * FROM KitchenItems WHERE holdOrderBatchId like :holdBatchId AND itemStatus = :status")
    suspend fun getWithStatusByHoldBatchId(
        status: Int,
        holdBatchId: String
    ): List<KitchenItemEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: Array<out KitchenItemEntity>)

    /** Bulk update of the `printed` column for the given lines of a ticket. */
    @Query(
        "UPDATE KitchenItems SET printed = :printed " +
            "WHERE kitchenTicketId = :kitchenTicketId " +
            "AND lineNumber IN (:lineNumbers)"
    )
    /**
     * lineNumbers expands into the IN list, so only the listed lines of this one ticket change,
     * and lines of other tickets with the same numbers stay untouched.
     */
    suspend fun updateKitchenItemsPrinted(
        kitchenTicketId: Long,
        lineNumbers: List<Int>,
        printed: Int = 1 // 1 = printed
    )

    @Query(
        "UPDATE KitchenItems SET itemStatus = :newStatus " +
            "WHERE kitchenTicketId = :kitchenTicketId " +
            "AND lineNumber IN (:lineNumbers)"
    )
    suspend fun updateKitchenItemsStatus(
        kitchenTicketId: Long,
        lineNumbers: List<Int>,
        newStatus: Int
    )

    @Delete
    suspend fun deleteAllItems(items: Array<out KitchenItemEntity>)

}

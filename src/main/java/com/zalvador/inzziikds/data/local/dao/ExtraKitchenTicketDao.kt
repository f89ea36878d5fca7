/*
 * Room DAO over the ExtraKitchenTickets table, where queries address rows by transactionNumber.
 * Each row carries a kitchenTicketOrdinalNumber that can be set to a priority or reset to 0.
 * Entity-based writes go through Room's primary-key matching, while the query methods touch every
 * row with the given transactionNumber.
 */
package com.zalvador.inzziikds.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalvador.inzziikds.data.local.models.ExtraKitchenTicketEntity

@Dao
interface ExtraKitchenTicketDao {

    /**
     * An existing row with a clashing key is replaced instead of raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: ExtraKitchenTicketEntity)

    @Update
    suspend fun update(item: ExtraKitchenTicketEntity)

    @Delete
    suspend fun delete(item: ExtraKitchenTicketEntity)

    @Query("DELETE FROM ExtraKitchenTickets WHERE transactionNumber = :id")
    suspend fun deleteOneJob(id: Long)

    @Query("SELECT * FROM ExtraKitchenTickets")
    suspend fun getAll(): List<ExtraKitchenTicketEntity>

    @Query("SELECT * FROM ExtraKitchenTickets WHERE transactionNumber = :transactionNumber")
    suspend fun get(transactionNumber: Long): ExtraKitchenTicketEntity?

    @Delete
    suspend fun deleteAllItems(items: Array<out ExtraKitchenTicketEntity>)

    /**
     * Sets the ordinal of every row with this transactionNumber; resetTicketOrder writes 0 the
     * same way.
     */
    @Query("UPDATE ExtraKitchenTickets SET kitchenTicketOrdinalNumber = :priority WHERE transactionNumber = :transactionNumber")
    suspend fun updateTicketOrder(transactionNumber: Long, priority: Long)

    @Query("UPDATE ExtraKitchenTickets SET kitchenTicketOrdinalNumber = 0 WHERE transactionNumber = :transactionNumber")
    suspend fun resetTicketOrder(transactionNumber: Long)

    @Query("DELETE FROM ExtraKitchenTickets")
    suspend fun deleteAllTickets()

}

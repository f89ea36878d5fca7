/*
 * Room DAO over the done_tickets table. Rows are written with insert-or-replace, looked up or
 * removed by kitchenTicketId, or removed as whole entities by primary key.
 */
package com.zalvador.inzziikds.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvador.inzziikds.data.local.models.DoneTicketEntity

@Dao
interface DoneTicketsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDoneTicket(item: DoneTicketEntity)

    @Delete
    suspend fun delete(item: DoneTicketEntity)

    @Query("DELETE FROM done_tickets WHERE kitchenTicketId = :id")
    suspend fun deleteDoneTicketWithId(id: Long)

    @Query("SELECT * FROM done_tickets")
    suspend fun getAll(): List<DoneTicketEntity>

    /**
     * Returns every row with this kitchenTicketId; the list is empty when none match.
     */
    @Query("SELECT * FROM done_tickets WHERE kitchenTicketId = :kitchenTicketId")
    suspend fun getDoneTicket(kitchenTicketId: Long): List<DoneTicketEntity>

}

/*
 * Implements DoneTicketsDao on a RoomDatabase. The insert and delete-by-entity statements live in
 * two adapters built once in init; the other methods prepare their SQL on the connection handed
 * out by performSuspending, which runs writes in a read-write transaction and reads read-only
 * outside one. Each prepared statement is closed in a finally block, so a failing step or column
 * lookup still releases it.
 */
package com.zalvador.inzziikds.`data`.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvador.inzziikds.`data`.local.models.DoneTicketEntity

import kotlin.reflect.KClass

/**
 * Room data access for the DoneTicket table, which holds at most one row per KitchenTicketId.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class DoneTicketsDao_Impl(
  __db: RoomDatabase,
) : DoneTicketsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDoneTicketEntity: EntityInsertAdapter<DoneTicketEntity>

  private val __deleteAdapterOfDoneTicketEntity: EntityDeleteOrUpdateAdapter<DoneTicketEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDoneTicketEntity = object : EntityInsertAdapter<DoneTicketEntity>() {
      // nullif(?, 0) lets the database hand out the Id of a new entity. OR REPLACE also replaces
      // the row that already holds this KitchenTicketId, through the unique index.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DoneTicket` (`Id`,`KitchenTicketId`,`DoneDateTime`) VALUES (nullif(?, 0),?,?)"

      // Positions 1 to 3 follow the column list of the query above; reordering those columns means
      // reordering these binds.
      protected override fun bind(statement: SQLiteStatement, entity: DoneTicketEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.kitchenTicketId)
        statement.bindLong(3, entity.doneDateTime)
      }
    }
    this.__deleteAdapterOfDoneTicketEntity = object : EntityDeleteOrUpdateAdapter<DoneTicketEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `DoneTicket` WHERE `Id` = ?"

      // Only the Id is bound, so the row with that Id is deleted whatever the entity's other
      // fields hold.
      protected override fun bind(statement: SQLiteStatement, entity: DoneTicketEntity) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Example: with a row for ticket 12 already stored, inserting (0, 12, t2) leaves one row for
   * ticket 12, holding t2 under a newly handed-out Id.
   */
  public override suspend fun insertDoneTicket(item: DoneTicketEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfDoneTicketEntity.insert(_connection, item)
  }

  public override suspend fun delete(item: DoneTicketEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfDoneTicketEntity.handle(_connection, item)
  }

  /**
   * Despite its name, id is matched against KitchenTicketId, not the row Id; a ticket with no row
   * is not an error.
   */
  public override suspend fun deleteDoneTicketWithId(id: Long): Unit {
    val _sql: String = "DELETE FROM DoneTicket WHERE KitchenTicketId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row in no fixed order, since the query has no ORDER BY; an empty table gives an
   * empty list.
   */
  public override suspend fun getAll(): List<DoneTicketEntity> {
    val _sql: String = "SELECT * FROM DoneTicket"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once before the loop; a missing column throws
        // before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
        val _columnIndexOfDoneDateTime: Int = getColumnIndexOrThrow(_stmt, "DoneDateTime")
        val _result: MutableList<DoneTicketEntity> = mutableListOf()
        // Each step moves to the next row and returns false after the last one.
        while (_stmt.step()) {
          val _item: DoneTicketEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpKitchenTicketId: Long
          _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
          val _tmpDoneDateTime: Long
          _tmpDoneDateTime = _stmt.getLong(_columnIndexOfDoneDateTime)
          _item = DoneTicketEntity(_tmpId,_tmpKitchenTicketId,_tmpDoneDateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a list for a single ticket: empty when that ticket has no done row, otherwise its
   * stored row.
   */
  public override suspend fun getDoneTicket(kitchenTicketId: Long): List<DoneTicketEntity> {
    val _sql: String = "SELECT * FROM DoneTicket WHERE KitchenTicketId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The argument is bound before the first step, which is what runs the query.
        _stmt.bindLong(_argIndex, kitchenTicketId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
        val _columnIndexOfDoneDateTime: Int = getColumnIndexOrThrow(_stmt, "DoneDateTime")
        val _result: MutableList<DoneTicketEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DoneTicketEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpKitchenTicketId: Long
          _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
          val _tmpDoneDateTime: Long
          _tmpDoneDateTime = _stmt.getLong(_columnIndexOfDoneDateTime)
          _item = DoneTicketEntity(_tmpId,_tmpKitchenTicketId,_tmpDoneDateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converter is needed, as all three columns are read and written as Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

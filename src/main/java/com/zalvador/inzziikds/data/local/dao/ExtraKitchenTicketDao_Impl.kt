/*
 * Implements ExtraKitchenTicketDao on a RoomDatabase. Insert, delete and update by entity go
 * through three adapters built once in init and keyed on the Id column, while the remaining
 * methods prepare SQL keyed on TransactionNumber, or on nothing for deleteAllTickets.
 * performSuspending runs every write in a read-write transaction and every read read-only outside
 * one, and each prepared statement is closed in a finally block.
 */
package com.zalvador.inzziikds.`data`.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvador.inzziikds.`data`.local.models.ExtraKitchenTicketEntity

import kotlin.reflect.KClass

/**
 * Room data access for the ExtraKitchenTicket table, which keeps the manual order (Priority) of a
 * ticket by its transaction number.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class ExtraKitchenTicketDao_Impl(
  __db: RoomDatabase,
) : ExtraKitchenTicketDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfExtraKitchenTicketEntity: EntityInsertAdapter<ExtraKitchenTicketEntity>

  private val __deleteAdapterOfExtraKitchenTicketEntity:
      EntityDeleteOrUpdateAdapter<ExtraKitchenTicketEntity>

  /**
   * Used by update; it matches the row by Id, not by transaction number.
   */
  private val __updateAdapterOfExtraKitchenTicketEntity:
      EntityDeleteOrUpdateAdapter<ExtraKitchenTicketEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfExtraKitchenTicketEntity = object :
        EntityInsertAdapter<ExtraKitchenTicketEntity>() {
      // nullif(?, 0) lets the database hand out the Id of a new entity, so entities created with
      // id 0 never replace each other.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ExtraKitchenTicket` (`Id`,`TransactionNumber`,`Priority`) VALUES (nullif(?, 0),?,?)"

      // Binds Id, TransactionNumber and Priority in the order of the query's column list.
      protected override fun bind(statement: SQLiteStatement, entity: ExtraKitchenTicketEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.transactionNumber)
        statement.bindLong(3, entity.priority)
      }
    }
    this.__deleteAdapterOfExtraKitchenTicketEntity = object :
        EntityDeleteOrUpdateAdapter<ExtraKitchenTicketEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `ExtraKitchenTicket` WHERE `Id` = ?"

      // Only the Id is matched, so the entity's other fields don't affect which row is removed.
      protected override fun bind(statement: SQLiteStatement, entity: ExtraKitchenTicketEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfExtraKitchenTicketEntity = object :
        EntityDeleteOrUpdateAdapter<ExtraKitchenTicketEntity>() {
      // The row keeps its Id, which is both set and matched with the same value; OR ABORT undoes
      // this statement on a constraint failure and the exception reaches the caller.
      protected override fun createQuery(): String = "UPDATE OR ABORT `ExtraKitchenTicket` SET `Id` = ?,`TransactionNumber` = ?,`Priority` = ? WHERE `Id` = ?"

      // Positions 1 to 3 are the SET values and position 4 is the WHERE Id; an Id with no row
      // updates nothing and raises no error.
      protected override fun bind(statement: SQLiteStatement, entity: ExtraKitchenTicketEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.transactionNumber)
        statement.bindLong(3, entity.priority)
        statement.bindLong(4, entity.id)
      }
    }
  }

  /**
   * With id 0 a new row with a fresh Id is added; with an Id already stored, that row is replaced
   * whole.
   */
  public override suspend fun insert(item: ExtraKitchenTicketEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfExtraKitchenTicketEntity.insert(_connection, item)
  }

  public override suspend fun delete(item: ExtraKitchenTicketEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfExtraKitchenTicketEntity.handle(_connection, item)
  }

  /**
   * All entities are deleted inside one transaction, the statement run once per entity; an empty
   * array deletes nothing.
   */
  public override suspend fun deleteAllItems(items: Array<out ExtraKitchenTicketEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfExtraKitchenTicketEntity.handleMultiple(_connection, items)
  }

  /**
   * Rewrites all three columns of the row whose Id matches the entity.
   */
  public override suspend fun update(item: ExtraKitchenTicketEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfExtraKitchenTicketEntity.handle(_connection, item)
  }

  /**
   * The id argument is a TransactionNumber: every row with that number is removed, and no match is
   * not an error.
   */
  public override suspend fun deleteOneJob(id: Long): Unit {
    val _sql: String = "DELETE FROM ExtraKitchenTicket WHERE TransactionNumber = ?"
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
   * All rows in no fixed order; an empty table gives an empty list.
   */
  public override suspend fun getAll(): List<ExtraKitchenTicketEntity> {
    val _sql: String = "SELECT * FROM ExtraKitchenTicket"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt, "TransactionNumber")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        val _result: MutableList<ExtraKitchenTicketEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExtraKitchenTicketEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTransactionNumber: Long
          _tmpTransactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          val _tmpPriority: Long
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority)
          _item = ExtraKitchenTicketEntity(_tmpId,_tmpTransactionNumber,_tmpPriority)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads only the first matching row, so if several rows share the number, which one comes back
   * is not fixed; null when none match.
   */
  public override suspend fun `get`(transactionNumber: Long): ExtraKitchenTicketEntity? {
    val _sql: String = "SELECT * FROM ExtraKitchenTicket WHERE TransactionNumber = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, transactionNumber)
        // Column positions are looked up by name before stepping; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt, "TransactionNumber")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        val _result: ExtraKitchenTicketEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTransactionNumber: Long
          _tmpTransactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          val _tmpPriority: Long
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority)
          _result = ExtraKitchenTicketEntity(_tmpId,_tmpTransactionNumber,_tmpPriority)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes Priority on every row with the number but never adds one, so a ticket without a row
   * gets no order until insert has run. Priority is bound first because its placeholder comes
   * first in the SQL: updateTicketOrder(105, 3) binds 3 at position 1 and 105 at position 2.
   */
  public override suspend fun updateTicketOrder(transactionNumber: Long, priority: Long): Unit {
    val _sql: String = "UPDATE ExtraKitchenTicket SET Priority = ? WHERE TransactionNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, priority)
        _argIndex = 2
        _stmt.bindLong(_argIndex, transactionNumber)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes Priority 0 to every row with the transaction number; a number with no row gets none
   * added.
   */
  public override suspend fun resetTicketOrder(transactionNumber: Long): Unit {
    val _sql: String = "UPDATE ExtraKitchenTicket SET Priority = 0 WHERE TransactionNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, transactionNumber)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the whole table in a single write transaction.
   */
  public override suspend fun deleteAllTickets(): Unit {
    val _sql: String = "DELETE FROM ExtraKitchenTicket"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every column is a Long, so no type converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

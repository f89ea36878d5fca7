package com.zalvador.inzziikds.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter
import kotlin.reflect.KClass

public class KitchenTicketsDao_Impl(
  __db: RoomDatabase,
) : KitchenTicketsDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public override suspend fun getTicketByTransactionNumber(transactionNumber: Long): KitchenTicketEntity? {
    val _sql: String = "SELECT * FROM KitchenTicket WHERE TransactionNumber = ?"
    // This runs as a read-only call outside a transaction. The update methods below pass the
    // opposite flags, so each of them runs inside a write transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, transactionNumber)
        // Columns are found by name, so the column order of SELECT * does not matter. A renamed or
        // dropped column throws here, before any row is read.
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _cursorIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt, "TransactionNumber")
        val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
        val _cursorIndexOfDoneDateTime: Int = getColumnIndexOrThrow(_stmt, "DoneDateTime")
        val _cursorIndexOfTakenDateTime: Int = getColumnIndexOrThrow(_stmt, "TakenDateTime")
        val _cursorIndexOfRegister: Int = getColumnIndexOrThrow(_stmt, "Register")
        val _cursorIndexOfDeliveryType: Int = getColumnIndexOrThrow(_stmt, "DeliveryType")
        val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _cursorIndexOfKpOfId: Int = getColumnIndexOrThrow(_stmt, "KPNumber")
        val _cursorIndexOfClerkName: Int = getColumnIndexOrThrow(_stmt, "ClerkName")
        val _cursorIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "CustomerName")
        val _cursorIndexOfNumberOfGuests: Int = getColumnIndexOrThrow(_stmt, "NumberOfGuests")
        val _cursorIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "ReceiptNumber")
        val _cursorIndexOfPbLevel: Int = getColumnIndexOrThrow(_stmt, "PbLevel")
        val _cursorIndexOfPbNumber: Int = getColumnIndexOrThrow(_stmt, "PbNumber")
        val _cursorIndexOfFastFoodNumber: Int = getColumnIndexOrThrow(_stmt, "FastfoodNumber")
        val _cursorIndexOfOrderNumber: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderNumber")
        val _cursorIndexOfEstimatedDeliveryDateTime: Int = getColumnIndexOrThrow(_stmt,
            "EstimatedDeliveryDateTime")
        val _cursorIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
        val _cursorIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _cursorIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt,
            "HoldBatchUniqueCounter")
        val _cursorIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt,
            "OnlineOrderComment")
        val _cursorIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
        val _cursorIndexOfFlagMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
        val _cursorIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
        val _cursorIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
        val _cursorIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
        val _cursorIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
        val _cursorIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
        val _cursorIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
        val _cursorIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        val _result: KitchenTicketEntity?
        if (_stmt.step()) {
          // The entity is built with its default values and then filled column by column.
          val _entity = KitchenTicketEntity()
          _entity.id = _stmt.getLong(_cursorIndexOfId)
          _entity.transactionNumber = _stmt.getLong(_cursorIndexOfTransactionNumber)
          val _tmp_1: Long?
          if (_stmt.isNull(_cursorIndexOfDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfDate)
          }
          _entity.date = LocalDateTimeConverter.toLocalDateTime(_tmp_1)
          val _tmp_2: Long?
          if (_stmt.isNull(_cursorIndexOfDoneDateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_cursorIndexOfDoneDateTime)
          }
          _entity.doneDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_2)
          val _tmp_3: Long?
          if (_stmt.isNull(_cursorIndexOfTakenDateTime)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_cursorIndexOfTakenDateTime)
          }
          _entity.takenDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_3)
          // The stored Long is narrowed to Short through Int, so values outside -32768..32767
          // wrap. For example, 40000 becomes -25536.
          _entity.register = _stmt.getLong(_cursorIndexOfRegister).toInt().toShort()
          val _tmp_4: Int?
          if (_stmt.isNull(_cursorIndexOfDeliveryType)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_cursorIndexOfDeliveryType).toInt()
          }
          // A NULL column gives a null delivery type without calling the converter.
          if (_tmp_4 == null) {
            _entity.deliveryType = null
          } else {
            _entity.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmp_4)
          }
          val _tmp_5: Int?
          if (_stmt.isNull(_cursorIndexOfStatus)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_cursorIndexOfStatus).toInt()
          }
          if (_tmp_5 == null) {
            _entity.status = null
          } else {
            _entity.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_5)
          }
          // This is narrowed the same way as register, so a KPNumber above 32767 comes back
          // negative.
          _entity.kpNumber = _stmt.getLong(_cursorIndexOfKpOfId).toInt().toShort()
          if (_stmt.isNull(_cursorIndexOfClerkName)) {
            _entity.clerkName = null
          } else {
            _entity.clerkName = _stmt.getText(_cursorIndexOfClerkName)
          }
          if (_stmt.isNull(_cursorIndexOfCustomerName)) {
            _entity.customerName = null
          } else {
            _entity.customerName = _stmt.getText(_cursorIndexOfCustomerName)
          }
          _entity.numberOfGuests = _stmt.getLong(_cursorIndexOfNumberOfGuests).toInt()
          _entity.receiptNumber = _stmt.getLong(_cursorIndexOfReceiptNumber).toInt()
          _entity.pbLevel = _stmt.getLong(_cursorIndexOfPbLevel).toInt()
          if (_stmt.isNull(_cursorIndexOfPbNumber)) {
            _entity.pbNumber = null
          } else {
            _entity.pbNumber = _stmt.getText(_cursorIndexOfPbNumber)
          }
          _entity.fastFoodNumber = _stmt.getLong(_cursorIndexOfFastFoodNumber).toInt()
          _entity.onlineOrderNumber = _stmt.getLong(_cursorIndexOfOrderNumber).toInt()
          val _tmp_6: Long?
          if (_stmt.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_cursorIndexOfEstimatedDeliveryDateTime)
          }
          _entity.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_6)
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_cursorIndexOfChanged).toInt()
          // Any non-zero integer counts as true, so 2 reads as true just as 1 does.
          _entity.changed = _tmp_7 != 0
          _entity.holdBatchId = _stmt.getText(_cursorIndexOfHoldBatchId)
          if (_stmt.isNull(_cursorIndexOfHoldBatchUniqueCounter)) {
            _entity.holdBatchUniqueCounter = null
          } else {
            _entity.holdBatchUniqueCounter = _stmt.getLong(_cursorIndexOfHoldBatchUniqueCounter)
          }
          _entity.onlineOrderComment = _stmt.getText(_cursorIndexOfOnlineOrderComment)
          _entity.moveNote = _stmt.getText(_cursorIndexOfMoveNote)
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_cursorIndexOfFlagMovedTicket).toInt()
          _entity.isItemsMovedTicket = _tmp_8 != 0
          if (_stmt.isNull(_cursorIndexOfSeldatecUserName)) {
            _entity.seldatecUserName = null
          } else {
            _entity.seldatecUserName = _stmt.getText(_cursorIndexOfSeldatecUserName)
          }
          if (_stmt.isNull(_cursorIndexOfSeldatecUserPhone)) {
            _entity.seldatecUserPhone = null
          } else {
            _entity.seldatecUserPhone = _stmt.getText(_cursorIndexOfSeldatecUserPhone)
          }
          if (_stmt.isNull(_cursorIndexOfSeldatecUserAddress)) {
            _entity.seldatecUserAddress = null
          } else {
            _entity.seldatecUserAddress = _stmt.getText(_cursorIndexOfSeldatecUserAddress)
          }
          _entity.printedCopies = _stmt.getLong(_cursorIndexOfPrintedCopies).toInt()
          _entity.numberOfDoneItems = _stmt.getLong(_cursorIndexOfNumberOfDoneItems).toInt()
          val _tmp_9: Long?
          if (_stmt.isNull(_cursorIndexOfDelayedUntil)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_cursorIndexOfDelayedUntil)
          }
          _entity.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_9)
          _entity.priority = _stmt.getLong(_cursorIndexOfPriority)
          _result = _entity
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed in finally, so it is released even if binding, stepping or
        // reading a column throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun updateKitchenTicketPrintedCopies(id: Long, newPrintedCopies: Int):
      Unit {
    val _sql: String = "UPDATE KitchenTicket SET PrintedCopies = ? WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, newPrintedCopies.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        // step runs the update once. No changed-row count is returned, so an id that matches
        // nothing passes silently.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateKitchenTicketStatus(id: Long, newStatus: Int): Unit {
    // SQLite column names are case-insensitive, so "status" here updates the same Status column
    // the query reads.
    val _sql: String = "UPDATE KitchenTicket SET status = ? WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, newStatus.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is rebuilt on every call because it needs one placeholder per id. For ids [5, 7, 9]
   * the text ends in "IN (?,?,?)". Status is bound at index 1 and the ids at 2, 3 and 4. A very
   * long list can exceed SQLite's limit on bound parameters.
   */
  public override suspend fun updateKitchenTicketsStatus(ids: List<Long>, newStatus: Int): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE KitchenTicket SET status = ? WHERE Id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, newStatus.toLong())
        // Ids start at index 2 because the first placeholder belongs to the new status, so this
        // order must match the SQL text.
        _argIndex = 2
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This matches on TransactionNumber rather than Id, so every ticket with that transaction number
   * gets the new status.
   */
  public override suspend fun updateLinkedJobStatus(transactionNumber: Long, newStatus: Int): Unit {
    val _sql: String = "UPDATE KitchenTicket SET status = ? WHERE TransactionNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, newStatus.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, transactionNumber)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A null argument binds SQL NULL and clears the done time. A non-null value must use the same
   * Long encoding that LocalDateTimeConverter reads back.
   */
  public override suspend fun updateDoneDateTime(transactionNumber: Long, newDoneDateTime: Long?):
      Unit {
    val _sql: String = "UPDATE KitchenTicket SET DoneDateTime = ? WHERE TransactionNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (newDoneDateTime == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, newDoneDateTime)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, transactionNumber)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateKitchenTicketNumberOfDoneItems(id: Long, numberOfDoneItems:
      Int): Unit {
    val _sql: String = "UPDATE KitchenTicket SET NumberOfDoneItems = ? WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, numberOfDoneItems.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This deletes at most the row with this Id, and a missing Id changes nothing.
   */
  public override suspend fun deleteOneJob(id: Long): Unit {
    val _sql: String = "DELETE FROM KitchenTicket WHERE Id = ?"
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

  public override suspend fun updateTicketPriority(transactionNumber: Long, priority: Long): Unit {
    val _sql: String = "UPDATE KitchenTicket SET Priority = ? WHERE TransactionNumber = ?"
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

  public override suspend fun resetTicketOrder(transactionNumber: Long): Unit {
    // This puts the ticket's priority back to its own transaction number, so 1042 gets priority
    // 1042. Its default order therefore follows transaction order.
    val _sql: String = "UPDATE KitchenTicket SET Priority = TransactionNumber WHERE TransactionNumber = ?"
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

  public override suspend fun resetTicketsOrder(): Unit {
    // There is no WHERE clause, so every ticket's priority is reset to its transaction number.
    val _sql: String = "UPDATE KitchenTicket SET Priority = TransactionNumber"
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
     * The converters are called directly by their type names, so no converter instances have to be
     * supplied to the database.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

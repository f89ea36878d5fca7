/*
 * Serves kitchen ticket rows to the Paging library one window at a time, mapping every row of a
 * supplied SQL query into a KitchenTicketEntity. LimitOffsetPagingSource, the base class, wraps
 * the query with LIMIT and OFFSET for each load. It passes the result to convertRows and
 * invalidates itself when any of the given tables change. convertRows reads from a read-only
 * connection, binds the query arguments, resolves every column index by name, then walks the
 * cursor row by row and fills one entity per row. The selection and order of tickets come entirely
 * from the query the caller builds.
 */
package com.zalvador.inzziikds.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter

/**
 * Every column named in convertRows must be present in the query's result. tables should list all
 * the tables the query reads, or writes to them will not invalidate this source.
 */
internal class PagedItemsPagingSource(
  query: RoomRawQuery,
  db: RoomDatabase,
  vararg tables: String,
) : LimitOffsetPagingSource<KitchenTicketEntity>(query, db, *tables) {
  /**
   * Produces the list for one page on a read connection, without opening a transaction. An empty
   * window returns an empty list.
   */
  override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
      List<KitchenTicketEntity> = performSuspending(db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
    // Binding happens before any step. SQLite treats a placeholder left unbound as NULL.
    limitOffsetQuery.getBindingFunction()(_stmt)
    try {
      // Looking up every index before the loop makes a missing column fail at once, before any
      // entity is built.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
      val _columnIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt, "TransactionNumber")
      val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
      val _columnIndexOfDoneDateTime: Int = getColumnIndexOrThrow(_stmt, "DoneDateTime")
      val _columnIndexOfTakenDateTime: Int = getColumnIndexOrThrow(_stmt, "TakenDateTime")
      val _columnIndexOfRegister: Int = getColumnIndexOrThrow(_stmt, "Register")
      val _columnIndexOfDeliveryType: Int = getColumnIndexOrThrow(_stmt, "DeliveryType")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
      val _columnIndexOfKPNumber: Int = getColumnIndexOrThrow(_stmt, "KPNumber")
      val _columnIndexOfClerkName: Int = getColumnIndexOrThrow(_stmt, "ClerkName")
      val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "CustomerName")
      val _columnIndexOfNumberOfGuests: Int = getColumnIndexOrThrow(_stmt, "NumberOfGuests")
      val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "ReceiptNumber")
      val _columnIndexOfPbLevel: Int = getColumnIndexOrThrow(_stmt, "PbLevel")
      val _columnIndexOfPbNumber: Int = getColumnIndexOrThrow(_stmt, "PbNumber")
      val _columnIndexOfFastFoodNumber: Int = getColumnIndexOrThrow(_stmt, "FastfoodNumber")
      val _columnIndexOfOnlineOrderNumber: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderNumber")
      val _columnIndexOfEstimatedDeliveryDateTime: Int =
          getColumnIndexOrThrow(_stmt, "EstimatedDeliveryDateTime")
      val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
      val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
      val _columnIndexOfHoldBatchUniqueCounter: Int =
          getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
      val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
      val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
      // Looked up as IsItemsMovedTicket, not by the field name isItemsMovedTicket.
      val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
      val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
      val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
      val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
      val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
      val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
      val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
      val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
      val _result: MutableList<KitchenTicketEntity> = mutableListOf()
      // step() advances to the next row in the window and returns false once the rows are
      // exhausted.
      while (_stmt.step()) {
        val _tmpItem: KitchenTicketEntity
        _tmpItem = KitchenTicketEntity()
        // No null check here; a NULL id or transaction number would be read as 0.
        _tmpItem.id = _stmt.getLong(_columnIndexOfId)
        _tmpItem.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
        // The isNull test must come before getLong, since getLong turns NULL into 0. The converter
        // then receives null for an absent timestamp.
        val _tmp: Long?
        if (_stmt.isNull(_columnIndexOfDate)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfDate)
        }
        _tmpItem.date = LocalDateTimeConverter.toLocalDateTime(_tmp)
        val _tmp_1: Long?
        if (_stmt.isNull(_columnIndexOfDoneDateTime)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfDoneDateTime)
        }
        _tmpItem.doneDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_1)
        val _tmp_2: Long?
        if (_stmt.isNull(_columnIndexOfTakenDateTime)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getLong(_columnIndexOfTakenDateTime)
        }
        _tmpItem.takenDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_2)
        // Long to Int to Short keeps the low 16 bits, so 70000 is stored in the entity as 4464 and
        // 40000 as -25536.
        _tmpItem.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
        // DeliveryTypeConverter only ever receives a non-null code. A NULL column sets
        // deliveryType to null directly.
        val _tmp_3: Int?
        if (_stmt.isNull(_columnIndexOfDeliveryType)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
        }
        if (_tmp_3 == null) {
          _tmpItem.deliveryType = null
        } else {
          _tmpItem.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmp_3)
        }
        // Status follows the same rule: NULL stays null, and other codes go through
        // KitchenTicketStatusConverter.
        val _tmp_4: Int?
        if (_stmt.isNull(_columnIndexOfStatus)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
        }
        if (_tmp_4 == null) {
          _tmpItem.status = null
        } else {
          _tmpItem.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_4)
        }
        // Same Short narrowing as register.
        _tmpItem.kpNumber = _stmt.getLong(_columnIndexOfKPNumber).toInt().toShort()
        // Each nullable text column is checked with isNull so that NULL becomes null.
        if (_stmt.isNull(_columnIndexOfClerkName)) {
          _tmpItem.clerkName = null
        } else {
          _tmpItem.clerkName = _stmt.getText(_columnIndexOfClerkName)
        }
        if (_stmt.isNull(_columnIndexOfCustomerName)) {
          _tmpItem.customerName = null
        } else {
          _tmpItem.customerName = _stmt.getText(_columnIndexOfCustomerName)
        }
        // Read as Int with no null check, so NULL would become 0.
        _tmpItem.numberOfGuests = _stmt.getLong(_columnIndexOfNumberOfGuests).toInt()
        _tmpItem.receiptNumber = _stmt.getLong(_columnIndexOfReceiptNumber).toInt()
        _tmpItem.pbLevel = _stmt.getLong(_columnIndexOfPbLevel).toInt()
        if (_stmt.isNull(_columnIndexOfPbNumber)) {
          _tmpItem.pbNumber = null
        } else {
          _tmpItem.pbNumber = _stmt.getText(_columnIndexOfPbNumber)
        }
        _tmpItem.fastFoodNumber = _stmt.getLong(_columnIndexOfFastFoodNumber).toInt()
        _tmpItem.onlineOrderNumber = _stmt.getLong(_columnIndexOfOnlineOrderNumber).toInt()
        val _tmp_5: Long?
        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
        }
        _tmpItem.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
        // A nonzero integer such as 1 sets changed to true, and 0 sets it to false.
        val _tmp_6: Int
        _tmp_6 = _stmt.getLong(_columnIndexOfChanged).toInt()
        _tmpItem.changed = _tmp_6 != 0
        // holdBatchId, onlineOrderComment and moveNote skip the isNull test, so the query is
        // expected to return text for them.
        _tmpItem.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
        // The null test keeps a NULL counter distinct from a stored 0.
        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
          _tmpItem.holdBatchUniqueCounter = null
        } else {
          _tmpItem.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
        }
        _tmpItem.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
        _tmpItem.moveNote = _stmt.getText(_columnIndexOfMoveNote)
        // The flag is decoded as changed is, with 0 giving false.
        val _tmp_7: Int
        _tmp_7 = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
        _tmpItem.isItemsMovedTicket = _tmp_7 != 0
        if (_stmt.isNull(_columnIndexOfSeldatecUserName)) {
          _tmpItem.seldatecUserName = null
        } else {
          _tmpItem.seldatecUserName = _stmt.getText(_columnIndexOfSeldatecUserName)
        }
        if (_stmt.isNull(_columnIndexOfSeldatecUserPhone)) {
          _tmpItem.seldatecUserPhone = null
        } else {
          _tmpItem.seldatecUserPhone = _stmt.getText(_columnIndexOfSeldatecUserPhone)
        }
        if (_stmt.isNull(_columnIndexOfSeldatecUserAddress)) {
          _tmpItem.seldatecUserAddress = null
        } else {
          _tmpItem.seldatecUserAddress = _stmt.getText(_columnIndexOfSeldatecUserAddress)
        }
        _tmpItem.printedCopies = _stmt.getLong(_columnIndexOfPrintedCopies).toInt()
        _tmpItem.numberOfDoneItems = _stmt.getLong(_columnIndexOfNumberOfDoneItems).toInt()
        // A NULL delayedUntil passes null to LocalDateTimeConverter.
        val _tmp_8: Long?
        if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _stmt.getLong(_columnIndexOfDelayedUntil)
        }
        _tmpItem.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_8)
        // Kept as a full Long, unlike register and kpNumber.
        _tmpItem.priority = _stmt.getLong(_columnIndexOfPriority)
        // Entities are added in cursor order, so the page keeps the query's ordering.
        _result.add(_tmpItem)
      }
      _result
    } finally {
      // The finally block closes the statement even if a lookup, a getter or a converter throws
      // partway through.
      _stmt.close()
    }
  }
}

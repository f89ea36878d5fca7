/*
 * Maps one page of kitchen-ticket rows into KitchenTicketEntity objects for a Room paging source.
 * The base LimitOffsetPagingSource takes the query, database and table names, wraps the query with
 * a limit and offset, and hands each page to convertRows. convertRows runs the page on a read-only
 * connection obtained through the dao's database handle. Columns are looked up by name once per
 * page, then each row is stepped and copied field by field, with nullable integer columns routed
 * through the date, delivery-type and status converters. Row order is whatever the supplied query
 * produces; nothing here sorts or filters.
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
 * The dao is kept only for its database handle in convertRows. The query, database and table names
 * go straight to the base class, which uses the tables to know when a change in them should
 * invalidate loaded pages.
 */
internal class KitchenTicketsPagedItemsByStatus2(
  query: RoomRawQuery,
  private val dao: KitchenTicketsDao_Impl,
  database: RoomDatabase,
  vararg tables: String,
) : LimitOffsetPagingSource<KitchenTicketEntity>(query, database, *tables) {
  /**
   * Runs the page query on a read-only connection without opening a transaction, per the two flags
   * passed to performSuspending, and returns the entities in cursor order. An empty page yields an
   * empty list, not null.
   */
  protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
      List<KitchenTicketEntity> = performSuspending(dao.__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
    // Binds the query's arguments onto the prepared statement before the first step; without this,
    // SQLite would run the statement with its parameters treated as NULL.
    limitOffsetQuery.getBindingFunction().invoke(_stmt)
    try {
      // Every index is resolved by column name before the loop, so a query that lacks any listed
      // column throws here before any entity is built. The loop then reads by position only.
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
      val _columnIndexOfEstimatedDeliveryDateTime: Int = getColumnIndexOrThrow(_stmt,
          "EstimatedDeliveryDateTime")
      val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
      val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
      val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt,
          "HoldBatchUniqueCounter")
      val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
      val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
      // The column is "IsItemsMovedTicket" but it fills isItemsMovedTicket.
      val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
      val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
      val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
      val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
      val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
      val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
      val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
      val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
      val _result: MutableList<KitchenTicketEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: KitchenTicketEntity
        _item = KitchenTicketEntity()
        _item.id = _stmt.getLong(_columnIndexOfId)
        _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
        // Nullable timestamp columns are checked with isNull first because getLong returns 0 for
        // SQL NULL. A missing date therefore reaches the converter as null, not as the number 0.
        val _tmpDate: Long?
        if (_stmt.isNull(_columnIndexOfDate)) {
          _tmpDate = null
        } else {
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
        }
        _item.date = LocalDateTimeConverter.toLocalDateTime(_tmpDate)
        val _tmpDoneDateTime: Long?
        if (_stmt.isNull(_columnIndexOfDoneDateTime)) {
          _tmpDoneDateTime = null
        } else {
          _tmpDoneDateTime = _stmt.getLong(_columnIndexOfDoneDateTime)
        }
        _item.doneDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpDoneDateTime)
        val _tmpTakenDateTime: Long?
        if (_stmt.isNull(_columnIndexOfTakenDateTime)) {
          _tmpTakenDateTime = null
        } else {
          _tmpTakenDateTime = _stmt.getLong(_columnIndexOfTakenDateTime)
        }
        _item.takenDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpTakenDateTime)
        // Only the low 16 bits survive toShort: a stored 70000 becomes 4464, and 40000 becomes
        // -25536.
        _item.register = _stmt.getLong(_columnIndexOfRegister).toShort()
        val _tmpDeliveryType: Int?
        if (_stmt.isNull(_columnIndexOfDeliveryType)) {
          _tmpDeliveryType = null
        } else {
          _tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
        }
        // The converter is called only for a non-null code; a NULL column leaves deliveryType null
        // without consulting DeliveryTypeConverter.
        if (_tmpDeliveryType == null) {
          _item.deliveryType = null
        } else {
          _item.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmpDeliveryType)
        }
        val _tmpStatus: Int?
        if (_stmt.isNull(_columnIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        }
        if (_tmpStatus == null) {
          _item.status = null
        } else {
          _item.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmpStatus)
        }
        _item.kpNumber = _stmt.getLong(_columnIndexOfKPNumber).toShort()
        if (_stmt.isNull(_columnIndexOfClerkName)) {
          _item.clerkName = null
        } else {
          _item.clerkName = _stmt.getText(_columnIndexOfClerkName)
        }
        if (_stmt.isNull(_columnIndexOfCustomerName)) {
          _item.customerName = null
        } else {
          _item.customerName = _stmt.getText(_columnIndexOfCustomerName)
        }
        // These counts are stored as Long and narrowed with toInt, which keeps the low 32 bits, so
        // a stored 4294967297 would read as 1.
        _item.numberOfGuests = _stmt.getLong(_columnIndexOfNumberOfGuests).toInt()
        _item.receiptNumber = _stmt.getLong(_columnIndexOfReceiptNumber).toInt()
        _item.pbLevel = _stmt.getLong(_columnIndexOfPbLevel).toInt()
        if (_stmt.isNull(_columnIndexOfPbNumber)) {
          _item.pbNumber = null
        } else {
          _item.pbNumber = _stmt.getText(_columnIndexOfPbNumber)
        }
        _item.fastFoodNumber = _stmt.getLong(_columnIndexOfFastFoodNumber).toInt()
        _item.onlineOrderNumber = _stmt.getLong(_columnIndexOfOnlineOrderNumber).toInt()
        val _tmpEstimatedDeliveryDateTime: Long?
        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
          _tmpEstimatedDeliveryDateTime = null
        } else {
          _tmpEstimatedDeliveryDateTime = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
        }
        _item.estimatedDeliveryDateTime =
            LocalDateTimeConverter.toLocalDateTime(_tmpEstimatedDeliveryDateTime)
        val _tmpChanged: Int
        _tmpChanged = _stmt.getLong(_columnIndexOfChanged).toInt()
        // Booleans are stored as integers: 0 gives false and any other value, say 2 or -1, gives
        // true. A NULL here also reads as 0 and so false.
        _item.changed = _tmpChanged != 0
        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
          _item.holdBatchUniqueCounter = null
        } else {
          // holdBatchUniqueCounter keeps the full Long and stays null when the column is NULL, so
          // a stored 0 and an absent counter remain distinct.
          _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
        }
        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
        val _tmpItemsMovedTicket: Int
        _tmpItemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
        _item.isItemsMovedTicket = _tmpItemsMovedTicket != 0
        if (_stmt.isNull(_columnIndexOfSeldatecUserName)) {
          _item.seldatecUserName = null
        } else {
          _item.seldatecUserName = _stmt.getText(_columnIndexOfSeldatecUserName)
        }
        if (_stmt.isNull(_columnIndexOfSeldatecUserPhone)) {
          _item.seldatecUserPhone = null
        } else {
          _item.seldatecUserPhone = _stmt.getText(_columnIndexOfSeldatecUserPhone)
        }
        if (_stmt.isNull(_columnIndexOfSeldatecUserAddress)) {
          _item.seldatecUserAddress = null
        } else {
          _item.seldatecUserAddress = _stmt.getText(_columnIndexOfSeldatecUserAddress)
        }
        _item.printedCopies = _stmt.getLong(_columnIndexOfPrintedCopies).toInt()
        _item.numberOfDoneItems = _stmt.getLong(_columnIndexOfNumberOfDoneItems).toInt()
        val _tmpDelayedUntil: Long?
        if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
          _tmpDelayedUntil = null
        } else {
          _tmpDelayedUntil = _stmt.getLong(_columnIndexOfDelayedUntil)
        }
        _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmpDelayedUntil)
        // Priority is kept as a full Long, with no narrowing.
        _item.priority = _stmt.getLong(_columnIndexOfPriority)
        // Entities are appended in the order the statement returns rows, and the page keeps that
        // order.
        _result.add(_item)
      }
      _result
    } finally {
      // Closing in finally releases the statement whether the loop finishes or a column read
      // throws partway through a page.
      _stmt.close()
    }
  }
}

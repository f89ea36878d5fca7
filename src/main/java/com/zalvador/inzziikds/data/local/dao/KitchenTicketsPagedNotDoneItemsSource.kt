/*
 * Turns each page of a paged ticket query into KitchenTicketEntity objects.
 * LimitOffsetPagingSource supplies the query already narrowed by LIMIT and OFFSET and calls
 * convertRows once per page. convertRows borrows a read-only connection from the dao's database,
 * binds the arguments and resolves every column position by name, then steps through the rows and
 * copies each column into a fresh entity. Nullable integers go through the date, delivery type and
 * status converters, and 0/1 integers become booleans. The tables passed to the constructor are
 * the ones the base class watches in order to invalidate this source.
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

/** @suppress */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class KitchenTicketsPagedNotDoneItemsSource(
  query: RoomRawQuery,
  public val dao: KitchenTicketsDao_Impl,
  db: RoomDatabase,
  vararg tables: String,
) : LimitOffsetPagingSource<KitchenTicketEntity>(query, db, *tables) {
  /**
   * The true and false flags ask performSuspending for a read-only connection with no transaction.
   * Rows come back in the order the statement yields them, and a page with no rows gives an empty
   * list.
   */
  override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
      List<KitchenTicketEntity> = performSuspending(dao.__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
    // Binding must come before the first step because it fills the query's placeholders, which
    // include the limit and offset the paging base class added.
    limitOffsetQuery.getBindingFunction().invoke(_stmt)
    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
    // The finally block closes the statement even when a column lookup or a converter throws, so a
    // failing page does not leave the prepared statement open. Any rows already mapped are dropped
    // as the exception propagates.
    try {
      // Column positions are looked up once, before the loop. If the result set lacks any of these
      // names, getColumnIndexOrThrow throws, so the query must select every column listed here.
      // Names must match exactly, for example "FastfoodNumber" with a lower-case f, which feeds
      // fastFoodNumber.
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
      val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt,
          "OnlineOrderComment")
      val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
      val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
      val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
      val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
      val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
      val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
      val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
      val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
      val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
      // step returns false after the last row, which ends the loop. Each pass builds a new entity
      // and appends it, so the query's row order is kept.
      while (_stmt.step()) {
        val _item: KitchenTicketEntity
        _item = KitchenTicketEntity()
		_item.id = _stmt.getLong(_columnIndexOfId)
        _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
        // Each date column is read as a nullable Long. An SQL NULL is handed to
        // LocalDateTimeConverter as null instead of being read as 0.
        val _tmp: Long?
        if (_stmt.isNull(_columnIndexOfDate)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfDate)
        }
        _item.date = LocalDateTimeConverter.toLocalDateTime(_tmp)
        val _tmp_1: Long?
        if (_stmt.isNull(_columnIndexOfDoneDateTime)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfDoneDateTime)
        }
        _item.doneDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_1)
        val _tmp_2: Long?
        if (_stmt.isNull(_columnIndexOfTakenDateTime)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getLong(_columnIndexOfTakenDateTime)
        }
        _item.takenDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_2)
        // toShort keeps only the low 16 bits, so a stored 32768 becomes -32768. kpNumber below is
        // narrowed the same way.
        _item.register = _stmt.getLong(_columnIndexOfRegister).toShort()
        val _tmpDeliveryType: Int?
        if (_stmt.isNull(_columnIndexOfDeliveryType)) {
          _tmpDeliveryType = null
        } else {
          _tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
        }
        // When the column is NULL the converter is never called and deliveryType stays null.
        // Status below follows the same rule.
        _item.deliveryType = _tmpDeliveryType?.let {
            DeliveryTypeConverter.toDeliveryType(it) }
        val _tmpStatus: Int?
        if (_stmt.isNull(_columnIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        }
        _item.status = _tmpStatus?.let {
            KitchenTicketStatusConverter.toKitchenTicketStatusType(it) }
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
        // These integer columns have no NULL check, and SQLite reports NULL as 0 through getLong,
        // so a missing value arrives here as 0.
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
        val _tmp_3: Long?
        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
        }
        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_3)
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfChanged).toInt()
        // Any nonzero stored value counts as true, so both 1 and 2 give changed = true.
        // isItemsMovedTicket below uses the same test.
        _item.changed = _tmp_4 != 0
        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
        // Unlike the plain integer columns, this counter keeps NULL as null, so callers can tell
        // an absent counter from a zero.
        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
          _item.holdBatchUniqueCounter = null
        } else {
          _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
        }
        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
        _item.isItemsMovedTicket = _tmp_5 != 0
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
        val _tmp_6: Long?
        if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getLong(_columnIndexOfDelayedUntil)
        }
        _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_6)
          // priority is stored as a full Long with no narrowing.
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
        _result.add(_item)
      }
    } finally {
      _stmt.close()
    }
    // The list is the value of the block, which performSuspending returns as the contents of the
    // page.
    _result
  }
}

package com.zalvador.inzziikds.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter

// Room-backed KitchenTicketsDao implementation: queries that read kitchen tickets by status,
// ordered by estimated delivery time.
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class KitchenTicketsDao_Impl(
  internal val db: RoomDatabase
) : KitchenTicketsDao {
  /**
   * Returns every ticket whose Status column is 2, earliest EstimatedDeliveryDateTime first. Each
   * row maps to a new KitchenTicketEntity.
   */
  override suspend fun getInPreparingTickets(): List<KitchenTicketEntity> {
    // SQLite sorts NULL before every other value in ascending order, so tickets with no
    // EstimatedDeliveryDateTime come first.
    val _sql: String =
        "SELECT * FROM KitchenTicket WHERE Status = 2 ORDER BY EstimatedDeliveryDateTime ASC"
    // Runs on a read-only connection without opening a transaction, so this read takes no write
    // lock. The whole query is one SELECT, which sees a single consistent state without a
    // transaction.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each column index is looked up once, before the row loop, and reused for every row.
        // getColumnIndexOrThrow throws if the result set lacks the column, so a schema mismatch
        // fails before any row is mapped.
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
        val _columnIndexOfEstimatedDeliveryDateTime: Int = getColumnIndexOrThrow(_stmt, "EstimatedDeliveryDateTime")
        val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt,
            "HoldBatchUniqueCounter")
        val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
        val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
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
          // The NULL check comes before getLong so that the converter receives null for a missing
          // Date instead of a number.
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
          // toShort keeps only the low 16 bits. For example, a stored 40000 reads back as -25536,
          // while 100 stays 100.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toShort()
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          // The converter is called only for a non-null value. A NULL column leaves deliveryType
          // null.
          _item.deliveryType = _tmp_3?.let { DeliveryTypeConverter.toDeliveryType(it) }
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          // A NULL Status would skip the converter and leave status null. That branch is never
          // taken here, because the WHERE clause Status = 2 never matches a NULL.
          _item.status =
              _tmp_4?.let { KitchenTicketStatusConverter.toKitchenTicketStatusType(it) }
          // Narrowed to Short like register, so values outside -32768..32767 wrap around.
          _item.kpNumber = _stmt.getLong(_columnIndexOfKPNumber).toShort()
          // A NULL ClerkName stays null instead of being read as text.
          _item.clerkName = if (_stmt.isNull(_columnIndexOfClerkName)) null else
              _stmt.getText(_columnIndexOfClerkName)
          _item.customerName = if (_stmt.isNull(_columnIndexOfCustomerName)) null else
              _stmt.getText(_columnIndexOfCustomerName)
          // toInt keeps only the low 32 bits of the stored 64-bit integer. Values within the Int
          // range are unchanged.
          _item.numberOfGuests = _stmt.getLong(_columnIndexOfNumberOfGuests).toInt()
          _item.receiptNumber = _stmt.getLong(_columnIndexOfReceiptNumber).toInt()
          _item.pbLevel = _stmt.getLong(_columnIndexOfPbLevel).toInt()
          _item.pbNumber = if (_stmt.isNull(_columnIndexOfPbNumber)) null else
              _stmt.getText(_columnIndexOfPbNumber)
          _item.fastFoodNumber = _stmt.getLong(_columnIndexOfFastFoodNumber).toInt()
          _item.onlineOrderNumber = _stmt.getLong(_columnIndexOfOnlineOrderNumber).toInt()
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
          }
          _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfChanged).toInt()
          // Any non-zero value maps to true. For example, both 1 and 2 give true, and only 0 gives
          // false.
          _item.changed = _tmp_6 != 0
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          // Stored as the raw nullable Long, with no converter applied.
          _item.holdBatchUniqueCounter = _tmp_7
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
          // Same rule as changed: only a stored 0 reads as false.
          _item.itemsMovedTicket = _tmp_8 != 0
          _item.seldatecUserName = if (_stmt.isNull(_columnIndexOfSeldatecUserName)) null else
              _stmt.getText(_columnIndexOfSeldatecUserName)
          _item.seldatecUserPhone = if (_stmt.isNull(_columnIndexOfSeldatecUserPhone)) null else
              _stmt.getText(_columnIndexOfSeldatecUserPhone)
          _item.seldatecUserAddress = if (_stmt.isNull(_columnIndexOfSeldatecUserAddress)) null else
              _stmt.getText(_columnIndexOfSeldatecUserAddress)
          _item.printedCopies = _stmt.getLong(_columnIndexOfPrintedCopies).toInt()
          _item.numberOfDoneItems = _stmt.getLong(_columnIndexOfNumberOfDoneItems).toInt()
          val _tmp_9: Long?
          if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfDelayedUntil)
          }
          // The same null-in, null-out conversion as the other date columns.
          _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_9)
          // Read as a full Long, so unlike register and kpNumber this value is never narrowed.
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        // When no row matches, this returns an empty list rather than null.
        _result
      } finally {
        // Closing in finally releases the statement even if a column lookup or converter throws
        // partway through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as getInPreparingTickets. The only difference is that the query
   * matches Status 2 or 3.
   */
  override suspend fun getInProcessAndReadyOrderTickets(): List<KitchenTicketEntity> {
    // Rows with Status 2 and 3 are mixed together in one list ordered by
    // EstimatedDeliveryDateTime, not grouped by status. SQLite sorts NULL first in ascending
    // order, so tickets with no estimate lead the list.
    val _sql: String =
        "SELECT * FROM KitchenTicket WHERE Status = 2 OR Status = 3 ORDER BY EstimatedDeliveryDateTime ASC"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
        val _columnIndexOfEstimatedDeliveryDateTime: Int = getColumnIndexOrThrow(_stmt, "EstimatedDeliveryDateTime")
        val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt,
            "HoldBatchUniqueCounter")
        val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
        val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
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
          _item.register = _stmt.getLong(_columnIndexOfRegister).toShort()
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          _item.deliveryType = _tmp_3?.let { DeliveryTypeConverter.toDeliveryType(it) }
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          // The WHERE clause matches only 2 or 3, so a NULL Status never reaches this point and
          // status is never null in this result.
          _item.status =
              _tmp_4?.let { KitchenTicketStatusConverter.toKitchenTicketStatusType(it) }
          _item.kpNumber = _stmt.getLong(_columnIndexOfKPNumber).toShort()
          _item.clerkName = if (_stmt.isNull(_columnIndexOfClerkName)) null else
              _stmt.getText(_columnIndexOfClerkName)
          _item.customerName = if (_stmt.isNull(_columnIndexOfCustomerName)) null else
              _stmt.getText(_columnIndexOfCustomerName)
          _item.numberOfGuests = _stmt.getLong(_columnIndexOfNumberOfGuests).toInt()
          _item.receiptNumber = _stmt.getLong(_columnIndexOfReceiptNumber).toInt()
          _item.pbLevel = _stmt.getLong(_columnIndexOfPbLevel).toInt()
          _item.pbNumber = if (_stmt.isNull(_columnIndexOfPbNumber)) null else
              _stmt.getText(_columnIndexOfPbNumber)
          _item.fastFoodNumber = _stmt.getLong(_columnIndexOfFastFoodNumber).toInt()
          _item.onlineOrderNumber = _stmt.getLong(_columnIndexOfOnlineOrderNumber).toInt()
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
          }
          _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfChanged).toInt()
          _item.changed = _tmp_6 != 0
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          _item.holdBatchUniqueCounter = _tmp_7
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
          _item.itemsMovedTicket = _tmp_8 != 0
          _item.seldatecUserName = if (_stmt.isNull(_columnIndexOfSeldatecUserName)) null else
              _stmt.getText(_columnIndexOfSeldatecUserName)
          _item.seldatecUserPhone = if (_stmt.isNull(_columnIndexOfSeldatecUserPhone)) null else
              _stmt.getText(_columnIndexOfSeldatecUserPhone)
          _item.seldatecUserAddress = if (_stmt.isNull(_columnIndexOfSeldatecUserAddress)) null else
              _stmt.getText(_columnIndexOfSeldatecUserAddress)
          _item.printedCopies = _stmt.getLong(_columnIndexOfPrintedCopies).toInt()
          _item.numberOfDoneItems = _stmt.getLong(_columnIndexOfNumberOfDoneItems).toInt()
          val _tmp_9: Long?
          if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfDelayedUntil)
          }
          _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_9)
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

}

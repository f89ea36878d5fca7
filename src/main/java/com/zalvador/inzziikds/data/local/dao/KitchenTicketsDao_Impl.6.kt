package com.zalvador.inzziikds.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter

/**
 * Maps rows of the KitchenTicket table onto KitchenTicketEntity. Both queries run read-only
 * against __db.
 */
public class KitchenTicketsDao_Impl : KitchenTicketsDao {
  private val __db: RoomDatabase

  /**
   * Looks up a single ticket by its Id column.
   */
  override suspend fun getKitchenTicketEntityById(id: Long): KitchenTicketEntity? {
    val _sql: String = "SELECT * FROM KitchenTicket WHERE Id = ?"
    // The query runs on a read-only connection without opening a transaction. The block's return
    // value becomes the function's result.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released whether mapping returns a ticket,
      // returns null or throws.
      try {
        // SQLite parameters are 1-based, so the single Id placeholder is bound at index 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // Column positions are resolved by name once, before any row is read. The column order of
        // SELECT * therefore does not matter, and a missing column throws before the statement is
        // stepped.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt, "TransactionNumber")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
        val _columnIndexOfDoneDateTime: Int = getColumnIndexOrThrow(_stmt, "DoneDateTime")
        val _columnIndexOfTakenDateTime: Int = getColumnIndexOrThrow(_stmt, "TakenDateTime")
        val _columnIndexOfRegister: Int = getColumnIndexOrThrow(_stmt, "Register")
        val _columnIndexOfDeliveryType: Int = getColumnIndexOrThrow(_stmt, "DeliveryType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _columnIndexOfKpNumber: Int = getColumnIndexOrThrow(_stmt, "KPNumber")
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
        val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
        val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
        val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
        val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
        val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
        val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
        val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        // Only the first row returned is mapped. When no row has this Id the result is null rather
        // than an exception.
        val _result: KitchenTicketEntity?
        if (_stmt.step()) {
          // The entity is created with its defaults and then filled column by column.
          val _entity: KitchenTicketEntity = KitchenTicketEntity()
          _entity.id = _stmt.getLong(_columnIndexOfId)
          _entity.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          // NULL is checked before getLong, so the converter receives null for a missing timestamp
          // instead of a number.
          val _tmpDate: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null
          } else {
            _tmpDate = _stmt.getLong(_columnIndexOfDate)
          }
          _entity.date = LocalDateTimeConverter.toLocalDateTime(_tmpDate)
          val _tmpDoneDateTime: Long?
          if (_stmt.isNull(_columnIndexOfDoneDateTime)) {
            _tmpDoneDateTime = null
          } else {
            _tmpDoneDateTime = _stmt.getLong(_columnIndexOfDoneDateTime)
          }
          _entity.doneDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpDoneDateTime)
          val _tmpTakenDateTime: Long?
          if (_stmt.isNull(_columnIndexOfTakenDateTime)) {
            _tmpTakenDateTime = null
          } else {
            _tmpTakenDateTime = _stmt.getLong(_columnIndexOfTakenDateTime)
          }
          _entity.takenDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpTakenDateTime)
          // Long.toShort keeps only the low 16 bits, so a stored Register outside the Short range
          // wraps; for example, 70000 reads back as 4464.
          _entity.register = _stmt.getLong(_columnIndexOfRegister).toShort()
          val _tmpDeliveryType: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmpDeliveryType = null
          } else {
            // The stored code is narrowed to Int because the converter takes an Int.
            _tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          // The converter is only called with a non-null code; a NULL column leaves deliveryType
          // null.
          if (_tmpDeliveryType == null) {
            _entity.deliveryType = null
          } else {
            _entity.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmpDeliveryType)
          }
          val _tmpStatus: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          // Status follows the same rule: a NULL column leaves status null without calling the
          // converter.
          if (_tmpStatus == null) {
            _entity.status = null
          } else {
            _entity.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmpStatus)
          }
          // KPNumber is narrowed to 16 bits in the same way as Register, so values outside the
          // Short range wrap.
          _entity.kpNumber = _stmt.getLong(_columnIndexOfKpNumber).toShort()
          if (_stmt.isNull(_columnIndexOfClerkName)) {
            _entity.clerkName = null
          } else {
            _entity.clerkName = _stmt.getText(_columnIndexOfClerkName)
          }
          if (_stmt.isNull(_columnIndexOfCustomerName)) {
            _entity.customerName = null
          } else {
            _entity.customerName = _stmt.getText(_columnIndexOfCustomerName)
          }
          // These counters are narrowed with toInt, which keeps the low 32 bits. A stored
          // 2147483648 reads back as -2147483648.
          _entity.numberOfGuests = _stmt.getLong(_columnIndexOfNumberOfGuests).toInt()
          _entity.receiptNumber = _stmt.getLong(_columnIndexOfReceiptNumber).toInt()
          _entity.pbLevel = _stmt.getLong(_columnIndexOfPbLevel).toInt()
          if (_stmt.isNull(_columnIndexOfPbNumber)) {
            _entity.pbNumber = null
          } else {
            _entity.pbNumber = _stmt.getText(_columnIndexOfPbNumber)
          }
          _entity.fastFoodNumber = _stmt.getLong(_columnIndexOfFastFoodNumber).toInt()
          _entity.onlineOrderNumber = _stmt.getLong(_columnIndexOfOnlineOrderNumber).toInt()
          val _tmpEstimatedDeliveryDateTime: Long?
          if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
            _tmpEstimatedDeliveryDateTime = null
          } else {
            _tmpEstimatedDeliveryDateTime = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
          }
          _entity.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpEstimatedDeliveryDateTime)
          val _tmpChanged: Int
          _tmpChanged = _stmt.getLong(_columnIndexOfChanged).toInt()
          // The column holds an integer flag, and any non-zero value maps to true. A stored 2
          // reads as true; only 0 reads as false.
          _entity.changed = _tmpChanged != 0
          _entity.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _entity.holdBatchUniqueCounter = null
          } else {
            // The counter stays a Long, so no narrowing applies to it.
            _entity.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          _entity.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _entity.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          val _tmpItemsMovedTicket: Int
          _tmpItemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
          // Any non-zero value marks an items-moved ticket, not just 1.
          _entity.isItemsMovedTicket = _tmpItemsMovedTicket != 0
          if (_stmt.isNull(_columnIndexOfSeldatecUserName)) {
            _entity.seldatecUserName = null
          } else {
            _entity.seldatecUserName = _stmt.getText(_columnIndexOfSeldatecUserName)
          }
          if (_stmt.isNull(_columnIndexOfSeldatecUserPhone)) {
            _entity.seldatecUserPhone = null
          } else {
            _entity.seldatecUserPhone = _stmt.getText(_columnIndexOfSeldatecUserPhone)
          }
          if (_stmt.isNull(_columnIndexOfSeldatecUserAddress)) {
            _entity.seldatecUserAddress = null
          } else {
            _entity.seldatecUserAddress = _stmt.getText(_columnIndexOfSeldatecUserAddress)
          }
          _entity.printedCopies = _stmt.getLong(_columnIndexOfPrintedCopies).toInt()
          _entity.numberOfDoneItems = _stmt.getLong(_columnIndexOfNumberOfDoneItems).toInt()
          val _tmpDelayedUntil: Long?
          if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
            _tmpDelayedUntil = null
          } else {
            _tmpDelayedUntil = _stmt.getLong(_columnIndexOfDelayedUntil)
          }
          _entity.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmpDelayedUntil)
          // Priority keeps the full 64-bit value, unlike the Short and Int columns above.
          _entity.priority = _stmt.getLong(_columnIndexOfPriority)
          _result = _entity
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every ticket whose PrintedCopies is exactly 0. If no ticket matches, the result is an
   * empty list, never null.
   */
  override suspend fun getKitchenTicketWithZeroPrintedCopies(): List<KitchenTicketEntity> {
    // Rows come oldest Date first. SQLite ranks NULL below every value in ascending order, so
    // tickets with a NULL Date come before all dated ones.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE PrintedCopies = 0 ORDER BY Date ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are resolved by name once for the whole result set, not once per row. A missing
        // column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt, "TransactionNumber")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
        val _columnIndexOfDoneDateTime: Int = getColumnIndexOrThrow(_stmt, "DoneDateTime")
        val _columnIndexOfTakenDateTime: Int = getColumnIndexOrThrow(_stmt, "TakenDateTime")
        val _columnIndexOfRegister: Int = getColumnIndexOrThrow(_stmt, "Register")
        val _columnIndexOfDeliveryType: Int = getColumnIndexOrThrow(_stmt, "DeliveryType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _columnIndexOfKpNumber: Int = getColumnIndexOrThrow(_stmt, "KPNumber")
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
        val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
        val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
        val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
        val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
        val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
        val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
        val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        // The list starts empty and is returned as it is when no row matches.
        val _result: MutableList<KitchenTicketEntity> = mutableListOf()
        // Every row gets its own new entity, so no two list elements share state.
        while (_stmt.step()) {
          // The entity is created with its defaults and then filled column by column.
          val _item: KitchenTicketEntity = KitchenTicketEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          val _tmpDate: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null
          } else {
            _tmpDate = _stmt.getLong(_columnIndexOfDate)
          }
          // A NULL Date reaches the converter as null. Such rows are the ones sorted to the front
          // by the ORDER BY.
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
          // Register is narrowed to 16 bits here too; 70000 becomes 4464 in the list as well.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toShort()
          val _tmpDeliveryType: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmpDeliveryType = null
          } else {
            _tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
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
          _item.kpNumber = _stmt.getLong(_columnIndexOfKpNumber).toShort()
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
          _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpEstimatedDeliveryDateTime)
          val _tmpChanged: Int
          _tmpChanged = _stmt.getLong(_columnIndexOfChanged).toInt()
          // As in the single-row query, any non-zero Changed value becomes true.
          _item.changed = _tmpChanged != 0
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _item.holdBatchUniqueCounter = null
          } else {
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
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        // The statement is closed even if building any row throws, so a partly read result set is
        // still released.
        _stmt.close()
      }
    }
  }
}

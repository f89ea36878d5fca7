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
 * Room-style implementation of KitchenTicketsDao that runs each query through the given
 * RoomDatabase and maps every row to a KitchenTicketEntity by column name.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class KitchenTicketsDao_Impl(
  private val __db: RoomDatabase,
) : KitchenTicketsDao {
  // Reads the kitchen tickets of one hold batch, ordered by estimated delivery time.
  public override suspend fun getAllFromHoldBatch(batchId: String, holdBatchUniqueCounter: Long):
      List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
    val _stmtSql: String = "SELECT * FROM KitchenTicket WHERE HoldBatchId = ? AND HoldBatchUniqueCounter = ? ORDER BY EstimatedDeliveryDateTime ASC"
    // The block runs with read-only set and no transaction. Rows whose HoldBatchUniqueCounter is
    // NULL never match, because NULL = ? is not true in SQLite. Rows with a NULL
    // EstimatedDeliveryDateTime sort first under ASC.
    val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
    try {
      // SQLite parameters are 1-based, so index 1 is the first ? (HoldBatchId) and index 2 is the
      // second (HoldBatchUniqueCounter).
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, batchId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, holdBatchUniqueCounter)
      // Columns are looked up by name because SELECT * follows the table's column order. A missing
      // column throws here, before any row is read.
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
      // No matching rows gives an empty list, not null.
      val _result: MutableList<KitchenTicketEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: KitchenTicketEntity
        _item = KitchenTicketEntity()
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        _item.id = _tmpId
        val _tmpTransactionNumber: Long
        _tmpTransactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
        _item.transactionNumber = _tmpTransactionNumber
        // A NULL date is passed to the converter as null, so LocalDateTimeConverter must accept
        // null.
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
        val _tmpRegister: Short
        // toShort keeps only the low 16 bits. A stored 70000 comes back as 4464.
        _tmpRegister = _stmt.getLong(_columnIndexOfRegister).toShort()
        _item.register = _tmpRegister
        val _tmpDeliveryType: Int?
        if (_stmt.isNull(_columnIndexOfDeliveryType)) {
          _tmpDeliveryType = null
        } else {
          _tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
        }
        // The converter is skipped for NULL, so it only ever sees a non-null Int and a NULL column
        // yields a null deliveryType.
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
        // Same rule as deliveryType: a NULL Status gives a null status without calling the
        // converter.
        if (_tmpStatus == null) {
          _item.status = null
        } else {
          _item.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmpStatus)
        }
        val _tmpKpNumber: Short
        _tmpKpNumber = _stmt.getLong(_columnIndexOfKpNumber).toShort()
        _item.kpNumber = _tmpKpNumber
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
        val _tmpNumberOfGuests: Int
        // toInt keeps only the low 32 bits of the stored integer, so values outside the Int range
        // wrap.
        _tmpNumberOfGuests = _stmt.getLong(_columnIndexOfNumberOfGuests).toInt()
        _item.numberOfGuests = _tmpNumberOfGuests
        val _tmpReceiptNumber: Int
        _tmpReceiptNumber = _stmt.getLong(_columnIndexOfReceiptNumber).toInt()
        _item.receiptNumber = _tmpReceiptNumber
        val _tmpPbLevel: Int
        _tmpPbLevel = _stmt.getLong(_columnIndexOfPbLevel).toInt()
        _item.pbLevel = _tmpPbLevel
        if (_stmt.isNull(_columnIndexOfPbNumber)) {
          _item.pbNumber = null
        } else {
          _item.pbNumber = _stmt.getText(_columnIndexOfPbNumber)
        }
        val _tmpFastFoodNumber: Int
        _tmpFastFoodNumber = _stmt.getLong(_columnIndexOfFastFoodNumber).toInt()
        _item.fastFoodNumber = _tmpFastFoodNumber
        val _tmpOnlineOrderNumber: Int
        _tmpOnlineOrderNumber = _stmt.getLong(_columnIndexOfOnlineOrderNumber).toInt()
        _item.onlineOrderNumber = _tmpOnlineOrderNumber
        val _tmp_3: Long?
        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
        }
        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_3)
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfChanged).toInt()
        // Any non-zero integer reads as true. A stored 2 gives true, and only 0 gives false.
        _item.changed = _tmp_4 != 0
        val _tmpHoldBatchId: String
        _tmpHoldBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
        _item.holdBatchId = _tmpHoldBatchId
        // This is read as nullable even though the WHERE clause only returns rows with a non-NULL
        // counter.
        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
          _item.holdBatchUniqueCounter = null
        } else {
          _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
        }
        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
        // Same non-zero rule as changed, applied to IsItemsMovedTicket.
        _item.itemsMovedTicket = _tmp_5 != 0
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
        val _tmpPrintedCopies: Int
        _tmpPrintedCopies = _stmt.getLong(_columnIndexOfPrintedCopies).toInt()
        _item.printedCopies = _tmpPrintedCopies
        val _tmpNumberOfDoneItems: Int
        _tmpNumberOfDoneItems = _stmt.getLong(_columnIndexOfNumberOfDoneItems).toInt()
        _item.numberOfDoneItems = _tmpNumberOfDoneItems
        val _tmp_6: Long?
        if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getLong(_columnIndexOfDelayedUntil)
        }
        // DelayedUntil follows the other timestamps: stored as a nullable Long and passed through
        // LocalDateTimeConverter.
        _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_6)
        val _tmpPriority: Long
        _tmpPriority = _stmt.getLong(_columnIndexOfPriority)
        _item.priority = _tmpPriority
        _result.add(_item)
      }
      _result
    } finally {
      // The statement is closed on both the normal and the exception path, so a failed bind or
      // column lookup still releases it.
      _stmt.close()
    }
  }
}

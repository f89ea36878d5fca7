package com.zalvador.inzziikds.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter
import kotlin.reflect.KClass

/**
 * Maps rows of the KitchenTicket table onto KitchenTicketEntity. Both queries share the same row
 * mapping, so a column added to or renamed in the table has to be changed in both loops.
 */
public class KitchenTicketsDao_Impl : KitchenTicketsDao {
  private val db: RoomDatabase

  override suspend fun getActiveTickets(): List<KitchenTicketEntity> {
    // Statuses 0, 1 and 2 count as active. A row whose Status is NULL never matches these
    // comparisons, so the null branch of the status mapping below cannot be reached from this
    // query. In SQLite, NULL sorts before any value in ascending order, so tickets without an
    // estimated delivery time come first.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = 0 OR Status = 1 OR Status = 2 ORDER BY EstimatedDeliveryDateTime ASC"
    // Opens a read-only connection without a transaction. The rows are only read, and each call
    // returns a fresh list.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when a column lookup or a converter throws
      // partway through the rows.
      try {
        // Indices are looked up once, before any row is stepped. A missing column throws here
        // instead of producing a half-filled list.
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
        // The lookup uses the column name as stored in the table, which differs in case from the
        // property it fills.
        val _columnIndexOfFastFoodNumber: Int = getColumnIndexOrThrow(_stmt, "FastfoodNumber")
        val _columnIndexOfOnlineOrderNumber: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderNumber")
        val _columnIndexOfEstimatedDeliveryDateTime: Int = getColumnIndexOrThrow(_stmt, "EstimatedDeliveryDateTime")
        val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
        val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
        val _columnIndexOfIsItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
        val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
        val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
        val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
        val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
        val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
        val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        val _result: MutableList<KitchenTicketEntity> = mutableListOf()
        // When no row matches, step() returns false at once and the result is an empty list, never
        // null.
        while (_stmt.step()) {
          // Each row gets a new entity, built empty and then filled field by field, so entities
          // are never shared between rows.
          val _item: KitchenTicketEntity = KitchenTicketEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          // The null check has to come before getLong, because SQLite returns 0 for a NULL
          // integer. Without it the converter would get 0 instead of null for a missing date.
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDate)
          }
          val _tmp_1 = LocalDateTimeConverter.toLocalDateTime(_tmp)
          _item.date = _tmp_1
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfDoneDateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDoneDateTime)
          }
          val _tmp_3 = LocalDateTimeConverter.toLocalDateTime(_tmp_2)
          _item.doneDateTime = _tmp_3
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfTakenDateTime)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfTakenDateTime)
          }
          val _tmp_5 = LocalDateTimeConverter.toLocalDateTime(_tmp_4)
          _item.takenDateTime = _tmp_5
          // The stored integer is narrowed to Short, and values outside its range wrap around:
          // 40000 becomes -25536. A NULL here reads as 0 because there is no null check.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          // The converter is only called with a real value. A NULL column gives a null delivery
          // type without consulting it.
          if (_tmp_6 == null) {
            _item.deliveryType = null
          } else {
            _item.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmp_6)
          }
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          // This follows the same rule as the delivery type: a NULL Status stays null instead of
          // being passed to the converter.
          if (_tmp_8 == null) {
            _item.status = null
          } else {
            _item.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_8)
          }
          // This is narrowed to Short the same way as register and wraps in the same way when out
          // of range.
          _item.kpNumber = _stmt.getLong(_columnIndexOfKPNumber).toInt().toShort()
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
          // toInt() keeps only the low 32 bits, so a stored value above Int.MAX_VALUE comes back
          // with a different value.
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
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
          }
          val _tmp_11 = LocalDateTimeConverter.toLocalDateTime(_tmp_10)
          _item.estimatedDeliveryDateTime = _tmp_11
          // Booleans are stored as integers. Any nonzero value reads as true, so 2 gives true, and
          // a NULL reads as 0 and gives false.
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfChanged).toInt()
          _item.changed = _tmp_12 != 0
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _item.holdBatchUniqueCounter = null
          } else {
            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          // This uses the same integer-to-boolean rule as Changed: only 0 (or NULL) gives false.
          val _tmp_13: Int
          _tmp_13 = _stmt.getLong(_columnIndexOfIsItemsMovedTicket).toInt()
          _item.itemsMovedTicket = _tmp_13 != 0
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
          val _tmp_14: Long?
          if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getLong(_columnIndexOfDelayedUntil)
          }
          val _tmp_15 = LocalDateTimeConverter.toLocalDateTime(_tmp_14)
          _item.delayedUntil = _tmp_15
          // Priority is kept as a full Long with no narrowing and no null check, so a NULL reads
          // as 0.
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        // The list is the value of the lambda and so the value returned by performSuspending.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getReadyTickets(): List<KitchenTicketEntity> {
    // Only status 3 is selected here. The ordering matches getActiveTickets, so tickets without an
    // estimated delivery time are listed first.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = 3 ORDER BY EstimatedDeliveryDateTime ASC"
    // This is read-only and has no transaction, the same as getActiveTickets.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The column list and row mapping below repeat getActiveTickets exactly. Any change to one
        // has to be made to the other, or the two lists will disagree.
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
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
        val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
        val _columnIndexOfIsItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
        val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
        val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
        val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
        val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
        val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
        val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        val _result: MutableList<KitchenTicketEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: KitchenTicketEntity = KitchenTicketEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          // SQLite returns 0 for NULL, so the null check must come before getLong for each
          // nullable date.
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDate)
          }
          val _tmp_1 = LocalDateTimeConverter.toLocalDateTime(_tmp)
          _item.date = _tmp_1
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfDoneDateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDoneDateTime)
          }
          val _tmp_3 = LocalDateTimeConverter.toLocalDateTime(_tmp_2)
          _item.doneDateTime = _tmp_3
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfTakenDateTime)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfTakenDateTime)
          }
          val _tmp_5 = LocalDateTimeConverter.toLocalDateTime(_tmp_4)
          _item.takenDateTime = _tmp_5
          // This narrows to Short and wraps when out of range: 40000 becomes -25536.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          if (_tmp_6 == null) {
            _item.deliveryType = null
          } else {
            _item.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmp_6)
          }
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          if (_tmp_8 == null) {
            _item.status = null
          } else {
            _item.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_8)
          }
          _item.kpNumber = _stmt.getLong(_columnIndexOfKPNumber).toInt().toShort()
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
          val _tmp_10: Long?
          if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
          }
          val _tmp_11 = LocalDateTimeConverter.toLocalDateTime(_tmp_10)
          _item.estimatedDeliveryDateTime = _tmp_11
          // Any nonzero value reads as true, and NULL reads as false.
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfChanged).toInt()
          _item.changed = _tmp_12 != 0
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _item.holdBatchUniqueCounter = null
          } else {
            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          val _tmp_13: Int
          _tmp_13 = _stmt.getLong(_columnIndexOfIsItemsMovedTicket).toInt()
          _item.itemsMovedTicket = _tmp_13 != 0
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
          val _tmp_14: Long?
          if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getLong(_columnIndexOfDelayedUntil)
          }
          val _tmp_15 = LocalDateTimeConverter.toLocalDateTime(_tmp_14)
          _item.delayedUntil = _tmp_15
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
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
     * This is empty because every converter used above is called directly on its object, so none
     * has to be supplied to the database as an instance.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

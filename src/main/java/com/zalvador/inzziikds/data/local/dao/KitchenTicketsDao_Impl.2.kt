package com.zalvador.inzziikds.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter
import kotlinx.coroutines.flow.Flow

/**
 * Each query reads every column by name and copies it into a new KitchenTicketEntity, so a renamed
 * column or field must change in both queries.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class KitchenTicketsDao_Impl(
  __db: RoomDatabase,
) : KitchenTicketsDao {
  private val __db: RoomDatabase

  /**
   * Returns a Flow that runs the query again after any write to the KitchenTicket table and emits
   * a new full list each time. An empty table emits an empty list, not null.
   */
  public override fun getAllObserve(): Flow<List<KitchenTicketEntity>> {
    // SQLite puts NULL values first in an ascending sort, so tickets with no
    // EstimatedDeliveryDateTime come before all dated ones.
    val _sql: String = "SELECT * FROM KitchenTicket ORDER BY EstimatedDeliveryDateTime ASC"
    // The table array decides which writes re-run the query. Reading another table here without
    // listing it would leave the Flow stale after writes to that table.
    return createFlow(__db, false, arrayOf("KitchenTicket")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before any row is read, so the column order
        // of SELECT * does not matter. A missing column throws here, before any row is mapped.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt,
            "TransactionNumber")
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
        val _columnIndexOfOnlineOrderNumber: Int = getColumnIndexOrThrow(_stmt,
            "OnlineOrderNumber")
        val _columnIndexOfEstimatedDeliveryDateTime: Int =
            getColumnIndexOrThrow(_stmt, "EstimatedDeliveryDateTime")
        val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int =
            getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt,
            "OnlineOrderComment")
        val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
        val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt,
            "IsItemsMovedTicket")
        val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
        val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
        val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt,
            "SeldatecUserAddress")
        val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
        val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt,
            "NumberOfDoneItems")
        val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        // Rows are added in the order SQLite returns them, which keeps the ORDER BY sort.
        val _result: MutableList<KitchenTicketEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: KitchenTicketEntity
          _item = KitchenTicketEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          // Nullable time columns are checked with isNull first because getLong cannot tell NULL
          // from 0. The Long? is then handed to LocalDateTimeConverter, which takes null.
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
          // The narrowing keeps only the low 16 bits. For example, a stored 40000 becomes -25536,
          // so this column only round-trips values from -32768 to 32767.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          // The enum converter is called only with a non-null code. A NULL column gives a null
          // deliveryType without calling the converter.
          if (_tmp_3 == null) {
            _item.deliveryType = null
          } else {
            _item.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmp_3)
          }
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          if (_tmp_4 == null) {
            _item.status = null
          } else {
            _item.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_4)
          }
          _item.kpNumber = _stmt.getLong(_columnIndexOfKpNumber).toInt().toShort()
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
          // These columns are read without an isNull check, so each must hold a value. A stored
          // Long outside the Int range is cut to its low 32 bits.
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
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
          }
          _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
          // Any non-zero stored value reads as true. For example, 1 and 2 both give true, and only
          // 0 gives false.
          _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
          // holdBatchId, onlineOrderComment and moveNote are read with no isNull check, unlike the
          // other text columns.
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _item.holdBatchUniqueCounter = null
          } else {
            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          _item.isItemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
          // priority is kept as a full Long with no narrowing.
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        // The try block's last expression is the list returned to the caller. It is built fresh on
        // each run, so earlier emissions are never changed later.
        _result
      } finally {
        // The statement is closed even when a column lookup or a converter throws, so a failed run
        // does not leave it open on the connection.
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as getAllObserve, but it runs once and returns one list when called. Later writes
   * are not seen, and no rows gives an empty list.
   */
  public override suspend fun getUnprocessedOrderTickets(): List<KitchenTicketEntity> {
    // 0 and 1 are the stored Int codes used by KitchenTicketStatusConverter. Rows with a NULL
    // Status never match, because NULL = 0 is not true in SQL. The sort puts NULL estimated times
    // first, as in getAllObserve.
    val _sql: String =
        "SELECT * FROM KitchenTicket WHERE Status = 0 OR Status = 1 ORDER BY EstimatedDeliveryDateTime ASC"
    // The first flag runs the query on a read-only connection, and the second runs it outside a
    // transaction. A write added to this block would need the flags changed.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved again for this statement, so the two queries cannot share them even
        // though both select every column.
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
        val _columnIndexOfEstimatedDeliveryDateTime: Int =
            getColumnIndexOrThrow(_stmt, "EstimatedDeliveryDateTime")
        val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int =
            getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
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
          // Same 16-bit narrowing as in getAllObserve. For example, 40000 reads back as -25536.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          if (_tmp_3 == null) {
            _item.deliveryType = null
          } else {
            _item.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmp_3)
          }
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          // A NULL Status cannot reach this point because of the WHERE clause, but the null branch
          // still keeps status null without calling the converter.
          if (_tmp_4 == null) {
            _item.status = null
          } else {
            _item.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_4)
          }
          _item.kpNumber = _stmt.getLong(_columnIndexOfKpNumber).toInt().toShort()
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
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
          }
          _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
          // Non-zero means true here, as in getAllObserve.
          _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _item.holdBatchUniqueCounter = null
          } else {
            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          _item.isItemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        // The result is fully built before the finally block closes the statement, so no row is
        // read after close.
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}

package com.zalvador.inzziikds.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Reads kitchen tickets whose DelayedUntil is set and maps every row of the KitchenTicket table to
 * a KitchenTicketEntity. Both queries share the same column-to-field mapping, so a column change
 * must be made in both.
 */
class KitchenTicketsDao_Impl(
  __db: RoomDatabase,
) : KitchenTicketsDao {
  private val __db: RoomDatabase

  /**
   * Keeps the database that every query runs against. Each query takes a connection from it for
   * the length of one read.
   */
  init {
    this.__db = __db
  }

  public override fun getDelayedOrders(currentTime: Long): List<KitchenTicketEntity> {
    // The bound value is compared with the stored DelayedUntil as raw numbers, so currentTime must
    // use the same encoding LocalDateTimeConverter writes. Rows whose delay ends exactly at
    // currentTime are still returned because of >=.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE DelayedUntil IS NOT NULL AND DelayedUntil >= ?"
    // Runs as a blocking, read-only call outside a transaction. Callers must not be on a thread
    // that may not block.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are numbered from 1, not 0.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, currentTime)
        // Indexes are looked up by column name once, before the row loop, so the column order of
        // SELECT * does not matter. A missing or renamed column throws here rather than yielding
        // wrong data.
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
        // The column is spelled FastfoodNumber, with a lower-case f, unlike the field name.
        val _columnIndexOfFastFoodNumber: Int = getColumnIndexOrThrow(_stmt, "FastfoodNumber")
        val _columnIndexOfOnlineOrderNumber: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderNumber")
        val _columnIndexOfEstimatedDeliveryDateTime: Int = getColumnIndexOrThrow(_stmt, "EstimatedDeliveryDateTime")
        val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt,
            "HoldBatchUniqueCounter")
        val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
        val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
        // The column IsItemsMovedTicket feeds the field itemsMovedTicket.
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
          val _item: KitchenTicketEntity = KitchenTicketEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          // NULL is passed on to the converter as null, so the converter decides what an unset
          // date becomes.
          val _tmpDate: Long? = if (_stmt.isNull(_columnIndexOfDate)) null else _stmt.getLong(_columnIndexOfDate)
          _item.date = LocalDateTimeConverter.toLocalDateTime(_tmpDate)
          val _tmpDoneDateTime: Long? = if (_stmt.isNull(_columnIndexOfDoneDateTime)) null
              else _stmt.getLong(_columnIndexOfDoneDateTime)
          _item.doneDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpDoneDateTime)
          val _tmpTakenDateTime: Long? = if (_stmt.isNull(_columnIndexOfTakenDateTime)) null
              else _stmt.getLong(_columnIndexOfTakenDateTime)
          _item.takenDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpTakenDateTime)
          // Narrowing to Short keeps only the low 16 bits. A stored 70000 becomes 4464; anything
          // in -32768..32767 is kept as is.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
          val __tmpDeliveryType: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            __tmpDeliveryType = null
          } else {
            __tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          // The converter is only reached with a non-null code. A NULL column leaves deliveryType
          // null.
          _item.deliveryType = if (__tmpDeliveryType == null) null else
              DeliveryTypeConverter.toDeliveryType(__tmpDeliveryType)
          val __tmpStatus: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            __tmpStatus = null
          } else {
            __tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          // Same as for deliveryType: a NULL status stays null and never reaches the converter.
          _item.status = if (__tmpStatus == null) null else
              KitchenTicketStatusConverter.toKitchenTicketStatusType(__tmpStatus)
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
          val _tmpEstimatedDeliveryDateTime: Long? = if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime))
              null else _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
          _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpEstimatedDeliveryDateTime)
          val _tmpChanged: Int
          _tmpChanged = _stmt.getLong(_columnIndexOfChanged).toInt()
          // Any non-zero value counts as true. For example, 2 reads as true and 0 as false.
          _item.changed = _tmpChanged != 0
          // Unlike the neighbouring text columns, there is no NULL branch here. The mapping relies
          // on this column always holding a value.
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _item.holdBatchUniqueCounter = null
          } else {
            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          // Like holdBatchId, this column and MoveNote are read without a NULL check.
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          val _tmpItemsMovedTicket: Int
          _tmpItemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
          // Stored as an integer flag; any non-zero value reads as true.
          _item.itemsMovedTicket = _tmpItemsMovedTicket != 0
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
          val _tmpDelayedUntil: Long? = if (_stmt.isNull(_columnIndexOfDelayedUntil)) null
              else _stmt.getLong(_columnIndexOfDelayedUntil)
          _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmpDelayedUntil)
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        // An empty table or no matching rows gives an empty list, never null.
        _result
      } finally {
        // The statement is closed even when a column lookup or a converter throws, so the
        // connection is handed back without an open statement.
        _stmt.close()
      }
    }
  }

  /**
   * Unlike getDelayedOrders, this has no time filter. Tickets whose delay has already ended are
   * included until DelayedUntil is set back to NULL.
   */
  public override fun getDelayedOrdersFlow(): Flow<List<KitchenTicketEntity>> {
    val _sql: String = "SELECT * FROM KitchenTicket WHERE DelayedUntil IS NOT NULL"
    // Runs the query once on collection, then runs it again whenever KitchenTicket is changed
    // through this database. Each emission is a complete new list, not a delta.
    return createFlow(__db, false, arrayOf("KitchenTicket")) { _connection ->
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
        val _columnIndexOfKpNumber: Int = getColumnIndexOrThrow(_stmt, "KPNumber")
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
        // Same mapping as getDelayedOrders; a new entity is built for every row on every emission.
        val _result: MutableList<KitchenTicketEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: KitchenTicketEntity = KitchenTicketEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          val _tmpDate: Long? = if (_stmt.isNull(_columnIndexOfDate)) null else _stmt.getLong(_columnIndexOfDate)
          _item.date = LocalDateTimeConverter.toLocalDateTime(_tmpDate)
          val _tmpDoneDateTime: Long? = if (_stmt.isNull(_columnIndexOfDoneDateTime)) null
              else _stmt.getLong(_columnIndexOfDoneDateTime)
          _item.doneDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpDoneDateTime)
          val _tmpTakenDateTime: Long? = if (_stmt.isNull(_columnIndexOfTakenDateTime)) null
              else _stmt.getLong(_columnIndexOfTakenDateTime)
          _item.takenDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpTakenDateTime)
          // Narrowed to Short; values outside -32768..32767 wrap, for example 70000 becomes 4464.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
          val __tmpDeliveryType: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            __tmpDeliveryType = null
          } else {
            __tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          _item.deliveryType = if (__tmpDeliveryType == null) null else
              DeliveryTypeConverter.toDeliveryType(__tmpDeliveryType)
          val __tmpStatus: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            __tmpStatus = null
          } else {
            __tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          _item.status = if (__tmpStatus == null) null else
              KitchenTicketStatusConverter.toKitchenTicketStatusType(__tmpStatus)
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
          val _tmpEstimatedDeliveryDateTime: Long? = if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime))
              null else _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
          _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmpEstimatedDeliveryDateTime)
          val _tmpChanged: Int
          _tmpChanged = _stmt.getLong(_columnIndexOfChanged).toInt()
          // Any non-zero value counts as true.
          _item.changed = _tmpChanged != 0
          // HoldBatchId, OnlineOrderComment and MoveNote are read without a NULL check.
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
          _item.itemsMovedTicket = _tmpItemsMovedTicket != 0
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
          val _tmpDelayedUntil: Long? = if (_stmt.isNull(_columnIndexOfDelayedUntil)) null
              else _stmt.getLong(_columnIndexOfDelayedUntil)
          _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmpDelayedUntil)
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        _result
      } finally {
        // Closed on every run of the flow's query, including one that ends in an exception.
        _stmt.close()
      }
    }
  }

  /**
   * The list is empty, so no converter instances have to be registered on the database builder for
   * this DAO. The converters above are called directly on their objects.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> =
        emptyList<KClass<*>>()
  }
}

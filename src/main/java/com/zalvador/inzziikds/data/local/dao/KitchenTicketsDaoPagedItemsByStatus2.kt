/*
 * Converts the rows of one paged kitchen ticket query into KitchenTicketEntity objects for Room's
 * paging support. For each load, the LimitOffsetPagingSource superclass produces a LIMIT/OFFSET
 * query and passes it to convertRows. convertRows prepares and binds that query on a read-only
 * connection, finds the columns by name and steps through the rows, filling one entity per row.
 * Null checks, integer narrowing and the LocalDateTime, delivery type and status converters decide
 * how each stored value reaches its field.
 */
package com.zalvador.inzziikds.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter

/**
 * The superclass receives query, db and tables and uses the table list to invalidate this source
 * when any of them changes. convertRows reads through kitchenTicketsDao.__db instead of the db
 * argument.
 */
class KitchenTicketsDaoPagedItemsByStatus2(
	query: RoomRawQuery,
	private val kitchenTicketsDao: KitchenTicketsDao_Impl,
	db: RoomDatabase,
	vararg tables: String,
) : LimitOffsetPagingSource<KitchenTicketEntity>(query, db, *tables) {
	/**
	 * Receives one page's query from the superclass and returns one entity for each row it yields.
	 * The flags passed to performSuspending ask for a read-only connection (true) without a
	 * transaction (false).
	 */
	override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
			List<KitchenTicketEntity> = performSuspending(kitchenTicketsDao.__db,
			true, false) { _connection ->
		val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
		// The page query's arguments are bound before stepping; SQLite treats any placeholder left
		// unbound as NULL.
		limitOffsetQuery.getBindingFunction().invoke(_stmt)
		try {
			// Indices are resolved by name once per page rather than per row, so the SELECT's
			// column order does not matter. If any column is missing, getColumnIndexOrThrow throws
			// and no rows are mapped.
			val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
			val _columnIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt,
				"TransactionNumber")
			val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
			val _columnIndexOfDoneDateTime: Int = getColumnIndexOrThrow(_stmt,
				"DoneDateTime")
			val _columnIndexOfTakenDateTime: Int = getColumnIndexOrThrow(_stmt,
				"TakenDateTime")
			val _columnIndexOfRegister: Int = getColumnIndexOrThrow(_stmt, "Register")
			val _columnIndexOfDeliveryType: Int = getColumnIndexOrThrow(_stmt,
				"DeliveryType")
			val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
			val _columnIndexOfKPNUmber: Int = getColumnIndexOrThrow(_stmt, "KPNumber")
			val _columnIndexOfClerkName: Int = getColumnIndexOrThrow(_stmt, "ClerkName")
			val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt,
				"CustomerName")
			val _columnIndexOfNumberOfGuests: Int = getColumnIndexOrThrow(_stmt,
				"NumberOfGuests")
			val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt,
				"ReceiptNumber")
			val _columnIndexOfPbLevel: Int = getColumnIndexOrThrow(_stmt, "PbLevel")
			val _columnIndexOfPbNumber: Int = getColumnIndexOrThrow(_stmt, "PbNumber")
			val _columnIndexOfFastFoodNumber: Int = getColumnIndexOrThrow(_stmt,
				"FastfoodNumber")
			val _columnIndexOfOnlineOrderNumber: Int =
				getColumnIndexOrThrow(_stmt, "OnlineOrderNumber")
			val _columnIndexOfEstimatedDeliveryDateTime: Int =
				getColumnIndexOrThrow(_stmt, "EstimatedDeliveryDateTime")
			val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
			val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt,
				"HoldBatchId")
			val _columnIndexOfHoldBatchUniqueCounter: Int =
				getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
			val _columnIndexOfOnlineOrderComment: Int =
				getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
			val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
			val _columnIndexOfIsItemsMovedTicket: Int =
				getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
			val _columnIndexOfSeldatecUserName: Int =
				getColumnIndexOrThrow(_stmt, "SeldatecUserName")
			val _columnIndexOfSeldatecUserPhone: Int =
				getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
			val _columnIndexOfSeldatecUserAddress: Int =
				getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
			val _columnIndexOfPrintedCopies: Int =
				getColumnIndexOrThrow(_stmt, "PrintedCopies")
			val _columnIndexOfNumberOfDoneItems: Int =
				getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
			val _columnIndexOfDelayedUntil: Int =
				getColumnIndexOrThrow(_stmt, "DelayedUntil")
			val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
			val _result: MutableList<KitchenTicketEntity> = mutableListOf()
			// Each step that returns true adds one entity, keeping the statement's row order; an
			// empty page yields an empty list.
			while (_stmt.step()) {
				val _item: KitchenTicketEntity
				_item = KitchenTicketEntity()
				_item.id = _stmt.getLong(_columnIndexOfId)
				_item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
				// The stored value, or null for a NULL column, goes to LocalDateTimeConverter in
				// both cases, so that converter handles null input as well.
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
				// toShort keeps only the low 16 bits of the stored Long: 70000 becomes 4464 and
				// 65536 becomes 0.
				_item.register = _stmt.getLong(_columnIndexOfRegister).toShort()
				// DeliveryTypeConverter sees only non-null values here; when the column is NULL,
				// the converter is skipped and deliveryType is set to null.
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
				// Status follows the same null-guarded path, so the status converter is never
				// called with null.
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
				_item.kpNumber = _stmt.getLong(_columnIndexOfKPNUmber).toShort()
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
				// No isNull guard here: the Long is read and wrapped into Int range, so 3000000000
				// becomes -1294967296.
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
				// Booleans are derived from a non-zero test: stored 0 maps to false, and 1, 2 or
				// -1 all map to true.
				val _tmp_6: Int
				_tmp_6 = _stmt.getLong(_columnIndexOfChanged).toInt()
				_item.changed = _tmp_6 != 0
				// Read straight with getText, with no isNull guard, unlike clerkName, customerName
				// and the other guarded text columns.
				_item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
				// holdBatchUniqueCounter becomes null for NULL and otherwise keeps the full Long
				// unchanged.
				if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
					_item.holdBatchUniqueCounter = null
				} else {
					_item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
				}
				_item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
				_item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
				val _tmp_7: Int
				_tmp_7 = _stmt.getLong(_columnIndexOfIsItemsMovedTicket).toInt()
				_item.isItemsMovedTicket = _tmp_7 != 0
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
				val _tmp_8: Long?
				if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
					_tmp_8 = null
				} else {
					_tmp_8 = _stmt.getLong(_columnIndexOfDelayedUntil)
				}
				_item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_8)
				// priority is stored as a full Long, with no narrowing.
				_item.priority = _stmt.getLong(_columnIndexOfPriority)
				_result.add(_item)
			}
			// The result list becomes the value of the performSuspending block, and convertRows
			// returns it.
			_result
		} finally {
			// The finally block closes the statement both after the last row and when a column
			// lookup or a conversion throws partway.
			_stmt.close()
		}
	}

}

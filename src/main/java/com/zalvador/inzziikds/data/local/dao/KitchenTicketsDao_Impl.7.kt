package com.zalvador.inzziikds.data.local.dao

import androidx.paging.PagingSource
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter

import kotlinx.coroutines.flow.Flow

/**
 * DAO implementation for the KitchenTicket table. The two statement adapters are built once in
 * init and reused. Each query prepares its own statement on the connection it is handed and closes
 * it in a finally block. The row-to-entity mapping is repeated in every read method and mirrored
 * by the update adapter's bind order. A column added, renamed or retyped has to change in all of
 * those places together.
 */
public class KitchenTicketsDao_Impl(
    __db: RoomDatabase,
) : KitchenTicketsDao {
    private val __db: RoomDatabase

    /**
     * Deletes by primary key only. No other field of the passed entity takes part in the match.
     */
    private val __deleteAdapterOfKitchenTicketEntity: EntityDeleteOrUpdateAdapter<KitchenTicketEntity>

    /**
     * Rewrites every column of the row whose Id matches the passed entity.
     */
    private val __updateAdapterOfKitchenTicketEntity: EntityDeleteOrUpdateAdapter<KitchenTicketEntity>
    init {
        this.__db = __db
        // Only the Id placeholder is bound. An entity whose Id has no row deletes nothing, and its
        // other fields are never read.
        this.__deleteAdapterOfKitchenTicketEntity = object : EntityDeleteOrUpdateAdapter<KitchenTicketEntity>() {
            protected override fun createQuery(): String = "DELETE FROM `KitchenTicket` WHERE `Id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: KitchenTicketEntity) {
                // Index 1 is the single placeholder in the WHERE clause.
                statement.bindLong(1, entity.id)
            }
        }
        this.__updateAdapterOfKitchenTicketEntity = object : EntityDeleteOrUpdateAdapter<KitchenTicketEntity>() {
            // The SET list and the bind indexes below must stay in the same order. The 31 columns
            // take positions 1 to 31, and Id is bound again at 32 for the WHERE clause, so the
            // statement has 32 placeholders in all. Under OR ABORT, a constraint violation stops
            // this statement and undoes only its own changes. Earlier statements in the same
            // transaction are kept.
            protected override fun createQuery(): String = "UPDATE OR ABORT `KitchenTicket` SET `Id` = ?,`TransactionNumber` = ?,`Date` = ?,`DoneDateTime` = ?,`TakenDateTime` = ?,`Register` = ?,`DeliveryType` = ?,`Status` = ?,`KPNumber` = ?,`ClerkName` = ?,`CustomerName` = ?,`NumberOfGuests` = ?,`ReceiptNumber` = ?,`PbLevel` = ?,`PbNumber` = ?,`FastfoodNumber` = ?,`OnlineOrderNumber` = ?,`EstimatedDeliveryDateTime` = ?,`Changed` = ?,`HoldBatchId` = ?,`HoldBatchUniqueCounter` = ?,`OnlineOrderComment` = ?,`MoveNote` = ?,`IsItemsMovedTicket` = ?,`SeldatecUserName` = ?,`SeldatecUserPhone` = ?,`SeldatecUserAddress` = ?,`PrintedCopies` = ?,`NumberOfDoneItems` = ?,`DelayedUntil` = ?,`Priority` = ? WHERE `Id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: KitchenTicketEntity) {
                // Position 1 sets Id and position 32 selects the row. Both read entity.id, so the
                // key is written back unchanged.
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.transactionNumber)
                // Time fields are stored as the Long the converter returns. A null from the
                // converter is written as SQL NULL, and the readers turn NULL back into null
                // before calling the converter.
                val _tmp: Long? = LocalDateTimeConverter.toTimestamp(entity.date)
                if (_tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmp)
                }
                val _tmp_1: Long? = LocalDateTimeConverter.toTimestamp(entity.doneDateTime)
                if (_tmp_1 == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmp_1)
                }
                val _tmp_2: Long? = LocalDateTimeConverter.toTimestamp(entity.takenDateTime)
                if (_tmp_2 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmp_2)
                }
                // Register is widened from Short to Long here and narrowed back with toShort when
                // read. It round-trips unchanged only within the Short range.
                statement.bindLong(6, entity.register.toLong())
                // DeliveryType is stored as the Int code from the converter, or as NULL when the
                // converter gives null.
                val _tmp_3: Int? = DeliveryTypeConverter.toDeliveryTypeType(entity.deliveryType)
                if (_tmp_3 == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmp_3.toLong())
                }
                // Status is stored as a raw Int code. The count and paging queries below filter on
                // literal codes (0 to 5), so the converter's mapping has to keep those codes
                // stable or the filters select different tickets.
                val _tmp_4: Int? = KitchenTicketStatusConverter.toKitchenTicketStatusType(entity.status)
                if (_tmp_4 == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmp_4.toLong())
                }
                // Like Register, this is a Short stored as Long and narrowed back on read.
                statement.bindLong(9, entity.kpNumber.toLong())
                val _tmpClerkName: String? = entity.clerkName
                if (_tmpClerkName == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpClerkName)
                }
                val _tmpCustomerName: String? = entity.customerName
                if (_tmpCustomerName == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpCustomerName)
                }
                statement.bindLong(12, entity.numberOfGuests.toLong())
                statement.bindLong(13, entity.receiptNumber.toLong())
                statement.bindLong(14, entity.pbLevel.toLong())
                val _tmpPbNumber: String? = entity.pbNumber
                if (_tmpPbNumber == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpPbNumber)
                }
                statement.bindLong(16, entity.fastFoodNumber.toLong())
                statement.bindLong(17, entity.onlineOrderNumber.toLong())
                val _tmp_5: Long? = LocalDateTimeConverter.toTimestamp(entity.estimatedDeliveryDateTime)
                if (_tmp_5 == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, _tmp_5)
                }
                // Booleans are stored as 1 or 0. The readers treat any nonzero value as true.
                val _tmp_6: Int = if (entity.changed) 1 else 0
                statement.bindLong(19, _tmp_6.toLong())
                // Bound with no null branch, so this field holds a non-null String on the entity.
                // The same holds for OnlineOrderComment and MoveNote below.
                statement.bindText(20, entity.holdBatchId)
                // Nullable Long. NULL and 0 stay distinct in the column.
                val _tmpHoldBatchUniqueCounter: Long? = entity.holdBatchUniqueCounter
                if (_tmpHoldBatchUniqueCounter == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindLong(21, _tmpHoldBatchUniqueCounter)
                }
                statement.bindText(22, entity.onlineOrderComment)
                statement.bindText(23, entity.moveNote)
                // The entity field itemsMovedTicket maps to column IsItemsMovedTicket. This name
                // pair has to match in every reader too.
                val _tmp_7: Int = if (entity.itemsMovedTicket) 1 else 0
                statement.bindLong(24, _tmp_7.toLong())
                val _tmpSeldatecUserName: String? = entity.seldatecUserName
                if (_tmpSeldatecUserName == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindText(25, _tmpSeldatecUserName)
                }
                val _tmpSeldatecUserPhone: String? = entity.seldatecUserPhone
                if (_tmpSeldatecUserPhone == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindText(26, _tmpSeldatecUserPhone)
                }
                val _tmpSeldatecUserAddress: String? = entity.seldatecUserAddress
                if (_tmpSeldatecUserAddress == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindText(27, _tmpSeldatecUserAddress)
                }
                // PrintedCopies and NumberOfDoneItems are Ints widened to Long and read back with
                // toInt.
                statement.bindLong(28, entity.printedCopies.toLong())
                statement.bindLong(29, entity.numberOfDoneItems.toLong())
                val _tmp_8: Long? = LocalDateTimeConverter.toTimestamp(entity.delayedUntil)
                if (_tmp_8 == null) {
                    statement.bindNull(30)
                } else {
                    statement.bindLong(30, _tmp_8)
                }
                // Priority is a Long on the entity and is stored and read without narrowing.
                statement.bindLong(31, entity.priority)
                // The WHERE key is position 32, the last placeholder in the statement.
                statement.bindLong(32, entity.id)
            }
        }
    }

    /**
     * Reads one ticket by transaction number. The work runs as a read-only access outside a
     * transaction. The result is null when no row matches. The query has no ORDER BY, so if
     * several rows share the number, the row returned is whichever SQLite yields first.
     */
    public override suspend fun getKitchenTicketByTransactionNumber(transactionNumber: Long):
            KitchenTicketEntity? {
        val _sql: String = "SELECT * FROM KitchenTicket WHERE TransactionNumber = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The only placeholder, at index 1.
                _stmt.bindLong(_argIndex, transactionNumber)
                // Columns are looked up by name, so the column order of SELECT * does not matter.
                // A column missing from the table throws here, before any row is read, and the
                // finally block still closes the statement.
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
                val _columnIndexOfEstimatedDeliveryDateTime: Int = getColumnIndexOrThrow(_stmt,
                        "EstimatedDeliveryDateTime")
                val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
                val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
                val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt,
                        "HoldBatchUniqueCounter")
                val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt,
                        "OnlineOrderComment")
                val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
                val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt,
                        "IsItemsMovedTicket")
                val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt,
                        "SeldatecUserName")
                val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt,
                        "SeldatecUserPhone")
                val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt,
                        "SeldatecUserAddress")
                val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
                val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt,
                        "NumberOfDoneItems")
                val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
                val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
                val _result: KitchenTicketEntity?
                if (_stmt.step()) {
                    // The entity is built with its no-arg constructor and filled field by field.
                    // Every selected column is assigned, so no constructor default survives.
                    _result = KitchenTicketEntity()
                    _result.id = _stmt.getLong(_columnIndexOfId)
                    _result.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
                    // The NULL test comes before getLong because SQLite reads a NULL integer
                    // column as 0. Without it, a missing date would become a real timestamp of 0
                    // instead of null.
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfDate)
                    }
                    _result.date = LocalDateTimeConverter.toLocalDateTime(_tmp)
                    val _tmp_1: Long?
                    if (_stmt.isNull(_columnIndexOfDoneDateTime)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfDoneDateTime)
                    }
                    _result.doneDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_1)
                    val _tmp_2: Long?
                    if (_stmt.isNull(_columnIndexOfTakenDateTime)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_columnIndexOfTakenDateTime)
                    }
                    _result.takenDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_2)
                    // toShort keeps only the low 16 bits. A stored value of 40000 would read back
                    // as -25536.
                    _result.register = _stmt.getLong(_columnIndexOfRegister).toShort()
                    val _tmp_3: Int?
                    if (_stmt.isNull(_columnIndexOfDeliveryType)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
                    }
                    // A NULL code leaves deliveryType null without calling the converter. The
                    // converter only ever sees non-null codes on this path.
                    if (_tmp_3 == null) {
                        _result.deliveryType = null
                    } else {
                        _result.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmp_3)
                    }
                    val _tmp_4: Int?
                    if (_stmt.isNull(_columnIndexOfStatus)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
                    }
                    // Same pattern as DeliveryType. A NULL Status stays null and is never passed
                    // to the converter.
                    if (_tmp_4 == null) {
                        _result.status = null
                    } else {
                        _result.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_4)
                    }
                    _result.kpNumber = _stmt.getLong(_columnIndexOfKpNumber).toShort()
                    if (_stmt.isNull(_columnIndexOfClerkName)) {
                        _result.clerkName = null
                    } else {
                        _result.clerkName = _stmt.getText(_columnIndexOfClerkName)
                    }
                    if (_stmt.isNull(_columnIndexOfCustomerName)) {
                        _result.customerName = null
                    } else {
                        _result.customerName = _stmt.getText(_columnIndexOfCustomerName)
                    }
                    // These Int fields are read as 64-bit values and narrowed with toInt. Values
                    // outside the Int range wrap.
                    _result.numberOfGuests = _stmt.getLong(_columnIndexOfNumberOfGuests).toInt()
                    _result.receiptNumber = _stmt.getLong(_columnIndexOfReceiptNumber).toInt()
                    _result.pbLevel = _stmt.getLong(_columnIndexOfPbLevel).toInt()
                    if (_stmt.isNull(_columnIndexOfPbNumber)) {
                        _result.pbNumber = null
                    } else {
                        _result.pbNumber = _stmt.getText(_columnIndexOfPbNumber)
                    }
                    _result.fastFoodNumber = _stmt.getLong(_columnIndexOfFastFoodNumber).toInt()
                    _result.onlineOrderNumber = _stmt.getLong(_columnIndexOfOnlineOrderNumber).toInt()
                    val _tmp_5: Long?
                    if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                    }
                    _result.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                    val _tmp_6: Int
                    // Any nonzero value reads as true. A stored 2 gives changed == true, the same
                    // as 1.
                    _tmp_6 = _stmt.getLong(_columnIndexOfChanged).toInt()
                    _result.changed = _tmp_6 != 0
                    // Read without a NULL test, matching the non-null bind in the update adapter.
                    // OnlineOrderComment and MoveNote below follow the same rule.
                    _result.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                    // The NULL test keeps an absent counter as null. Without it, getLong would
                    // turn it into 0.
                    if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                        _result.holdBatchUniqueCounter = null
                    } else {
                        _result.holdBatchUniqueCounter =
                                _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                    }
                    _result.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                    _result.moveNote = _stmt.getText(_columnIndexOfMoveNote)
                    val _tmp_7: Int
                    _tmp_7 = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
                    _result.itemsMovedTicket = _tmp_7 != 0
                    if (_stmt.isNull(_columnIndexOfSeldatecUserName)) {
                        _result.seldatecUserName = null
                    } else {
                        _result.seldatecUserName = _stmt.getText(_columnIndexOfSeldatecUserName)
                    }
                    if (_stmt.isNull(_columnIndexOfSeldatecUserPhone)) {
                        _result.seldatecUserPhone = null
                    } else {
                        _result.seldatecUserPhone = _stmt.getText(_columnIndexOfSeldatecUserPhone)
                    }
                    if (_stmt.isNull(_columnIndexOfSeldatecUserAddress)) {
                        _result.seldatecUserAddress = null
                    } else {
                        _result.seldatecUserAddress = _stmt.getText(_columnIndexOfSeldatecUserAddress)
                    }
                    _result.printedCopies = _stmt.getLong(_columnIndexOfPrintedCopies).toInt()
                    _result.numberOfDoneItems = _stmt.getLong(_columnIndexOfNumberOfDoneItems).toInt()
                    val _tmp_8: Long?
                    if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt.getLong(_columnIndexOfDelayedUntil)
                    }
                    _result.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_8)
                    // Priority is read as a full Long, with no narrowing.
                    _result.priority = _stmt.getLong(_columnIndexOfPriority)
                } else {
                    _result = null
                }
                // Only the first row is read. Any further matching rows are left unstepped and
                // released when the statement closes.
                return@performSuspending _result
            } finally {
                // Runs on every exit, including exceptions from the column lookups or the
                // converters.
                _stmt.close()
            }
        }
    }

    /**
     * Emits the number of tickets with Status 0, 1 or 2. This is the same status set that
     * getPagedNotDoneItems lists, so the two stay consistent only while their status sets match.
     */
    public override fun getActiveCountObserve(): Flow<Int> {
        val _sql: String =
                "SELECT COUNT(*) FROM KitchenTicket WHERE Status = 0 OR Status = 1 OR Status = 2"
        // The query runs outside a transaction. The table list names only KitchenTicket, so the
        // count is recomputed after writes to that table. Writes to other tables do not trigger
        // it.
        return createFlow(__db, false, arrayOf("KitchenTicket")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                // COUNT(*) always yields exactly one row, so the 0 branch is a fallback only. An
                // empty table already gives a count of 0 through the first branch.
                if (_stmt.step()) {
                    val _tmp: Int
                    // COUNT returns a 64-bit value, narrowed here to the Int the Flow carries.
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                return@createFlow _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits the number of tickets with Status 3 only. It is re-queried after each write to
     * KitchenTicket, like the other counts.
     */
    public override fun getDoneCountObserve(): Flow<Int> {
        val _sql: String = "SELECT COUNT(*) FROM KitchenTicket WHERE Status = 3"
        return createFlow(__db, false, arrayOf("KitchenTicket")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                return@createFlow _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits the number of tickets with Status 4. This matches the filter of
     * getPagedTakenItemsInDescendingOrderOfTakenDateTime.
     */
    public override fun getTakenCountObserve(): Flow<Int> {
        val _sql: String = "SELECT COUNT(*) FROM KitchenTicket WHERE Status = 4"
        return createFlow(__db, false, arrayOf("KitchenTicket")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                return@createFlow _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Pages over every ticket regardless of status, by ascending EstimatedDeliveryDateTime. SQLite
     * sorts NULL before any value under ASC, so tickets with no estimate come first.
     */
    public override fun getPagedItems(): PagingSource<Int, KitchenTicketEntity> {
        val _sql: String = "SELECT * FROM KitchenTicket ORDER BY EstimatedDeliveryDateTime ASC"
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
        // LimitOffsetPagingSource runs this query one page at a time with LIMIT and OFFSET. It
        // watches the KitchenTicket table, so a write there invalidates the source and pages are
        // reloaded.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            // Called once per page with the limit/offset form of the query. It returns only the
            // rows of that page, possibly none.
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // Arguments are taken from limitOffsetQuery and bound before the first step().
                // Binding from _rawQuery would not match the placeholders of limitOffsetQuery.sql.
                limitOffsetQuery.getBindingFunction().invoke(_stmt)
                try {
                    // Same name-based lookup as in the single-ticket read. A missing column throws
                    // before any row of the page is mapped.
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
                    // Rows are appended in the order SQLite returns them, so the ORDER BY of the
                    // query decides the page order.
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: KitchenTicketEntity = KitchenTicketEntity()
                        _item.id = _stmt.getLong(_columnIndexOfId)
                        _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
                        // NULL is tested before getLong for the same reason as in the
                        // single-ticket read: a NULL would otherwise read as 0.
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
                        // Narrowed with toShort, as in the single-ticket read. Only values in the
                        // Short range read back unchanged.
                        _item.register = _stmt.getLong(_columnIndexOfRegister).toShort()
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
                        if (_tmp_4 == null) {
                            _item.status = null
                        } else {
                            _item.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_4)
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
                        val _tmp_5: Long?
                        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                        }
                        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                        // Nonzero reads as true. This is the same rule as the single-ticket read,
                        // written inline.
                        _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
                        // Read without a NULL test, on the same non-null rule the update adapter
                        // binds with.
                        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                            _item.holdBatchUniqueCounter = null
                        } else {
                            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                        }
                        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
                        _item.itemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
                    // An empty page gives an empty list, not null.
                    return@performSuspending _result
                } finally {
                    // Closed on every exit, so a failure in one page does not leave a statement
                    // open.
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages over tickets with one given status, ordered by ascending EstimatedDeliveryDateTime.
     * Tickets with no estimate come first, because SQLite sorts NULL lowest.
     */
    public override fun getPagedItemsByStatus(status: Int):
            PagingSource<Int, KitchenTicketEntity> {
        val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = ? ORDER BY EstimatedDeliveryDateTime ASC"
        // The status is bound in onBindStatement, so it is applied again on every page load of
        // this source.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, status.toLong())
        })
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // Binds the status captured above, plus anything the paging query adds, before the
                // first step().
                limitOffsetQuery.getBindingFunction().invoke(_stmt)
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
                    // The column mapping below is the same as in every other read method here, and
                    // changes must be made in each copy.
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: KitchenTicketEntity = KitchenTicketEntity()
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
                        val _tmp_5: Long?
                        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                        }
                        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                        _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
                        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                            _item.holdBatchUniqueCounter = null
                        } else {
                            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                        }
                        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
                        _item.itemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages over tickets whose status is in the given set and that are not delayed. DelayedUntil
     * must be NULL or strictly before currentTime. A ticket delayed until exactly currentTime is
     * still left out. currentTime is compared with values written by
     * LocalDateTimeConverter.toTimestamp, so it must use the same scale and epoch. Results are
     * ordered by ascending EstimatedDeliveryDateTime, with NULL first.
     */
    public override fun getPagedItemsByStatus(statuses: IntArray, currentTime: Long):
            PagingSource<Int, KitchenTicketEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM KitchenTicket WHERE Status IN (")
        // The number of status placeholders is fixed here when the SQL text is built. The bind
        // lambda must bind exactly this many values, then the time.
        val _inputSize: Int = statuses.size
        // With an empty array the list becomes IN (). SQLite accepts this and matches no row, so
        // the source yields no tickets.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") AND (DelayedUntil IS NULL OR DelayedUntil < ")
        _stringBuilder.append("?")
        _stringBuilder.append(")  ORDER BY EstimatedDeliveryDateTime ASC")
        val _sql: String = _stringBuilder.toString()
        // Placeholders 1 to n hold the statuses, and currentTime goes at n + 1. With 3 statuses,
        // they take 1, 2 and 3, and currentTime takes 4.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
            var _argIndex: Int = 1
            for (_item: Int in statuses) {
                // The lambda reads statuses again on every page load. If the caller changes the
                // array contents later, the bound values change with them. Its size is fixed, so
                // the count still matches the placeholders.
                _stmt.bindLong(_argIndex, _item.toLong())
                _argIndex++
            }
            _argIndex = 1 + _inputSize
            _stmt.bindLong(_argIndex, currentTime)
        })
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // Applies the status and time bindings from above on each page, before stepping.
                limitOffsetQuery.getBindingFunction().invoke(_stmt)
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
                    // The column mapping below matches the other read methods and the update
                    // adapter.
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: KitchenTicketEntity = KitchenTicketEntity()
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
                        val _tmp_5: Long?
                        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                        }
                        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                        _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
                        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                            _item.holdBatchUniqueCounter = null
                        } else {
                            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                        }
                        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
                        _item.itemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages over tickets with one status, newest Date first. Under DESC, SQLite puts NULL dates at
     * the end.
     */
    public override fun getPagedItemsByStatusInDescendingOrderOfDate(status: Int):
            PagingSource<Int, KitchenTicketEntity> {
        val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = ? ORDER BY Date DESC"
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, status.toLong())
        })
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // Binds the single status captured above before the first step().
                limitOffsetQuery.getBindingFunction().invoke(_stmt)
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
                    // The mapping below is the shared column-to-field mapping. A schema change
                    // must reach this copy too.
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: KitchenTicketEntity = KitchenTicketEntity()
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
                        val _tmp_5: Long?
                        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                        }
                        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                        _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
                        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                            _item.holdBatchUniqueCounter = null
                        } else {
                            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                        }
                        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
                        _item.itemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages over tickets with Status 3 or 5, most recent DoneDateTime first. Tickets without a
     * DoneDateTime sort last under DESC. There are no parameters, so only the paging values are
     * bound.
     */
    public override fun getPagedDoneItemsInDescendingOrderOfDoneDateTime():
            PagingSource<Int, KitchenTicketEntity> {
        val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = 3 OR Status = 5 ORDER BY DoneDateTime DESC"
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // The query has no placeholders of its own. This binds only what the paging
                // wrapper adds.
                limitOffsetQuery.getBindingFunction().invoke(_stmt)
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
                    // The mapping below is the shared column-to-field mapping.
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: KitchenTicketEntity = KitchenTicketEntity()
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
                        val _tmp_5: Long?
                        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                        }
                        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                        _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
                        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                            _item.holdBatchUniqueCounter = null
                        } else {
                            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                        }
                        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
                        _item.itemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages over tickets with Status 4, most recent TakenDateTime first, with NULL times last.
     * This is the same status that getTakenCountObserve counts.
     */
    public override fun getPagedTakenItemsInDescendingOrderOfTakenDateTime():
            PagingSource<Int, KitchenTicketEntity> {
        val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = 4 ORDER BY TakenDateTime DESC"
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // There are no placeholders of its own. Only the paging values are bound.
                limitOffsetQuery.getBindingFunction().invoke(_stmt)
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
                    // The mapping below is the shared column-to-field mapping.
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: KitchenTicketEntity = KitchenTicketEntity()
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
                        val _tmp_5: Long?
                        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                        }
                        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                        _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
                        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                            _item.holdBatchUniqueCounter = null
                        } else {
                            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                        }
                        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
                        _item.itemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages over tickets with Status 0, 1 or 2, by ascending EstimatedDeliveryDateTime, with NULL
     * first. This is the same status set getActiveCountObserve counts, so the count and the list
     * length agree while both filters match.
     */
    public override fun getPagedNotDoneItems(): PagingSource<Int, KitchenTicketEntity> {
        val _sql: String = "SELECT * FROM KitchenTicket WHERE (Status = 0 OR Status = 1 OR Status = 2) ORDER BY EstimatedDeliveryDateTime ASC"
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // There are no placeholders of its own. Only the paging values are bound.
                limitOffsetQuery.getBindingFunction().invoke(_stmt)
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
                    // The mapping below is the shared column-to-field mapping.
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: KitchenTicketEntity = KitchenTicketEntity()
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
                        val _tmp_5: Long?
                        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                        }
                        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                        _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
                        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                            _item.holdBatchUniqueCounter = null
                        } else {
                            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                        }
                        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
                        _item.itemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages over not-delayed tickets in the given statuses, in two blocks. The first block holds
     * tickets whose estimate is set and earlier than nowPlusXMinutes. The second holds tickets
     * with no estimate, or an estimate at or after that bound. Both bounds are compared with
     * values from LocalDateTimeConverter.toTimestamp, so both must use its scale and epoch.
     */
    public override fun getPagedItemsByStatus2(
        statuses: IntArray,
        nowPlusXMinutes: Long,
        currentTime: Long,
    ): PagingSource<Int, KitchenTicketEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        // First block: status in the set, and EstimatedDeliveryDateTime is non-NULL and strictly
        // below nowPlusXMinutes. Inside the block, earliest estimate comes first.
        _stringBuilder.append("SELECT * FROM (SELECT * FROM KitchenTicket WHERE Status IN (")
        val _inputSize: Int = statuses.size
        // Writes n placeholders for the first status list. The same count is written again for the
        // second block.
        appendPlaceholders(_stringBuilder, _inputSize)
        // The IS NOT NULL test is stated outright. A NULL estimate would make the comparison
        // unknown, and the row would be dropped from this block anyway.
        _stringBuilder.append(") AND (EstimatedDeliveryDateTime IS NOT NULL AND EstimatedDeliveryDateTime < (")
        _stringBuilder.append("?")
        // Same delay rule as getPagedItemsByStatus. A ticket is shown only when DelayedUntil is
        // NULL or strictly before currentTime.
        _stringBuilder.append(")) AND (DelayedUntil IS NULL OR DelayedUntil < ")
        _stringBuilder.append("?")
        _stringBuilder.append(") ORDER BY EstimatedDeliveryDateTime ASC)")
        // UNION ALL keeps every row of both blocks without removing duplicates. The two estimate
        // conditions are exact complements, so no ticket can appear in both blocks.
        _stringBuilder.append(" UNION ALL SELECT * FROM (SELECT * FROM KitchenTicket WHERE Status IN (")
        appendPlaceholders(_stringBuilder, statuses.size)
        // This is the complement of the first block's condition. A ticket whose estimate equals
        // nowPlusXMinutes falls here, not in the first block.
        _stringBuilder.append(") AND (EstimatedDeliveryDateTime IS NULL OR EstimatedDeliveryDateTime >= (")
        _stringBuilder.append("?")
        _stringBuilder.append(")) AND (DelayedUntil IS NULL OR DelayedUntil < ")
        _stringBuilder.append("?")
        // The second block is ordered by Date rather than by estimate. Tickets with no estimate
        // still have a place in it.
        _stringBuilder.append(") ORDER BY Date)")
        val _sql: String = _stringBuilder.toString()
        // The statuses and both time bounds are bound once for each half of the UNION.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
            var _argIndex: Int = 1
            for (_item: Int in statuses) {
                // The first status list fills positions 1 to n. nowPlusXMinutes then takes n + 1,
                // and currentTime takes n + 2.
                _stmt.bindLong(_argIndex, _item.toLong())
                _argIndex++
            }
            _argIndex = 1 + _inputSize
            _stmt.bindLong(_argIndex, nowPlusXMinutes)
            _argIndex = 2 + _inputSize
            _stmt.bindLong(_argIndex, currentTime)
            _argIndex = 3 + _inputSize
            for (_item_1: Int in statuses) {
                // The second status list starts at n + 3. nowPlusXMinutes then takes 2n + 3, and
                // currentTime takes 2n + 4. With 2 statuses: 1 and 2 are statuses, 3 is the bound,
                // 4 is the time, 5 and 6 are statuses, 7 is the bound and 8 is the time, for 8
                // placeholders in all.
                _stmt.bindLong(_argIndex, _item_1.toLong())
                _argIndex++
            }
            _argIndex = 3 + _inputSize + _inputSize
            _stmt.bindLong(_argIndex, nowPlusXMinutes)
            _argIndex = 4 + _inputSize + _inputSize
            _stmt.bindLong(_argIndex, currentTime)
        })
        // Paging applies LIMIT and OFFSET to the whole UNION ALL result, so a page can span the
        // end of the first block and the start of the second.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // Applies all 2n + 4 bindings from above on every page load, before stepping.
                limitOffsetQuery.getBindingFunction().invoke(_stmt)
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
                    // The mapping below is the shared column-to-field mapping. A schema change
                    // must reach this copy as well.
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: KitchenTicketEntity = KitchenTicketEntity()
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
                        val _tmp_5: Long?
                        if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                        }
                        _item.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                        _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
                        _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                        if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                            _item.holdBatchUniqueCounter = null
                        } else {
                            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                        }
                        _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                        _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
                        _item.itemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt() != 0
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}

package com.zalvador.inzziikds.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter

import kotlin.reflect.KClass

@Suppress("ArrayInDataClass", "CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName",
        "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
/**
 * Room DAO for the KitchenTicket table. Every write runs in a transaction, and the single read
 * runs read-only without one.
 */
public class KitchenTicketsDao_Impl(
    __db: RoomDatabase,
) : KitchenTicketsDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfKitchenTicketEntity: EntityInsertAdapter<KitchenTicketEntity>

    private val __deleteAdapterOfKitchenTicketEntity: EntityDeleteOrUpdateAdapter<KitchenTicketEntity>

    private val __updateAdapterOfKitchenTicketEntity: EntityDeleteOrUpdateAdapter<KitchenTicketEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfKitchenTicketEntity = object : EntityInsertAdapter<KitchenTicketEntity>() {
            // OR IGNORE means a row whose Id already exists is skipped without error, so insert
            // never overwrites a stored ticket. The column order here fixes the bind indices 1 to
            // 31 used below.
            protected override fun createQuery(): String =
                    "INSERT OR IGNORE INTO `KitchenTicket` (`Id`,`TransactionNumber`,`Date`,`DoneDateTime`,`TakenDateTime`,`Register`,`DeliveryType`,`Status`,`KPNumber`,`ClerkName`,`CustomerName`,`NumberOfGuests`,`ReceiptNumber`,`PbLevel`,`PbNumber`,`FastfoodNumber`,`OnlineOrderNumber`,`EstimatedDeliveryDateTime`,`Changed`,`HoldBatchId`,`HoldBatchUniqueCounter`,`OnlineOrderComment`,`MoveNote`,`IsItemsMovedTicket`,`SeldatecUserName`,`SeldatecUserPhone`,`SeldatecUserAddress`,`PrintedCopies`,`NumberOfDoneItems`,`DelayedUntil`,`Priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Each index must match the position of its column in the INSERT list above. Adding or
            // reordering a column means shifting every later index, both here and in the update
            // adapter.
            protected override fun bind(statement: SQLiteStatement, entity: KitchenTicketEntity) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.transactionNumber)
                // Null timestamps are written as SQL NULL. Otherwise the converter's Long is
                // stored, so the column holds numbers, not text.
                val _tmpDate: Long? = LocalDateTimeConverter.fromLocalDateTime(entity.date)
                if (_tmpDate == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpDate)
                }
                val _tmpDoneDateTime: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.doneDateTime)
                if (_tmpDoneDateTime == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpDoneDateTime)
                }
                val _tmpTakenDateTime: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.takenDateTime)
                if (_tmpTakenDateTime == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpTakenDateTime)
                }
                // Register is widened from its Kotlin type to Long for binding. It is narrowed
                // back to Short when read.
                statement.bindLong(6, entity.register.toLong())
                val _tmpDeliveryType: Int? =
                        entity.deliveryType?.let { DeliveryTypeConverter.fromDeliveryType(it) }
                if (_tmpDeliveryType == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpDeliveryType.toLong())
                }
                val _tmpStatus: Int? =
                        entity.status?.let { KitchenTicketStatusConverter.fromKitchenTicketStatusType(it) }
                if (_tmpStatus == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpStatus.toLong())
                }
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
                val _tmpEstimatedDeliveryDateTime: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.estimatedDeliveryDateTime)
                if (_tmpEstimatedDeliveryDateTime == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, _tmpEstimatedDeliveryDateTime)
                }
                // Booleans are stored as 1 or 0, and any non-zero value reads back as true.
                val _tmp: Int = if (entity.changed) 1 else 0
                statement.bindLong(19, _tmp.toLong())
                // HoldBatchId, OnlineOrderComment and MoveNote are bound without a null check, so
                // these properties are non-null and are never written as NULL.
                statement.bindText(20, entity.holdBatchId)
                val _tmpHoldBatchUniqueCounter: Long? = entity.holdBatchUniqueCounter
                if (_tmpHoldBatchUniqueCounter == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindLong(21, _tmpHoldBatchUniqueCounter)
                }
                statement.bindText(22, entity.onlineOrderComment)
                statement.bindText(23, entity.moveNote)
                val _tmp_1: Int = if (entity.itemsMovedTicket) 1 else 0
                statement.bindLong(24, _tmp_1.toLong())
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
                statement.bindLong(28, entity.printedCopies.toLong())
                statement.bindLong(29, entity.numberOfDoneItems.toLong())
                val _tmpDelayedUntil: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.delayedUntil)
                if (_tmpDelayedUntil == null) {
                    statement.bindNull(30)
                } else {
                    statement.bindLong(30, _tmpDelayedUntil)
                }
                // Priority is already a Long and is bound unchanged.
                statement.bindLong(31, entity.priority)
            }
        }
        this.__deleteAdapterOfKitchenTicketEntity = object :
                EntityDeleteOrUpdateAdapter<KitchenTicketEntity>() {
            // Rows are matched by Id alone, so the other fields of the entity passed in are
            // ignored. If no row has that Id, nothing is deleted and no error is raised.
            protected override fun createQuery(): String =
                    "DELETE FROM `KitchenTicket` WHERE `Id` = ?"

            // Only the key is bound, matching the single placeholder in the DELETE.
            protected override fun bind(statement: SQLiteStatement, entity: KitchenTicketEntity) {
                statement.bindLong(1, entity.id)
            }
        }
        this.__updateAdapterOfKitchenTicketEntity = object :
                EntityDeleteOrUpdateAdapter<KitchenTicketEntity>() {
            // Every column is rewritten, not just the changed ones, so stale fields in the entity
            // overwrite the stored values. OR ABORT makes a constraint violation fail the
            // statement with an exception. An entity whose Id has no row updates nothing.
            protected override fun createQuery(): String =
                    "UPDATE OR ABORT `KitchenTicket` SET `Id` = ?,`TransactionNumber` = ?,`Date` = ?,`DoneDateTime` = ?,`TakenDateTime` = ?,`Register` = ?,`DeliveryType` = ?,`Status` = ?,`KPNumber` = ?,`ClerkName` = ?,`CustomerName` = ?,`NumberOfGuests` = ?,`ReceiptNumber` = ?,`PbLevel` = ?,`PbNumber` = ?,`FastfoodNumber` = ?,`OnlineOrderNumber` = ?,`EstimatedDeliveryDateTime` = ?,`Changed` = ?,`HoldBatchId` = ?,`HoldBatchUniqueCounter` = ?,`OnlineOrderComment` = ?,`MoveNote` = ?,`IsItemsMovedTicket` = ?,`SeldatecUserName` = ?,`SeldatecUserPhone` = ?,`SeldatecUserAddress` = ?,`PrintedCopies` = ?,`NumberOfDoneItems` = ?,`DelayedUntil` = ?,`Priority` = ? WHERE `Id` = ?"

            // Indices 1 to 31 follow the SET list in the same order as the insert bind. Index 32
            // is the WHERE key.
            protected override fun bind(statement: SQLiteStatement, entity: KitchenTicketEntity) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.transactionNumber)
                val _tmpDate: Long? = LocalDateTimeConverter.fromLocalDateTime(entity.date)
                if (_tmpDate == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpDate)
                }
                val _tmpDoneDateTime: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.doneDateTime)
                if (_tmpDoneDateTime == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpDoneDateTime)
                }
                val _tmpTakenDateTime: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.takenDateTime)
                if (_tmpTakenDateTime == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpTakenDateTime)
                }
                statement.bindLong(6, entity.register.toLong())
                val _tmpDeliveryType: Int? =
                        entity.deliveryType?.let { DeliveryTypeConverter.fromDeliveryType(it) }
                if (_tmpDeliveryType == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpDeliveryType.toLong())
                }
                val _tmpStatus: Int? =
                        entity.status?.let { KitchenTicketStatusConverter.fromKitchenTicketStatusType(it) }
                if (_tmpStatus == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpStatus.toLong())
                }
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
                val _tmpEstimatedDeliveryDateTime: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.estimatedDeliveryDateTime)
                if (_tmpEstimatedDeliveryDateTime == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, _tmpEstimatedDeliveryDateTime)
                }
                val _tmp: Int = if (entity.changed) 1 else 0
                statement.bindLong(19, _tmp.toLong())
                statement.bindText(20, entity.holdBatchId)
                val _tmpHoldBatchUniqueCounter: Long? = entity.holdBatchUniqueCounter
                if (_tmpHoldBatchUniqueCounter == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindLong(21, _tmpHoldBatchUniqueCounter)
                }
                statement.bindText(22, entity.onlineOrderComment)
                statement.bindText(23, entity.moveNote)
                val _tmp_1: Int = if (entity.itemsMovedTicket) 1 else 0
                statement.bindLong(24, _tmp_1.toLong())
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
                statement.bindLong(28, entity.printedCopies.toLong())
                statement.bindLong(29, entity.numberOfDoneItems.toLong())
                val _tmpDelayedUntil: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.delayedUntil)
                if (_tmpDelayedUntil == null) {
                    statement.bindNull(30)
                } else {
                    statement.bindLong(30, _tmpDelayedUntil)
                }
                statement.bindLong(31, entity.priority)
                // The Id is bound twice, once for SET and once for WHERE. With both taken from
                // entity.id, the row keeps its key. This means an update cannot move a ticket to a
                // new Id.
                statement.bindLong(32, entity.id)
            }
        }
    }

    /**
     * performSuspending is called with isReadOnly false and inTransaction true, so the write runs
     * inside its own transaction. Because of OR IGNORE, a duplicate Id leaves the stored row as it
     * was.
     */
    public override suspend fun insert(items: KitchenTicketEntity): Unit = performSuspending(__db,
            false, true) { _connection: SQLiteConnection ->
        __insertAdapterOfKitchenTicketEntity.insert(_connection, items)
    }

    /**
     * The whole array is inserted in one transaction. Duplicates are skipped one by one, and an
     * empty array writes nothing.
     */
    public override suspend fun insertAll(items: Array<KitchenTicketEntity>): Unit =
            performSuspending(__db, false, true) { _connection: SQLiteConnection ->
                __insertAdapterOfKitchenTicketEntity.insert(_connection, items)
    }

    /**
     * Deletes by Id in a transaction. A ticket that is already gone is a silent no-op.
     */
    public override suspend fun delete(item: KitchenTicketEntity): Unit = performSuspending(__db,
            false, true) { _connection: SQLiteConnection ->
        __deleteAdapterOfKitchenTicketEntity.handle(_connection, item)
    }

    /**
     * All deletes share one transaction, so an exception part-way rolls back the ones before it.
     */
    public override suspend fun deleteAllItems(items: Array<KitchenTicketEntity>): Unit =
            performSuspending(__db, false, true) { _connection: SQLiteConnection ->
                __deleteAdapterOfKitchenTicketEntity.handleMultiple(_connection, items)
    }

    /**
     * Uses the full-row update matched by Id. A constraint failure surfaces as an exception from
     * this call.
     */
    public override suspend fun update(item: KitchenTicketEntity): Unit = performSuspending(__db,
            false, true) { _connection: SQLiteConnection ->
        __updateAdapterOfKitchenTicketEntity.handle(_connection, item)
    }

    /**
     * All updates share one transaction. An abort on any entity rolls back the entire batch.
     */
    public override suspend fun updateAll(items: Array<KitchenTicketEntity>): Unit =
            performSuspending(__db, false, true) { _connection: SQLiteConnection ->
                __updateAdapterOfKitchenTicketEntity.handleMultiple(_connection, items)
    }

    /**
     * Returns every ticket, or an empty list when the table is empty.
     */
    public override suspend fun getAll(): List<KitchenTicketEntity> {
        // In SQLite an ascending sort puts NULL first, so tickets with no estimated delivery time
        // come before all dated ones. Among the dated tickets, order follows the stored Long
        // values from the converter.
        val _sql: String = "SELECT * FROM KitchenTicket ORDER BY EstimatedDeliveryDateTime ASC"
        // isReadOnly is true and inTransaction is false here, so this read takes no write lock and
        // is not wrapped in a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indices are looked up by name once, before the row loop. A column that is
                // missing from the result, for example after a rename, throws here rather than
                // yielding wrong data.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
                val _columnIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt,
                        "TransactionNumber")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
                val _columnIndexOfDoneDateTime: Int = getColumnIndexOrThrow(_stmt, "DoneDateTime")
                val _columnIndexOfTakenDateTime: Int = getColumnIndexOrThrow(_stmt, "TakenDateTime")
                val _columnIndexOfRegister: Int = getColumnIndexOrThrow(_stmt, "Register")
                val _columnIndexOfDeliveryType: Int = getColumnIndexOrThrow(_stmt, "DeliveryType")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
                val _columnIndexOfKPNumber: Int = getColumnIndexOrThrow(_stmt, "KPNumber")
                val _columnIndexOfClerkName: Int = getColumnIndexOrThrow(_stmt, "ClerkName")
                val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "CustomerName")
                val _columnIndexOfNumberOfGuests: Int = getColumnIndexOrThrow(_stmt,
                        "NumberOfGuests")
                val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "ReceiptNumber")
                val _columnIndexOfPbLevel: Int = getColumnIndexOrThrow(_stmt, "PbLevel")
                val _columnIndexOfPbNumber: Int = getColumnIndexOrThrow(_stmt, "PbNumber")
                // The column is named FastfoodNumber while the property is fastFoodNumber. This
                // string must follow the table schema, not the property name.
                val _columnIndexOfFastFoodNumber: Int = getColumnIndexOrThrow(_stmt, "FastfoodNumber")
                val _columnIndexOfOnlineOrderNumber: Int = getColumnIndexOrThrow(_stmt,
                        "OnlineOrderNumber")
                val _columnIndexOfEstimatedDeliveryDateTime: Int =
                        getColumnIndexOrThrow(_stmt, "EstimatedDeliveryDateTime")
                val _columnIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
                val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
                val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt,
                        "HoldBatchUniqueCounter")
                val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt,
                        "OnlineOrderComment")
                val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
                // The column is IsItemsMovedTicket while the property is itemsMovedTicket. Keep
                // the names as they stand.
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
                val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                // One entity is created per row. step() returns false once the rows are exhausted.
                while (_stmt.step()) {
                    // Entity is built with its default values and then filled in column by column
                    val _item: KitchenTicketEntity
                    _item = KitchenTicketEntity()
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpTransactionNumber: Long
                    _tmpTransactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
                    _item.transactionNumber = _tmpTransactionNumber
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfDate)
                    }
                    // A NULL column reaches the converter as null, so the converter decides what a
                    // missing date becomes.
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
                    // A stored value outside the Short range wraps around instead of failing. For
                    // example, 40000 reads back as 40000 − 65536 = −25536. KPNumber below is
                    // narrowed the same way.
                    _tmpRegister = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
                    _item.register = _tmpRegister
                    val _tmp_3: Int?
                    if (_stmt.isNull(_columnIndexOfDeliveryType)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
                    }
                    // A NULL DeliveryType leaves the property null without calling the converter.
                    // Status is handled the same way.
                    _item.deliveryType = _tmp_3?.let { DeliveryTypeConverter.toDeliveryType(it) }
                    val _tmp_4: Int?
                    if (_stmt.isNull(_columnIndexOfStatus)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
                    }
                    _item.status = _tmp_4?.let {
                        KitchenTicketStatusConverter.toKitchenTicketStatusType(it)
                    }
                    val _tmpKPNumber: Short
                    _tmpKPNumber = _stmt.getLong(_columnIndexOfKPNumber).toInt().toShort()
                    _item.kpNumber = _tmpKPNumber
                    val _tmpClerkName: String?
                    if (_stmt.isNull(_columnIndexOfClerkName)) {
                        _tmpClerkName = null
                    } else {
                        _tmpClerkName = _stmt.getText(_columnIndexOfClerkName)
                    }
                    _item.clerkName = _tmpClerkName
                    val _tmpCustomerName: String?
                    if (_stmt.isNull(_columnIndexOfCustomerName)) {
                        _tmpCustomerName = null
                    } else {
                        _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
                    }
                    _item.customerName = _tmpCustomerName
                    val _tmpNumberOfGuests: Int
                    // Int columns are narrowed with toInt(), so a stored value above Int.MAX_VALUE
                    // wraps instead of raising an error.
                    _tmpNumberOfGuests = _stmt.getLong(_columnIndexOfNumberOfGuests).toInt()
                    _item.numberOfGuests = _tmpNumberOfGuests
                    val _tmpReceiptNumber: Int
                    _tmpReceiptNumber = _stmt.getLong(_columnIndexOfReceiptNumber).toInt()
                    _item.receiptNumber = _tmpReceiptNumber
                    val _tmpPbLevel: Int
                    _tmpPbLevel = _stmt.getLong(_columnIndexOfPbLevel).toInt()
                    _item.pbLevel = _tmpPbLevel
                    val _tmpPbNumber: String?
                    if (_stmt.isNull(_columnIndexOfPbNumber)) {
                        _tmpPbNumber = null
                    } else {
                        _tmpPbNumber = _stmt.getText(_columnIndexOfPbNumber)
                    }
                    _item.pbNumber = _tmpPbNumber
                    val _tmpFastFoodNumber: Int
                    _tmpFastFoodNumber = _stmt.getLong(_columnIndexOfFastFoodNumber).toInt()
                    _item.fastFoodNumber = _tmpFastFoodNumber
                    val _tmpOnlineOrderNumber: Int
                    _tmpOnlineOrderNumber = _stmt.getLong(_columnIndexOfOnlineOrderNumber).toInt()
                    _item.onlineOrderNumber = _tmpOnlineOrderNumber
                    val _tmp_5: Long?
                    if (_stmt.isNull(_columnIndexOfEstimatedDeliveryDateTime)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _stmt.getLong(_columnIndexOfEstimatedDeliveryDateTime)
                    }
                    _item.estimatedDeliveryDateTime =
                            LocalDateTimeConverter.toLocalDateTime(_tmp_5)
                    val _tmpChanged: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfChanged).toInt()
                    // Anything other than 0 counts as true, matching the 1 and 0 written by the
                    // bind methods.
                    _tmpChanged = _tmp_6 != 0
                    _item.changed = _tmpChanged
                    val _tmpHoldBatchId: String
                    // HoldBatchId is read with no isNull check, so the entity expects text in
                    // every row. MoveNote and OnlineOrderComment are read the same way.
                    _tmpHoldBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                    _item.holdBatchId = _tmpHoldBatchId
                    val _tmpHoldBatchUniqueCounter: Long?
                    if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                        _tmpHoldBatchUniqueCounter = null
                    } else {
                        _tmpHoldBatchUniqueCounter =
                                _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                    }
                    _item.holdBatchUniqueCounter = _tmpHoldBatchUniqueCounter
                    val _tmpOnlineOrderComment: String
                    _tmpOnlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                    _item.onlineOrderComment = _tmpOnlineOrderComment
                    val _tmpMoveNote: String
                    _tmpMoveNote = _stmt.getText(_columnIndexOfMoveNote)
                    _item.moveNote = _tmpMoveNote
                    val _tmpItemsMovedTicket: Boolean
                    val _tmp_7: Int
                    _tmp_7 = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
                    _tmpItemsMovedTicket = _tmp_7 != 0
                    _item.itemsMovedTicket = _tmpItemsMovedTicket
                    val _tmpSeldatecUserName: String?
                    if (_stmt.isNull(_columnIndexOfSeldatecUserName)) {
                        _tmpSeldatecUserName = null
                    } else {
                        _tmpSeldatecUserName = _stmt.getText(_columnIndexOfSeldatecUserName)
                    }
                    _item.seldatecUserName = _tmpSeldatecUserName
                    val _tmpSeldatecUserPhone: String?
                    if (_stmt.isNull(_columnIndexOfSeldatecUserPhone)) {
                        _tmpSeldatecUserPhone = null
                    } else {
                        _tmpSeldatecUserPhone = _stmt.getText(_columnIndexOfSeldatecUserPhone)
                    }
                    _item.seldatecUserPhone = _tmpSeldatecUserPhone
                    val _tmpSeldatecUserAddress: String?
                    if (_stmt.isNull(_columnIndexOfSeldatecUserAddress)) {
                        _tmpSeldatecUserAddress = null
                    } else {
                        _tmpSeldatecUserAddress = _stmt.getText(_columnIndexOfSeldatecUserAddress)
                    }
                    _item.seldatecUserAddress = _tmpSeldatecUserAddress
                    val _tmpPrintedCopies: Int
                    _tmpPrintedCopies = _stmt.getLong(_columnIndexOfPrintedCopies).toInt()
                    _item.printedCopies = _tmpPrintedCopies
                    val _tmpNumberOfDoneItems: Int
                    _tmpNumberOfDoneItems = _stmt.getLong(_columnIndexOfNumberOfDoneItems).toInt()
                    _item.numberOfDoneItems = _tmpNumberOfDoneItems
                    val _tmp_8: Long?
                    if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt.getLong(_columnIndexOfDelayedUntil)
                    }
                    _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_8)
                    val _tmpPriority: Long
                    _tmpPriority = _stmt.getLong(_columnIndexOfPriority)
                    _item.priority = _tmpPriority
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is closed even when a column lookup or a converter throws, so the
                // connection is not left holding it.
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * The converters are called directly on their objects, so no converter instances have to
         * be supplied to the database builder.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

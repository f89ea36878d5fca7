/*
 * Maps rows of the KitchenTicket table to and from KitchenTicketEntity objects on a Room database,
 * and runs every query the DAO interface declares. Three statement adapters are built once in init
 * and shared by the suspend write methods. They hold the insert, delete and update SQL and bind an
 * entity's 31 fields by column position. Each read prepares a SELECT, looks up every column index
 * by name, then fills one default-constructed entity per row, passing dates through
 * LocalDateTimeConverter and the two coded fields through their converters. Observed reads come
 * back as Flows from createFlow or as PagingSources built on LimitOffsetPagingSource, and both
 * re-query after writes to KitchenTicket. Every prepared statement is closed in a finally block.
 */
package com.zalvador.inzziikds.data.local.dao

import androidx.paging.PagingSource
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Holds only the database handle and the three prebuilt adapters, and no method keeps any other
 * state between calls. The bind positions in the adapters and the column names in every reader
 * must follow the columns of the KitchenTicket table. Adding a column therefore means changing the
 * insert SQL, the update SQL, both bind methods and every mapping block below. Each read method
 * carries its own copy of that mapping.
 */
@Suppress("ArrayInDataClass", "CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName",
        "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
/**
 * Room DAO for the KitchenTicket table. Every write runs in a transaction, and the reads run
 * read-only without one.
 */
public class KitchenTicketsDao_Impl(
    __db: RoomDatabase,
) : KitchenTicketsDao {
    /**
     * The database every call runs against. performSuspending, performBlocking, createFlow and the
     * paging sources all receive it, and the paging sources also use it to watch the KitchenTicket
     * table so they can invalidate themselves when it changes.
     */
    internal val __db: RoomDatabase

    /**
     * The insert adapter is created once in init and reused by insert and insertAll. Each call
     * hands it the connection that performSuspending opened for that transaction.
     */
    private val __insertAdapterOfKitchenTicketEntity: EntityInsertAdapter<KitchenTicketEntity>

    /**
     * The delete adapter is shared by delete and deleteAllItems. It matches rows on Id alone, so
     * every other field of the entity passed in is ignored.
     */
    private val __deleteAdapterOfKitchenTicketEntity: EntityDeleteOrUpdateAdapter<KitchenTicketEntity>

    /**
     * The update adapter is shared by update and updateAll. It rewrites all 31 columns of the row
     * whose Id equals the entity's id and never inserts a row.
     */
    private val __updateAdapterOfKitchenTicketEntity: EntityDeleteOrUpdateAdapter<KitchenTicketEntity>

    /**
     * Stores the database and builds the three adapters. The adapters only carry SQL text and bind
     * code, so constructing the DAO opens no connection and runs no statement.
     */
    init {
        this.__db = __db
        // Writes one entity as a new row. Each value is bound at the position of its column in the
        // column list returned by createQuery, so the list and the bind indices must stay in step.
        this.__insertAdapterOfKitchenTicketEntity = object : EntityInsertAdapter<KitchenTicketEntity>() {
            // OR IGNORE makes SQLite skip a row that would break a table constraint, for example a
            // uniqueness constraint on a bound column, instead of raising an error. The stored row
            // stays as it was and the call returns normally with nothing written. There are 31
            // column names and 31 placeholders here, matched one to one with bind indices 1 to 31.
            protected override fun createQuery(): String =
                    "INSERT OR IGNORE INTO `KitchenTicket` (`Id`,`TransactionNumber`,`Date`,`DoneDateTime`,`TakenDateTime`,`Register`,`DeliveryType`,`Status`,`KPNumber`,`ClerkName`,`CustomerName`,`NumberOfGuests`,`ReceiptNumber`,`PbLevel`,`PbNumber`,`FastfoodNumber`,`OnlineOrderNumber`,`EstimatedDeliveryDateTime`,`Changed`,`HoldBatchId`,`HoldBatchUniqueCounter`,`OnlineOrderComment`,`MoveNote`,`IsItemsMovedTicket`,`SeldatecUserName`,`SeldatecUserPhone`,`SeldatecUserAddress`,`PrintedCopies`,`NumberOfDoneItems`,`DelayedUntil`,`Priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Fills placeholders 1 to 31 from the entity. Nullable fields go through a null check
            // and bindNull, Boolean fields become 1 or 0, Short and Int fields widen to Long, and
            // date fields are first turned into a Long by LocalDateTimeConverter.
            protected override fun bind(statement: SQLiteStatement, entity: KitchenTicketEntity) {
                // The Id placeholder is a plain ?, so the entity's id is stored exactly as given,
                // 0 included, rather than being chosen by the database.
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.transactionNumber)
                // The converter's result is typed Long?, and a null result becomes SQL NULL at
                // position 3 instead of a number. DoneDateTime, TakenDateTime,
                // EstimatedDeliveryDateTime and DelayedUntil below follow the same pattern at
                // positions 4, 5, 18 and 30.
                val _tmpDate: Long? = LocalDateTimeConverter.fromLocalDateTime(entity.date)
                if (_tmpDate == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpDate)
                }
                // DoneDateTime is encoded the same way here. updateDoneDateTime later writes this
                // column with a raw Long, so both writers have to use the same number encoding.
                val _tmpDoneDateTime: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.doneDateTime)
                if (_tmpDoneDateTime == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpDoneDateTime)
                }
                // TakenDateTime is the sort key of
                // getPagedTakenItemsInDescendingOrderOfTakenDateTime, and a NULL bound here puts
                // the row last in that descending order.
                val _tmpTakenDateTime: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.takenDateTime)
                if (_tmpTakenDateTime == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpTakenDateTime)
                }
                // Register is a Short on the entity and is widened to Long for binding. The
                // readers narrow it back to Short, which keeps only the low 16 bits.
                statement.bindLong(6, entity.register.toLong())
                // A null deliveryType skips the converter entirely through ?.let, so
                // DeliveryTypeConverter only ever receives a non-null value and the column gets
                // NULL.
                val _tmpDeliveryType: Int? =
                        entity.deliveryType?.let { DeliveryTypeConverter.fromDeliveryType(it) }
                if (_tmpDeliveryType == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpDeliveryType.toLong())
                }
                // Status is stored as the Int code that KitchenTicketStatusConverter produces. The
                // reads below filter on raw codes such as 0 to 5 in their WHERE clauses, so the
                // converter's mapping and those numbers must agree. A null status is stored as
                // NULL and matches none of those filters.
                val _tmpStatus: Int? =
                        entity.status?.let { KitchenTicketStatusConverter.fromKitchenTicketStatusType(it) }
                if (_tmpStatus == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpStatus.toLong())
                }
                // KPNumber widens from Short in the same way as Register, and it is narrowed back
                // on read.
                statement.bindLong(9, entity.kpNumber.toLong())
                val _tmpClerkName: String? = entity.clerkName
                if (_tmpClerkName == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpClerkName)
                }
                // CustomerName follows the same nullable-text rule as ClerkName.
                val _tmpCustomerName: String? = entity.customerName
                if (_tmpCustomerName == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpCustomerName)
                }
                // NumberOfGuests, ReceiptNumber and PbLevel are non-null Ints and are bound
                // without any null check.
                statement.bindLong(12, entity.numberOfGuests.toLong())
                statement.bindLong(13, entity.receiptNumber.toLong())
                statement.bindLong(14, entity.pbLevel.toLong())
                // PbNumber is nullable text, unlike PbLevel just above it, which is a non-null
                // Int.
                val _tmpPbNumber: String? = entity.pbNumber
                if (_tmpPbNumber == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpPbNumber)
                }
                // The column is spelled FastfoodNumber while the property is fastFoodNumber. The
                // readers look the column up with that exact spelling.
                statement.bindLong(16, entity.fastFoodNumber.toLong())
                // OnlineOrderNumber is a non-null Int and is widened to Long for binding.
                statement.bindLong(17, entity.onlineOrderNumber.toLong())
                // EstimatedDeliveryDateTime is the sort key of most reads here. Binding NULL puts
                // the row ahead of every other row in each ascending sort on this column, because
                // SQLite orders NULL below any number. getPagedItemsByStatus2 also sends such a
                // row to the second half of its UNION.
                val _tmpEstimatedDeliveryDateTime: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.estimatedDeliveryDateTime)
                if (_tmpEstimatedDeliveryDateTime == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, _tmpEstimatedDeliveryDateTime)
                }
                // Changed has no Boolean SQL type here. true is stored as 1 and false as 0, and
                // the readers treat any nonzero value as true.
                val _tmp: Int = if (entity.changed) 1 else 0
                statement.bindLong(19, _tmp.toLong())
                // HoldBatchId is bound with bindText and no null check, so it is always written as
                // text. getAllFromHoldBatch matches on this exact text together with
                // HoldBatchUniqueCounter.
                statement.bindText(20, entity.holdBatchId)
                // HoldBatchUniqueCounter is nullable. A NULL stored here can never satisfy the
                // equality test in getAllFromHoldBatch, so such a row is never returned by that
                // query.
                val _tmpHoldBatchUniqueCounter: Long? = entity.holdBatchUniqueCounter
                if (_tmpHoldBatchUniqueCounter == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindLong(21, _tmpHoldBatchUniqueCounter)
                }
                // OnlineOrderComment and MoveNote are bound as text with no null check, like
                // HoldBatchId, and the readers fetch them with getText without testing for NULL.
                statement.bindText(22, entity.onlineOrderComment)
                statement.bindText(23, entity.moveNote)
                // IsItemsMovedTicket uses the same 1-or-0 encoding as Changed.
                val _tmp_1: Int = if (entity.isItemsMovedTicket) 1 else 0
                statement.bindLong(24, _tmp_1.toLong())
                // The three user-detail text columns at positions 25, 26 and 27 are all nullable
                // and each gets its own null check.
                val _tmpSeldatecUserName: String? = entity.seldatecUserName
                if (_tmpSeldatecUserName == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindText(25, _tmpSeldatecUserName)
                }
                // Position 26 takes the phone column. Its check is separate from the name and
                // address checks, so any one of the three can be NULL independently.
                val _tmpSeldatecUserPhone: String? = entity.seldatecUserPhone
                if (_tmpSeldatecUserPhone == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindText(26, _tmpSeldatecUserPhone)
                }
                // Position 27 takes the address column, the last of the three nullable user-detail
                // texts.
                val _tmpSeldatecUserAddress: String? = entity.seldatecUserAddress
                if (_tmpSeldatecUserAddress == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindText(27, _tmpSeldatecUserAddress)
                }
                // PrintedCopies is what getKitchenTicketWithZeroPrintedCopies filters on. A ticket
                // inserted with 0 here appears in that list until updateKitchenTicketPrintedCopies
                // sets another value.
                statement.bindLong(28, entity.printedCopies.toLong())
                // NumberOfDoneItems is a plain Int. updateKitchenTicketNumberOfDoneItems later
                // overwrites it on its own without touching the rest of the row.
                statement.bindLong(29, entity.numberOfDoneItems.toLong())
                // DelayedUntil decides whether a ticket counts as delayed. NULL passes the
                // DelayedUntil IS NULL test in both paged status queries that take a time bound,
                // and it keeps the row out of getDelayedOrders and getDelayedOrdersFlow.
                val _tmpDelayedUntil: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.delayedUntil)
                if (_tmpDelayedUntil == null) {
                    statement.bindNull(30)
                } else {
                    statement.bindLong(30, _tmpDelayedUntil)
                }
                // Priority is a non-null Long. resetTicketOrder and resetTicketsOrder overwrite it
                // with the row's TransactionNumber.
                statement.bindLong(31, entity.priority)
            }
        }
        // Deletes by Id only. An entity whose id matches no row deletes nothing and raises no
        // error.
        this.__deleteAdapterOfKitchenTicketEntity = object :
                EntityDeleteOrUpdateAdapter<KitchenTicketEntity>() {
            // The single placeholder is the Id. No other column takes part, so the stored values
            // of the other fields do not have to match the entity.
            protected override fun createQuery(): String =
                    "DELETE FROM `KitchenTicket` WHERE `Id` = ?"

            // Only the id is bound, so two different entity objects with the same id delete the
            // same row.
            protected override fun bind(statement: SQLiteStatement, entity: KitchenTicketEntity) {
                statement.bindLong(1, entity.id)
            }
        }
        // Rewrites a whole row in place, matched by Id. When no row has that Id the statement
        // changes nothing; it does not insert.
        this.__updateAdapterOfKitchenTicketEntity = object :
                EntityDeleteOrUpdateAdapter<KitchenTicketEntity>() {
            // OR ABORT cancels this statement with an error on a constraint violation, and the
            // error escapes the transaction block of update or updateAll. The SET list has 31
            // placeholders and the WHERE clause adds a 32nd, so the bind indices run to 32.
            protected override fun createQuery(): String =
                    "UPDATE OR ABORT `KitchenTicket` SET `Id` = ?,`TransactionNumber` = ?,`Date` = ?,`DoneDateTime` = ?,`TakenDateTime` = ?,`Register` = ?,`DeliveryType` = ?,`Status` = ?,`KPNumber` = ?,`ClerkName` = ?,`CustomerName` = ?,`NumberOfGuests` = ?,`ReceiptNumber` = ?,`PbLevel` = ?,`PbNumber` = ?,`FastfoodNumber` = ?,`OnlineOrderNumber` = ?,`EstimatedDeliveryDateTime` = ?,`Changed` = ?,`HoldBatchId` = ?,`HoldBatchUniqueCounter` = ?,`OnlineOrderComment` = ?,`MoveNote` = ?,`IsItemsMovedTicket` = ?,`SeldatecUserName` = ?,`SeldatecUserPhone` = ?,`SeldatecUserAddress` = ?,`PrintedCopies` = ?,`NumberOfDoneItems` = ?,`DelayedUntil` = ?,`Priority` = ? WHERE `Id` = ?"

            // Binds positions 1 to 31 exactly as the insert adapter does, then binds the id again
            // at 32 for the WHERE clause. Position 1 also receives that same id, so the row keeps
            // its Id.
            protected override fun bind(statement: SQLiteStatement, entity: KitchenTicketEntity) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.transactionNumber)
                // Date encoding here must match the insert adapter's. Otherwise a row that was
                // updated would sort and filter differently from one that was only inserted.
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
                // Register and, further down, KPNumber widen from Short exactly as on insert.
                statement.bindLong(6, entity.register.toLong())
                // The null-skipping ?.let for deliveryType is the same as on insert, so an update
                // can also clear the column to NULL.
                val _tmpDeliveryType: Int? =
                        entity.deliveryType?.let { DeliveryTypeConverter.fromDeliveryType(it) }
                if (_tmpDeliveryType == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpDeliveryType.toLong())
                }
                // Setting status through update has the same effect on the filtered reads as
                // updateKitchenTicketStatus, but it also rewrites every other column from the
                // entity.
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
                // The Boolean fields use the same 1-or-0 encoding as the insert adapter.
                val _tmp: Int = if (entity.changed) 1 else 0
                statement.bindLong(19, _tmp.toLong())
                // The non-null text fields are bound without a null check here too. An update
                // therefore writes whatever text the entity holds into HoldBatchId,
                // OnlineOrderComment and MoveNote.
                statement.bindText(20, entity.holdBatchId)
                // Clearing holdBatchUniqueCounter to null through update takes the row out of
                // every getAllFromHoldBatch result.
                val _tmpHoldBatchUniqueCounter: Long? = entity.holdBatchUniqueCounter
                if (_tmpHoldBatchUniqueCounter == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindLong(21, _tmpHoldBatchUniqueCounter)
                }
                // OnlineOrderComment and MoveNote are rewritten on every update even when only
                // another field changed.
                statement.bindText(22, entity.onlineOrderComment)
                statement.bindText(23, entity.moveNote)
                val _tmp_1: Int = if (entity.isItemsMovedTicket) 1 else 0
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
                // PrintedCopies and NumberOfDoneItems are rewritten from the entity as well. An
                // update made with an entity read before updateKitchenTicketPrintedCopies or
                // updateKitchenTicketNumberOfDoneItems ran would restore the older counts.
                statement.bindLong(28, entity.printedCopies.toLong())
                statement.bindLong(29, entity.numberOfDoneItems.toLong())
                // Clearing delayedUntil to null through update makes the ticket pass the
                // DelayedUntil IS NULL test in the paged status queries.
                val _tmpDelayedUntil: Long? =
                        LocalDateTimeConverter.fromLocalDateTime(entity.delayedUntil)
                if (_tmpDelayedUntil == null) {
                    statement.bindNull(30)
                } else {
                    statement.bindLong(30, _tmpDelayedUntil)
                }
                // Priority is rewritten from the entity, so a value set by updateTicketPriority
                // survives only if the entity carries it.
                statement.bindLong(31, entity.priority)
                // Position 32 belongs to WHERE Id = ?. Without this bind the parameter would be
                // unset, SQLite would read it as NULL, and no row would match.
                statement.bindLong(32, entity.id)
            }
        }
    }

    /**
     * Inserts one entity in a write transaction: false marks the connection as not read-only and
     * true asks for a transaction. Because of INSERT OR IGNORE, a conflicting row is dropped
     * silently and the caller is not told it was skipped.
     */
    public override suspend fun insert(items: KitchenTicketEntity): Unit = performSuspending(__db,
            false, true) { _connection: SQLiteConnection ->
        __insertAdapterOfKitchenTicketEntity.insert(_connection, items)
    }

    /**
     * Inserts every entity of the array through the same adapter inside one transaction. If a
     * statement throws, the error leaves the block and the earlier inserts of this call are not
     * kept. Conflicting rows are still skipped one by one under OR IGNORE, and an empty array
     * writes nothing.
     */
    public override suspend fun insertAll(items: Array<out KitchenTicketEntity>): Unit =
            performSuspending(__db, false, true) { _connection: SQLiteConnection ->
                __insertAdapterOfKitchenTicketEntity.insert(_connection, items)
    }

    /**
     * Deletes the row whose Id equals item.id in a write transaction. Open Flows and paging
     * sources on KitchenTicket then run their queries again.
     */
    public override suspend fun delete(item: KitchenTicketEntity): Unit = performSuspending(__db,
            false, true) { _connection: SQLiteConnection ->
        __deleteAdapterOfKitchenTicketEntity.handle(_connection, item)
    }

    /**
     * Deletes each entity's row by Id inside one transaction. Ids that match nothing are passed
     * over, and a repeated id finds its row already gone.
     */
    public override suspend fun deleteAllItems(items: Array<out KitchenTicketEntity>): Unit =
            performSuspending(__db, false, true) { _connection: SQLiteConnection ->
                __deleteAdapterOfKitchenTicketEntity.handleMultiple(_connection, items)
    }

    /**
     * Overwrites the row with item.id using every field of item, in a write transaction. Fields
     * left at their defaults in item overwrite the stored values too.
     */
    public override suspend fun update(item: KitchenTicketEntity): Unit = performSuspending(__db,
            false, true) { _connection: SQLiteConnection ->
        __updateAdapterOfKitchenTicketEntity.handle(_connection, item)
    }

    /**
     * Updates each entity in turn within one transaction. An abort on any of them throws, and the
     * earlier updates of the same call are not kept.
     */
    public override suspend fun updateAll(items: Array<out KitchenTicketEntity>): Unit =
            performSuspending(__db, false, true) { _connection: SQLiteConnection ->
                __updateAdapterOfKitchenTicketEntity.handleMultiple(_connection, items)
    }

    /**
     * Reads every ticket once through a read-only connection without a transaction, where true
     * means read-only and false means no transaction. An empty table gives an empty list.
     */
    public override suspend fun getAll(): List<KitchenTicketEntity> {
        // Rows come back in ascending order of the stored EstimatedDeliveryDateTime number, with
        // NULL values first. Ties keep no fixed order because there is no second sort key.
        val _sql: String = "SELECT * FROM KitchenTicket ORDER BY EstimatedDeliveryDateTime ASC"
        // The value of the block's last expression, the filled list, becomes the return value of
        // performSuspending and so of getAll.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // Everything after prepare sits inside try, so the finally closes the statement even
            // when a column lookup or a converter throws.
            try {
                // Indices are looked up by name once, before the first step, and the loop then
                // reads by position. getColumnIndexOrThrow raises an error if the result lacks a
                // column, so a mismatch between the table and this code fails loudly here instead
                // of producing wrong fields.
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
                // The column is IsItemsMovedTicket while the property is isItemsMovedTicket. Keep
                // the names as they stand.
                val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt,
                        "IsItemsMovedTicket")
                // The three user-detail columns are looked up under their stored names, and all
                // three are read as nullable text below.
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
                // The list is created empty and grows by one entity for each stepped row.
                val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                // step() moves to the next row and returns false after the last one, so an empty
                // table never enters the loop.
                while (_stmt.step()) {
                    // Entity is built with its default values and then filled in column by column
                    val _item: KitchenTicketEntity
                    _item = KitchenTicketEntity()
                    // Id is read without an isNull check because the property is a non-null Long,
                    // and the same goes for TransactionNumber.
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    _item.id = _tmpId
                    val _tmpTransactionNumber: Long
                    _tmpTransactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
                    _item.transactionNumber = _tmpTransactionNumber
                    // isNull is checked before getLong because SQLite returns a NULL column as 0
                    // through getLong. That 0 would then be handed to the converter as if it were
                    // a real date.
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfDate)
                    }
                    // The converter receives the Long or null and returns the date the entity
                    // stores. What it does with an out-of-range number is decided inside
                    // LocalDateTimeConverter.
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
                    // Register is narrowed from the stored 64-bit value to Short. A stored 70000
                    // comes back as 4464 because only the low 16 bits survive, while values from
                    // -32768 to 32767 round-trip unchanged.
                    val _tmpRegister: Short
                    _tmpRegister = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
                    _item.register = _tmpRegister
                    // DeliveryType is read as Long and narrowed to Int before conversion, matching
                    // the Int code written by fromDeliveryType.
                    val _tmp_3: Int?
                    if (_stmt.isNull(_columnIndexOfDeliveryType)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
                    }
                    // A NULL DeliveryType stays null without calling the converter, and only a
                    // non-null code reaches toDeliveryType.
                    _item.deliveryType = _tmp_3?.let { DeliveryTypeConverter.toDeliveryType(it) }
                    val _tmp_4: Int?
                    if (_stmt.isNull(_columnIndexOfStatus)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
                    }
                    // Status codes go through KitchenTicketStatusConverter in the same way. How an
                    // unknown code is handled is decided in the converter, not here.
                    _item.status = _tmp_4?.let {
                        KitchenTicketStatusConverter.toKitchenTicketStatusType(it)
                    }
                    // KPNumber narrows to Short through toInt first. The result is the same low 16
                    // bits as a direct toShort.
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
                    // The Int columns narrow with toInt, which keeps the low 32 bits of the stored
                    // Long.
                    val _tmpNumberOfGuests: Int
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
                    // The value is read from the FastfoodNumber column into fastFoodNumber,
                    // following the index looked up under that exact spelling.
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
                    // Changed comes back as 0 or 1 from the bind code, and the comparison below
                    // turns it into a Boolean.
                    val _tmpChanged: Boolean
                    val _tmp_6: Int
                    _tmp_6 = _stmt.getLong(_columnIndexOfChanged).toInt()
                    // Any nonzero value reads as true, so a stored 2 would also give true, and
                    // only 0 gives false.
                    _tmpChanged = _tmp_6 != 0
                    _item.changed = _tmpChanged
                    // HoldBatchId is read with getText and no isNull check, mirroring how it is
                    // always written as text.
                    val _tmpHoldBatchId: String
                    _tmpHoldBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
                    _item.holdBatchId = _tmpHoldBatchId
                    // The counter is nullable and keeps its NULL, so a later update with this
                    // entity writes NULL back rather than 0.
                    val _tmpHoldBatchUniqueCounter: Long?
                    if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
                        _tmpHoldBatchUniqueCounter = null
                    } else {
                        _tmpHoldBatchUniqueCounter =
                                _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
                    }
                    _item.holdBatchUniqueCounter = _tmpHoldBatchUniqueCounter
                    // OnlineOrderComment and MoveNote are read without an isNull check, like
                    // HoldBatchId.
                    val _tmpOnlineOrderComment: String
                    _tmpOnlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
                    _item.onlineOrderComment = _tmpOnlineOrderComment
                    val _tmpMoveNote: String
                    _tmpMoveNote = _stmt.getText(_columnIndexOfMoveNote)
                    _item.moveNote = _tmpMoveNote
                    // The flag comes from the IsItemsMovedTicket index and uses the same nonzero
                    // test as Changed.
                    val _tmpItemsMovedTicket: Boolean
                    val _tmp_7: Int
                    _tmp_7 = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
                    _tmpItemsMovedTicket = _tmp_7 != 0
                    _item.isItemsMovedTicket = _tmpItemsMovedTicket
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
                    // PrintedCopies and NumberOfDoneItems narrow to Int like the other counters.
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
                    // Priority keeps the full Long width, so no narrowing happens here.
                    val _tmpPriority: Long
                    _tmpPriority = _stmt.getLong(_columnIndexOfPriority)
                    _item.priority = _tmpPriority
                    // Each entity is added in step order, which is the ORDER BY order of the
                    // query.
                    _result.add(_item)
                }
                // The list is the block's result, and the finally below runs before it is
                // returned.
                _result
            } finally {
                // Closing releases the prepared statement on the connection whether the mapping
                // finished or threw.
                _stmt.close()
            }
        }
    }

  /**
   * Returns a cold Flow: nothing runs until collection starts. It then runs the full ordered
   * query, and runs it again each time Room reports a change to the KitchenTicket table. The false
   * argument means each run is not wrapped in a transaction.
   */
  public override fun getAllObserve(): Flow<List<KitchenTicketEntity>> {
    // Same SQL and ordering as getAll, so a collector sees the same list that getAll would return
    // at that moment.
    val _sql: String = "SELECT * FROM KitchenTicket ORDER BY EstimatedDeliveryDateTime ASC"
    // The table name array tells createFlow which table's changes trigger a new emission. A query
    // joining more tables would have to list them too.
    return createFlow(__db, false, arrayOf("KitchenTicket")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is prepared fresh for every emission and closed in the finally, so no
      // statement stays open between emissions.
      try {
        // Column indices are looked up again on every emission, since each run prepares a new
        // statement.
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
        // A table with no rows emits an empty list rather than nothing.
        val _result: MutableList<KitchenTicketEntity> = mutableListOf()
        // The loop maps one row per step, in the ORDER BY order.
        while (_stmt.step()) {
          val _item: KitchenTicketEntity
          _item = KitchenTicketEntity()
          // Here each value is assigned directly to the property instead of through a local, which
          // gives the same result as in getAll.
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          // The isNull check keeps a NULL Date from turning into 0 before conversion.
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
          // Register narrows to Short and keeps the low 16 bits, so 70000 becomes 4464.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
          // The delivery code is narrowed to Int and then null-checked in two steps below.
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          // The explicit null branch does the same as ?.let in getAll: the converter only sees
          // non-null codes.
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
          // The KP index here feeds kpNumber and narrows the same way as Register.
          _item.kpNumber = _stmt.getLong(_columnIndexOfKpNumber).toInt().toShort()
          // The nullable text columns each get their own isNull check, so any of them can be null
          // on its own.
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
          // The non-null Int counters are read without null checks.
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
          // The Boolean is written in one expression: nonzero means true.
          _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
          // HoldBatchId is read as non-null text.
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          // A NULL counter stays null here instead of becoming 0.
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _item.holdBatchUniqueCounter = null
          } else {
            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          // Any nonzero stored value gives true.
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
          // The counters narrow from Long to Int.
          _item.printedCopies = _stmt.getLong(_columnIndexOfPrintedCopies).toInt()
          _item.numberOfDoneItems = _stmt.getLong(_columnIndexOfNumberOfDoneItems).toInt()
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfDelayedUntil)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfDelayedUntil)
          }
          _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_6)
          // Priority is read as a full Long.
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        // The list is the value this emission sends to the collector.
        _result
      } finally {
        // Closed after every emission, including one that throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the tickets whose Status code is 0 or 1, read once and read-only. A NULL Status
   * matches neither equality, so such rows are never returned.
   */
  public override suspend fun getUnprocessedOrderTickets(): List<KitchenTicketEntity> {
    // Same order as getAll: ascending by stored EstimatedDeliveryDateTime with NULLs first. Only
    // the WHERE clause differs.
    val _sql: String =
        "SELECT * FROM KitchenTicket WHERE Status = 0 OR Status = 1 ORDER BY EstimatedDeliveryDateTime ASC"
    // It runs read-only without a transaction, so the list is a single snapshot taken when the
    // statement steps.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally releases the statement even if a converter throws partway through the rows.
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
        // An empty result yields an empty list, never null.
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
          // Register narrows to Short, so a stored 70000 reads back as 4464.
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
          // Status is read back even though the WHERE already fixed it to 0 or 1. The converter
          // still decides which value the entity holds.
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          // Only non-null codes reach the converter. Given the WHERE clause, a row with NULL
          // Status cannot appear here anyway.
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
          // Nonzero means true for Changed.
          _item.changed = _stmt.getLong(_columnIndexOfChanged).toInt() != 0
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _item.holdBatchUniqueCounter = null
          } else {
            _item.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          // Nonzero means true for the moved-items flag.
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
        // The list is returned in delivery-time order.
        _result
      } finally {
        // The statement is closed before the list leaves performSuspending.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the tickets whose Status code is exactly 2, read once and read-only, ordered like
   * getAll.
   */
  override suspend fun getInPreparingTickets(): List<KitchenTicketEntity> {
    // The single equality on Status 2 makes this list a subset of getInProcessAndReadyOrderTickets
    // and of getActiveTickets, which both include code 2.
    val _sql: String =
        "SELECT * FROM KitchenTicket WHERE Status = 2 ORDER BY EstimatedDeliveryDateTime ASC"
    // It runs read-only without a transaction, so rows changed after the query starts may or may
    // not be included.
    return performSuspending(__db, true, false) { _connection ->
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
        // Each stepped row becomes one default-constructed entity that is then filled field by
        // field.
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
          // Here Register narrows with Long.toShort directly, while some readers go through toInt
          // first. Both keep the same low 16 bits, so 70000 gives 4464 either way.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toShort()
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          // ?.let skips the converter for NULL and passes non-null codes through.
          _item.deliveryType = _tmp_3?.let { DeliveryTypeConverter.toDeliveryType(it) }
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          // Status is converted the same null-safe way.
          _item.status =
              _tmp_4?.let { KitchenTicketStatusConverter.toKitchenTicketStatusType(it) }
          // KPNumber narrows straight from Long to Short, keeping the low 16 bits.
          _item.kpNumber = _stmt.getLong(_columnIndexOfKPNumber).toShort()
          // The if-expression tests isNull before getText, so a NULL column stays null instead of
          // becoming text.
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
          // Changed is read as Int and then compared with 0.
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfChanged).toInt()
          // Nonzero values give true.
          _item.changed = _tmp_6 != 0
          _item.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          // A NULL counter is carried through a temporary and stays null.
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          // The counter is assigned from the temporary, the same as a direct assignment.
          _item.holdBatchUniqueCounter = _tmp_7
          _item.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _item.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
          _item.isItemsMovedTicket = _tmp_8 != 0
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
          // Priority keeps all 64 bits.
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        // The list is the value that performSuspending returns.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the tickets whose Status code is 2 or 3, read once and read-only, in ascending stored
   * EstimatedDeliveryDateTime order with NULLs first.
   */
  override suspend fun getInProcessAndReadyOrderTickets(): List<KitchenTicketEntity> {
    // Rows with code 2 and code 3 are mixed in one ordering, not grouped by status.
    val _sql: String =
        "SELECT * FROM KitchenTicket WHERE Status = 2 OR Status = 3 ORDER BY EstimatedDeliveryDateTime ASC"
    // It runs read-only without a transaction.
    return performSuspending(__db, true, false) { _connection ->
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
        // An empty match gives an empty list.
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
          // Register narrows to Short with the low 16 bits kept.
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
          // The status converter is reached only for non-null codes.
          _item.status =
              _tmp_4?.let { KitchenTicketStatusConverter.toKitchenTicketStatusType(it) }
          // KPNumber narrows to Short.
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
          // Nonzero means true.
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
          _item.isItemsMovedTicket = _tmp_8 != 0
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
        // Returned after the finally closes the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the tickets whose Status code is 0, 1 or 2, read once and read-only. The same three
   * codes appear in getActiveCountObserve and getPagedNotDoneItems, so the count and these lists
   * agree only while all three queries keep the same codes.
   */
  override suspend fun getActiveTickets(): List<KitchenTicketEntity> {
    // Ordered by the stored EstimatedDeliveryDateTime number, NULLs first. A NULL Status matches
    // none of the three equalities.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = 0 OR Status = 1 OR Status = 2 ORDER BY EstimatedDeliveryDateTime ASC"
    // true marks the connection read-only and false means no transaction.
    return performSuspending(__db, true, false) { _connection ->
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
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
        val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
        // The index variable here carries the Is prefix but reads the same IsItemsMovedTicket
        // column as the other readers.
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
          // The entity is declared and constructed in one line here. It starts from the
          // constructor defaults and every field is overwritten below.
          val _item: KitchenTicketEntity = KitchenTicketEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDate)
          }
          // The converted date passes through a temporary before being set, which gives the same
          // result as assigning it directly.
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
          // Register goes through toInt then toShort, keeping the low 16 bits.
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
          // The temporaries skip _tmp_7 in their numbering, and that gap has no effect on what is
          // read.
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
          // KPNumber narrows the same way as Register.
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
          val _tmp_12: Int
          // Changed is read as Int and compared with 0 below.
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
          _item.isItemsMovedTicket = _tmp_13 != 0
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
        // The filled list is returned in delivery-time order.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the tickets whose Status code is exactly 3, read once and read-only.
   * getDoneCountObserve counts the same code, so its number matches this list's size at the same
   * moment.
   */
  override suspend fun getReadyTickets(): List<KitchenTicketEntity> {
    // Ascending by stored EstimatedDeliveryDateTime with NULLs first.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = 3 ORDER BY EstimatedDeliveryDateTime ASC"
    // It runs read-only without a transaction.
    return performSuspending(__db, true, false) { _connection ->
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
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderComment")
        val _columnIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
        // This index feeds isItemsMovedTicket below.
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
          // Each row starts from a fresh default entity.
          val _item: KitchenTicketEntity = KitchenTicketEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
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
          // Register narrows to Short, so 70000 reads back as 4464.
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
          // A NULL Status leaves status null. Given the WHERE clause, a row here always has code
          // 3.
          if (_tmp_8 == null) {
            _item.status = null
          } else {
            _item.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_8)
          }
          // KPNumber narrows to Short.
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
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfChanged).toInt()
          // Nonzero means true.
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
          _item.isItemsMovedTicket = _tmp_13 != 0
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
        // Returned in delivery-time order.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Reads the kitchen tickets of one hold batch, ordered by estimated delivery time.
  public override suspend fun getAllFromHoldBatch(batchId: String, holdBatchUniqueCounter: Long):
      List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
    val _stmtSql: String = "SELECT * FROM KitchenTicket WHERE HoldBatchId = ? AND HoldBatchUniqueCounter = ? ORDER BY EstimatedDeliveryDateTime ASC"
    // Both parameters must match: HoldBatchId by text equality, which SQLite compares
    // case-sensitively by default, and HoldBatchUniqueCounter by number. Rows whose counter is
    // NULL never match.
    val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
    // The binds sit inside the try, so the statement is closed even if a bind throws.
    try {
      // Placeholders are numbered from 1 in the order they appear in the SQL: batchId takes 1.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, batchId)
      // The counter takes placeholder 2, matching HoldBatchUniqueCounter = ? in the SQL.
      _argIndex = 2
      _stmt.bindLong(_argIndex, holdBatchUniqueCounter)
      // Columns are looked up after binding, and that order does not change which indices come
      // back.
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
      // This index feeds isItemsMovedTicket below.
      val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
      val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
      val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
      val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
      val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
      val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
      val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
      val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
      // An unknown batch or counter simply gives an empty list.
      val _result: MutableList<KitchenTicketEntity> = mutableListOf()
      // Every row of the batch is mapped, in delivery-time order.
      while (_stmt.step()) {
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
        // Register narrows to Short here through a local, which gives the same low 16 bits as the
        // other readers.
        _tmpRegister = _stmt.getLong(_columnIndexOfRegister).toShort()
        _item.register = _tmpRegister
        val _tmpDeliveryType: Int?
        if (_stmt.isNull(_columnIndexOfDeliveryType)) {
          _tmpDeliveryType = null
        } else {
          _tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
        }
        // A NULL delivery code leaves deliveryType null without calling the converter.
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
        val _tmpKpNumber: Short
        // KPNumber narrows to Short.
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
        // Nonzero means true.
        _item.changed = _tmp_4 != 0
        val _tmpHoldBatchId: String
        _tmpHoldBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
        _item.holdBatchId = _tmpHoldBatchId
        // Given the WHERE clause, the counter is never NULL in these rows, so this branch always
        // takes the getLong path.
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
        _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_6)
        val _tmpPriority: Long
        _tmpPriority = _stmt.getLong(_columnIndexOfPriority)
        _item.priority = _tmpPriority
        _result.add(_item)
      }
      // The list is the value of the expression-bodied method.
      _result
    } finally {
      // The statement is closed before the list is returned.
      _stmt.close()
    }
  }

  /**
   * Looks up one ticket by Id, read-only, and returns null when no row matches. Only one step is
   * taken, so at most one row is mapped.
   */
  override suspend fun getKitchenTicketEntityById(id: Long): KitchenTicketEntity? {
    // The single placeholder is the id, bound at position 1.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE Id = ?"
    // It runs read-only without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id is bound before the column lookup and the step.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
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
        // _result is a val assigned in exactly one of the two branches below.
        val _result: KitchenTicketEntity?
        if (_stmt.step()) {
          // The entity is created with its defaults and then filled column by column.
          val _entity: KitchenTicketEntity = KitchenTicketEntity()
          _entity.id = _stmt.getLong(_columnIndexOfId)
          _entity.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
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
          // Register narrows to Short, keeping the low 16 bits.
          _entity.register = _stmt.getLong(_columnIndexOfRegister).toShort()
          val _tmpDeliveryType: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            _tmpDeliveryType = null
          } else {
            _tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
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
          if (_tmpStatus == null) {
            _entity.status = null
          } else {
            _entity.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmpStatus)
          }
          // KPNumber narrows to Short.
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
          // Nonzero means true.
          _entity.changed = _tmpChanged != 0
          _entity.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _entity.holdBatchUniqueCounter = null
          } else {
            _entity.holdBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          _entity.onlineOrderComment = _stmt.getText(_columnIndexOfOnlineOrderComment)
          _entity.moveNote = _stmt.getText(_columnIndexOfMoveNote)
          val _tmpItemsMovedTicket: Int
          _tmpItemsMovedTicket = _stmt.getLong(_columnIndexOfItemsMovedTicket).toInt()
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
          _entity.priority = _stmt.getLong(_columnIndexOfPriority)
          // The single filled entity becomes the result.
          _result = _entity
        } else {
          // With no matching row, step() returns false at once and the result is null.
          _result = null
        }
        // return@performSuspending leaves the lambda with the entity or null, and the finally
        // still closes the statement.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists the tickets whose PrintedCopies is exactly 0, read once and read-only. A negative count
   * would not match, and neither would any positive count.
   */
  override suspend fun getKitchenTicketWithZeroPrintedCopies(): List<KitchenTicketEntity> {
    // Ordered by the stored Date number ascending, so NULL dates come first and the oldest dated
    // ticket follows.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE PrintedCopies = 0 ORDER BY Date ASC"
    // It runs read-only without a transaction.
    return performSuspending(__db, true, false) { _connection ->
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
        // No match gives an empty list.
        val _result: MutableList<KitchenTicketEntity> = mutableListOf()
        // Each row that steps is one ticket still at zero copies.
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
          // Register narrows to Short.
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
          // Nonzero means true.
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
          // PrintedCopies will read 0 for every row here, because of the WHERE clause.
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
        // The list leaves the lambda through an explicit labelled return, which gives the same
        // result as a last expression.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

    /**
     * Finds a ticket by TransactionNumber and returns null if there is none. The query has no
     * ORDER BY and only the first row is read, so if several rows share a TransactionNumber the
     * code does not fix which one comes back. getTicketByTransactionNumber runs the same SQL with
     * the same mapping.
     */
    public override suspend fun getKitchenTicketByTransactionNumber(transactionNumber: Long):
            KitchenTicketEntity? {
        // The transaction number is bound at placeholder 1.
        val _sql: String = "SELECT * FROM KitchenTicket WHERE TransactionNumber = ?"
        // It runs read-only without a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The value is bound before the first step.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, transactionNumber)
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
                // The result is declared without a value and given one in each branch.
                val _result: KitchenTicketEntity?
                if (_stmt.step()) {
                    // The entity is created straight into _result and then filled through it.
                    _result = KitchenTicketEntity()
                    _result.id = _stmt.getLong(_columnIndexOfId)
                    _result.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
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
                    // Register narrows to Short.
                    _result.register = _stmt.getLong(_columnIndexOfRegister).toShort()
                    val _tmp_3: Int?
                    if (_stmt.isNull(_columnIndexOfDeliveryType)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
                    }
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
                    if (_tmp_4 == null) {
                        _result.status = null
                    } else {
                        _result.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_4)
                    }
                    // KPNumber narrows to Short.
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
                    _tmp_6 = _stmt.getLong(_columnIndexOfChanged).toInt()
                    // Nonzero means true.
                    _result.changed = _tmp_6 != 0
                    _result.holdBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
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
                    _result.isItemsMovedTicket = _tmp_7 != 0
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
                    // Priority is read in full, and the entity is complete at this point.
                    _result.priority = _stmt.getLong(_columnIndexOfPriority)
                } else {
                    // With no row, the result is null.
                    _result = null
                }
                // The labelled return hands the entity or null to performSuspending after the
                // finally runs.
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits the number of rows with Status 0, 1 or 2 when collection starts and again after each
     * change to KitchenTicket. Only the count is read, so no entity mapping takes place.
     */
    public override fun getActiveCountObserve(): Flow<Int> {
        // A NULL Status is not counted, because it equals none of the three codes.
        val _sql: String =
                "SELECT COUNT(*) FROM KitchenTicket WHERE Status = 0 OR Status = 1 OR Status = 2"
        // Each emission prepares the count statement, steps once and closes it.
        return createFlow(__db, false, arrayOf("KitchenTicket")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // _result is assigned once in one of the two branches.
                val _result: Int
                // COUNT(*) yields exactly one row, 0 when nothing matches, so the else branch only
                // covers a statement that returns no row at all.
                if (_stmt.step()) {
                    val _tmp: Int
                    // The count is read from column 0 as a Long and narrowed to Int.
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    // No row gives 0.
                    _result = 0
                }
                // The labelled return sends this count as the emission's value.
                return@createFlow _result
            } finally {
                // Closed after every emission.
                _stmt.close()
            }
        }
    }

    /**
     * Emits the count of rows with Status 3 on collection and after each KitchenTicket change. It
     * matches getReadyTickets' filter, so it equals that list's size at the same moment.
     */
    public override fun getDoneCountObserve(): Flow<Int> {
        // COUNT(*) yields one row, 0 when nothing matches.
        val _sql: String = "SELECT COUNT(*) FROM KitchenTicket WHERE Status = 3"
        // Re-queries whenever KitchenTicket is reported changed, even if the change did not touch
        // any row with this status.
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
     * Emits the count of rows with Status 4 on collection and after each KitchenTicket change. The
     * same code filters getPagedTakenItemsInDescendingOrderOfTakenDateTime.
     */
    public override fun getTakenCountObserve(): Flow<Int> {
        // COUNT(*) yields one row, 0 when nothing matches.
        val _sql: String = "SELECT COUNT(*) FROM KitchenTicket WHERE Status = 4"
        // Any write to KitchenTicket, including one that leaves the count unchanged, triggers a
        // new emission.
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
     * Returns a PagingSource over every ticket in EstimatedDeliveryDateTime order.
     * LimitOffsetPagingSource runs this SQL one page at a time and invalidates itself when
     * KitchenTicket changes. After that the pager asks its factory for a fresh source, so a new
     * PagingSource has to be returned on every call.
     */
    public override fun getPagedItems(): PagingSource<Int, KitchenTicketEntity> {
        // Ascending by stored EstimatedDeliveryDateTime, NULLs first. Rows that tie on this value
        // have no fixed order, so their order can differ between page loads.
        val _sql: String = "SELECT * FROM KitchenTicket ORDER BY EstimatedDeliveryDateTime ASC"
        // The raw query has no parameters, so its binding function binds nothing.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
        // The last argument names the table whose changes invalidate the source.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            // convertRows maps one page. It receives the page form of the query and must prepare
            // and bind that itself before stepping.
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // The binding function is invoked before stepping so that every parameter the page
                // query carries is set.
                limitOffsetQuery.getBindingFunction().invoke(_stmt)
                // Bind and map steps sit inside try so the finally can close the statement.
                try {
                    // Column indices are looked up anew for each page.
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
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    // Each stepped row is one ticket of the current page.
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
                        // Register narrows to Short, so 70000 reads back as 4464.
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
                    // The page's list leaves through the labelled return.
                    return@performSuspending _result
                } finally {
                    // Closed after each page load.
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages through the rows with one Status code, in EstimatedDeliveryDateTime order. The code is
     * bound through the RoomRawQuery's binding function, which runs each time the source prepares
     * a statement from that query.
     */
    public override fun getPagedItemsByStatus(status: Int):
            PagingSource<Int, KitchenTicketEntity> {
        // A single equality on the bound status, so a NULL Status is never listed.
        val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = ? ORDER BY EstimatedDeliveryDateTime ASC"
        // The status is widened to Long and bound at position 1.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, status.toLong())
        })
        // Invalidates when KitchenTicket changes, so a status change moves a row between the lists
        // of different sources.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            // Maps one page of the filtered query.
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // This binds the status for this page's statement.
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
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    // One row, one entity.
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
                        // Register narrows to Short.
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
                    // The page is returned in order.
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages through the rows whose Status is one of several codes and whose delay, if set, is
     * already over. The SQL is built at call time because the number of IN placeholders depends on
     * statuses.size.
     */
    public override fun getPagedItemsByStatus(statuses: IntArray, currentTime: Long):
            PagingSource<Int, KitchenTicketEntity> {
        // The builder assembles the final SQL once, when the source is created.
        val _stringBuilder: StringBuilder = StringBuilder()
        // The IN list opens here and its placeholders follow.
        _stringBuilder.append("SELECT * FROM KitchenTicket WHERE Status IN (")
        // With an empty array no placeholders are written, and SQLite treats an empty IN list as
        // false, so no rows match.
        val _inputSize: Int = statuses.size
        // appendPlaceholders writes one ? per status, separated by commas. For [1, 2] the clause
        // becomes Status IN (?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        // A ticket with no DelayedUntil always passes. One with a delay passes only when
        // DelayedUntil is strictly below the bound, so a delay ending exactly at currentTime still
        // hides the row here, although getDelayedOrders already returns it.
        _stringBuilder.append(") AND (DelayedUntil IS NULL OR DelayedUntil < ")
        // This placeholder takes currentTime. It is compared with the stored number as a raw Long,
        // so currentTime must use the encoding LocalDateTimeConverter writes.
        _stringBuilder.append("?")
        // Ascending by stored EstimatedDeliveryDateTime with NULLs first. The double space has no
        // effect on the SQL.
        _stringBuilder.append(")  ORDER BY EstimatedDeliveryDateTime ASC")
        // The finished SQL is fixed for the life of this source, including its number of
        // placeholders.
        val _sql: String = _stringBuilder.toString()
        // Binding follows the SQL: the statuses take positions 1 to n and currentTime takes n + 1,
        // so for [1, 2] currentTime goes to 3.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
            var _argIndex: Int = 1
            for (_item: Int in statuses) {
                // Each status is widened to Long and bound in array order.
                _stmt.bindLong(_argIndex, _item.toLong())
                _argIndex++
            }
            _argIndex = 1 + _inputSize
            _stmt.bindLong(_argIndex, currentTime)
        })
        // currentTime is captured when the source is created. Later pages still compare against
        // that value, not against the time they load.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // The binding function is invoked again for this page's statement.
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
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    // Each stepped row that passed both filters becomes one entity.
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages through the rows with one Status code, newest stored Date first.
     */
    public override fun getPagedItemsByStatusInDescendingOrderOfDate(status: Int):
            PagingSource<Int, KitchenTicketEntity> {
        // In DESC order NULL dates come last, because SQLite sorts NULL below every number.
        val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = ? ORDER BY Date DESC"
        // The status is bound at position 1 for every statement prepared from this query.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, status.toLong())
        })
        // Invalidates on any KitchenTicket change.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // Binds the status for this page.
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
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    while (_stmt.step()) {
                        // One row, one entity.
                        val _item: KitchenTicketEntity = KitchenTicketEntity()
                        _item.id = _stmt.getLong(_columnIndexOfId)
                        _item.transactionNumber = _stmt.getLong(_columnIndexOfTransactionNumber)
                        val _tmp: Long?
                        if (_stmt.isNull(_columnIndexOfDate)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(_columnIndexOfDate)
                        }
                        // Date is the sort key here, so a NULL read back as null belongs to the
                        // rows at the end of the listing.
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages through the rows with Status 3 or 5, the most recent stored DoneDateTime first.
     */
    public override fun getPagedDoneItemsInDescendingOrderOfDoneDateTime():
            PagingSource<Int, KitchenTicketEntity> {
        // Rows whose DoneDateTime is NULL come last in DESC order. Codes 3 and 5 are mixed in one
        // ordering.
        val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = 3 OR Status = 5 ORDER BY DoneDateTime DESC"
        // No parameters are bound.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
        // Invalidates on any KitchenTicket change, including updateDoneDateTime.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // The binding function binds whatever parameters the page query carries.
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
                        // The DoneDateTime read here is the value that decided this row's place in
                        // the page.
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
                        // Nonzero means true.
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages through the rows with Status 4, the latest stored TakenDateTime first.
     */
    public override fun getPagedTakenItemsInDescendingOrderOfTakenDateTime():
            PagingSource<Int, KitchenTicketEntity> {
        // NULL TakenDateTime values sort last in DESC order. getTakenCountObserve counts the same
        // code.
        val _sql: String = "SELECT * FROM KitchenTicket WHERE Status = 4 ORDER BY TakenDateTime DESC"
        // No parameters are bound.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
        // Invalidates on any KitchenTicket change.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // The binding function binds whatever parameters the page query carries.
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
                        // TakenDateTime is this source's sort key.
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
                        // Nonzero means true.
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    /**
     * Pages through the rows with Status 0, 1 or 2, the same codes as getActiveTickets and
     * getActiveCountObserve.
     */
    public override fun getPagedNotDoneItems(): PagingSource<Int, KitchenTicketEntity> {
        // The parentheses around the OR chain change nothing here, since there is no other
        // condition. The order is ascending stored EstimatedDeliveryDateTime with NULLs first.
        val _sql: String = "SELECT * FROM KitchenTicket WHERE (Status = 0 OR Status = 1 OR Status = 2) ORDER BY EstimatedDeliveryDateTime ASC"
        // No parameters are bound.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
        // Invalidates on any KitchenTicket change, so a status moving to 3 or above drops the row
        // on the next load.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // The binding function binds whatever parameters the page query carries.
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
                        // KPNumber narrows to Short.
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
                        // Priority is read as a full Long.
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
     * Pages through matching tickets as two halves joined by UNION ALL. The first half holds rows
     * with a non-null EstimatedDeliveryDateTime below nowPlusXMinutes. The second holds rows with
     * NULL or a later-or-equal value. Both halves apply the same status set and the same delay
     * test, so each matching row lands in exactly one half.
     */
    public override fun getPagedItemsByStatus2(
        statuses: IntArray,
        nowPlusXMinutes: Long,
        currentTime: Long,
    ): PagingSource<Int, KitchenTicketEntity> {
        // The SQL is built at call time because each half needs statuses.size placeholders.
        val _stringBuilder: StringBuilder = StringBuilder()
        // The first half is wrapped in an outer SELECT so it can carry its own ORDER BY inside the
        // UNION.
        _stringBuilder.append("SELECT * FROM (SELECT * FROM KitchenTicket WHERE Status IN (")
        // n, the number of statuses, sets the offset of every later placeholder.
        val _inputSize: Int = statuses.size
        // For [0, 1] this writes ?,? into the first IN list.
        appendPlaceholders(_stringBuilder, _inputSize)
        // IS NOT NULL keeps NULL delivery times out of this half, since NULL < x is never true.
        _stringBuilder.append(") AND (EstimatedDeliveryDateTime IS NOT NULL AND EstimatedDeliveryDateTime < (")
        _stringBuilder.append("?")
        // The delay test is strict here as well: a delay ending exactly at currentTime still hides
        // the row.
        _stringBuilder.append(")) AND (DelayedUntil IS NULL OR DelayedUntil < ")
        _stringBuilder.append("?")
        // The first half carries its own ORDER BY EstimatedDeliveryDateTime inside its subquery,
        // and the outer query adds none.
        _stringBuilder.append(") ORDER BY EstimatedDeliveryDateTime ASC)")
        // UNION ALL keeps duplicates and does not sort, so the two halves are simply concatenated.
        _stringBuilder.append(" UNION ALL SELECT * FROM (SELECT * FROM KitchenTicket WHERE Status IN (")
        // The second IN list gets as many placeholders as the first.
        appendPlaceholders(_stringBuilder, statuses.size)
        // IS NULL OR >= is the exact complement of the first half's test, so a NULL delivery time
        // belongs here.
        _stringBuilder.append(") AND (EstimatedDeliveryDateTime IS NULL OR EstimatedDeliveryDateTime >= (")
        _stringBuilder.append("?")
        // Same delay test as in the first half.
        _stringBuilder.append(")) AND (DelayedUntil IS NULL OR DelayedUntil < ")
        _stringBuilder.append("?")
        // The second half is ordered by Date inside its subquery, not by delivery time.
        _stringBuilder.append(") ORDER BY Date)")
        // The final SQL has 2n + 4 placeholders. For two statuses that is 8.
        val _sql: String = _stringBuilder.toString()
        // The statuses and both time bounds are bound once for each half of the UNION.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql, onBindStatement = { _stmt ->
            var _argIndex: Int = 1
            for (_item: Int in statuses) {
                // For statuses [0, 1] the binding runs: statuses at 1 and 2, nowPlusXMinutes at 3,
                // currentTime at 4, statuses again at 5 and 6, nowPlusXMinutes at 7 (3 + 2 + 2),
                // currentTime at 8 (4 + 2 + 2).
                _stmt.bindLong(_argIndex, _item.toLong())
                _argIndex++
            }
            _argIndex = 1 + _inputSize
            _stmt.bindLong(_argIndex, nowPlusXMinutes)
            _argIndex = 2 + _inputSize
            _stmt.bindLong(_argIndex, currentTime)
            _argIndex = 3 + _inputSize
            for (_item_1: Int in statuses) {
                // The second loop starts at 3 + n, right after the first half's two time bounds.
                _stmt.bindLong(_argIndex, _item_1.toLong())
                _argIndex++
            }
            _argIndex = 3 + _inputSize + _inputSize
            _stmt.bindLong(_argIndex, nowPlusXMinutes)
            _argIndex = 4 + _inputSize + _inputSize
            _stmt.bindLong(_argIndex, currentTime)
        })
        // Both time bounds are fixed when the source is created. A new source is needed for a new
        // now.
        return object : LimitOffsetPagingSource<KitchenTicketEntity>(_rawQuery, __db, "KitchenTicket") {
            protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<KitchenTicketEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                // Binds all 2n + 4 values for this page's statement.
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
                    val _result: MutableList<KitchenTicketEntity> = mutableListOf()
                    // Each stepped row becomes one entity.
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
                    return@performSuspending _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

  /**
   * Unlike the suspend reads, this is a plain function that calls performBlocking, so it holds the
   * calling thread until the query finishes. It still runs read-only without a transaction. The
   * result has no ORDER BY, so row order is not fixed.
   */
  public override fun getDelayedOrders(currentTime: Long): List<KitchenTicketEntity> {
    // The bound value is compared with the stored DelayedUntil as raw numbers, so currentTime must
    // use the same encoding LocalDateTimeConverter writes. Rows whose delay has ended, exactly at
    // currentTime included, are returned because of <=.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE DelayedUntil IS NOT NULL AND DelayedUntil <= ?"
    // true marks the connection read-only and false means no transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally closes the statement even if a bind or a conversion throws.
      try {
        var _argIndex: Int = 1
        // currentTime is bound once at position 1.
        _stmt.bindLong(_argIndex, currentTime)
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
        // The column IsItemsMovedTicket feeds the field isItemsMovedTicket.
        val _columnIndexOfItemsMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
        val _columnIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
        val _columnIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
        val _columnIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
        val _columnIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
        val _columnIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
        val _columnIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        val _result: MutableList<KitchenTicketEntity> = mutableListOf()
        // Each stepped row is a ticket whose delay has ended by currentTime.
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
          // Register narrows to Short through toInt.
          _item.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
          val __tmpDeliveryType: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            __tmpDeliveryType = null
          } else {
            __tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          // A NULL delivery code stays null without reaching the converter.
          _item.deliveryType = if (__tmpDeliveryType == null) null else
              DeliveryTypeConverter.toDeliveryType(__tmpDeliveryType)
          val __tmpStatus: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            __tmpStatus = null
          } else {
            __tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          // The status converter sees only non-null codes.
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
          // Nonzero means true.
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
          val _tmpDelayedUntil: Long? = if (_stmt.isNull(_columnIndexOfDelayedUntil)) null
              else _stmt.getLong(_columnIndexOfDelayedUntil)
          _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmpDelayedUntil)
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        // The list is the block's value and becomes the method's return value.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every ticket with a non-null DelayedUntil, whether the delay has passed or not, when
   * collection starts and after each KitchenTicket change. This query applies no time bound, so a
   * row stays in the list until its DelayedUntil is cleared.
   */
  public override fun getDelayedOrdersFlow(): Flow<List<KitchenTicketEntity>> {
    // No ORDER BY, so row order between emissions is not fixed.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE DelayedUntil IS NOT NULL"
    // No transaction around each run, and any write to KitchenTicket triggers a new emission.
    return createFlow(__db, false, arrayOf("KitchenTicket")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally closes the statement after every emission.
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
        val _result: MutableList<KitchenTicketEntity> = mutableListOf()
        // Each delayed ticket becomes one entity.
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
          _item.register = _stmt.getLong(_columnIndexOfRegister).toInt().toShort()
          val __tmpDeliveryType: Int?
          if (_stmt.isNull(_columnIndexOfDeliveryType)) {
            __tmpDeliveryType = null
          } else {
            __tmpDeliveryType = _stmt.getLong(_columnIndexOfDeliveryType).toInt()
          }
          // A NULL delivery code stays null.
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
          val _tmpDelayedUntil: Long? = if (_stmt.isNull(_columnIndexOfDelayedUntil)) null
              else _stmt.getLong(_columnIndexOfDelayedUntil)
          // DelayedUntil is never null in these rows, given the WHERE clause, so the converter
          // always receives a number here.
          _item.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmpDelayedUntil)
          _item.priority = _stmt.getLong(_columnIndexOfPriority)
          _result.add(_item)
        }
        // The list is this emission's value.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds a ticket by TransactionNumber and returns null if none matches. It uses the same SQL and
   * mapping as getKitchenTicketByTransactionNumber. Only the first row is read, and which one
   * comes first is not fixed without an ORDER BY.
   */
  public override suspend fun getTicketByTransactionNumber(transactionNumber: Long): KitchenTicketEntity? {
    // The transaction number is bound at placeholder 1.
    val _sql: String = "SELECT * FROM KitchenTicket WHERE TransactionNumber = ?"
    // It runs read-only without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, transactionNumber)
        // The _cursorIndexOf variables hold column positions exactly like the _columnIndexOf
        // variables elsewhere.
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _cursorIndexOfTransactionNumber: Int = getColumnIndexOrThrow(_stmt, "TransactionNumber")
        val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
        val _cursorIndexOfDoneDateTime: Int = getColumnIndexOrThrow(_stmt, "DoneDateTime")
        val _cursorIndexOfTakenDateTime: Int = getColumnIndexOrThrow(_stmt, "TakenDateTime")
        val _cursorIndexOfRegister: Int = getColumnIndexOrThrow(_stmt, "Register")
        val _cursorIndexOfDeliveryType: Int = getColumnIndexOrThrow(_stmt, "DeliveryType")
        val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        // _cursorIndexOfKpOfId holds the index of the KPNumber column and feeds kpNumber below.
        val _cursorIndexOfKpOfId: Int = getColumnIndexOrThrow(_stmt, "KPNumber")
        val _cursorIndexOfClerkName: Int = getColumnIndexOrThrow(_stmt, "ClerkName")
        val _cursorIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "CustomerName")
        val _cursorIndexOfNumberOfGuests: Int = getColumnIndexOrThrow(_stmt, "NumberOfGuests")
        val _cursorIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "ReceiptNumber")
        val _cursorIndexOfPbLevel: Int = getColumnIndexOrThrow(_stmt, "PbLevel")
        val _cursorIndexOfPbNumber: Int = getColumnIndexOrThrow(_stmt, "PbNumber")
        val _cursorIndexOfFastFoodNumber: Int = getColumnIndexOrThrow(_stmt, "FastfoodNumber")
        // _cursorIndexOfOrderNumber holds the index of OnlineOrderNumber and feeds
        // onlineOrderNumber.
        val _cursorIndexOfOrderNumber: Int = getColumnIndexOrThrow(_stmt, "OnlineOrderNumber")
        val _cursorIndexOfEstimatedDeliveryDateTime: Int = getColumnIndexOrThrow(_stmt,
            "EstimatedDeliveryDateTime")
        val _cursorIndexOfChanged: Int = getColumnIndexOrThrow(_stmt, "Changed")
        val _cursorIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _cursorIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt,
            "HoldBatchUniqueCounter")
        val _cursorIndexOfOnlineOrderComment: Int = getColumnIndexOrThrow(_stmt,
            "OnlineOrderComment")
        val _cursorIndexOfMoveNote: Int = getColumnIndexOrThrow(_stmt, "MoveNote")
        // _cursorIndexOfFlagMovedTicket holds the index of IsItemsMovedTicket and feeds
        // isItemsMovedTicket.
        val _cursorIndexOfFlagMovedTicket: Int = getColumnIndexOrThrow(_stmt, "IsItemsMovedTicket")
        val _cursorIndexOfSeldatecUserName: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserName")
        val _cursorIndexOfSeldatecUserPhone: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserPhone")
        val _cursorIndexOfSeldatecUserAddress: Int = getColumnIndexOrThrow(_stmt, "SeldatecUserAddress")
        val _cursorIndexOfPrintedCopies: Int = getColumnIndexOrThrow(_stmt, "PrintedCopies")
        val _cursorIndexOfNumberOfDoneItems: Int = getColumnIndexOrThrow(_stmt, "NumberOfDoneItems")
        val _cursorIndexOfDelayedUntil: Int = getColumnIndexOrThrow(_stmt, "DelayedUntil")
        val _cursorIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "Priority")
        // The result is assigned once in one of the two branches.
        val _result: KitchenTicketEntity?
        if (_stmt.step()) {
          // The entity is built with its default values and then filled column by column.
          val _entity = KitchenTicketEntity()
          _entity.id = _stmt.getLong(_cursorIndexOfId)
          _entity.transactionNumber = _stmt.getLong(_cursorIndexOfTransactionNumber)
          val _tmp_1: Long?
          if (_stmt.isNull(_cursorIndexOfDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfDate)
          }
          _entity.date = LocalDateTimeConverter.toLocalDateTime(_tmp_1)
          val _tmp_2: Long?
          if (_stmt.isNull(_cursorIndexOfDoneDateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_cursorIndexOfDoneDateTime)
          }
          _entity.doneDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_2)
          val _tmp_3: Long?
          if (_stmt.isNull(_cursorIndexOfTakenDateTime)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_cursorIndexOfTakenDateTime)
          }
          _entity.takenDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_3)
          _entity.register = _stmt.getLong(_cursorIndexOfRegister).toInt().toShort()
          val _tmp_4: Int?
          if (_stmt.isNull(_cursorIndexOfDeliveryType)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_cursorIndexOfDeliveryType).toInt()
          }
          if (_tmp_4 == null) {
            _entity.deliveryType = null
          } else {
            _entity.deliveryType = DeliveryTypeConverter.toDeliveryType(_tmp_4)
          }
          val _tmp_5: Int?
          if (_stmt.isNull(_cursorIndexOfStatus)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_cursorIndexOfStatus).toInt()
          }
          if (_tmp_5 == null) {
            _entity.status = null
          } else {
            _entity.status = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_5)
          }
          // KPNumber narrows to Short through toInt.
          _entity.kpNumber = _stmt.getLong(_cursorIndexOfKpOfId).toInt().toShort()
          if (_stmt.isNull(_cursorIndexOfClerkName)) {
            _entity.clerkName = null
          } else {
            _entity.clerkName = _stmt.getText(_cursorIndexOfClerkName)
          }
          if (_stmt.isNull(_cursorIndexOfCustomerName)) {
            _entity.customerName = null
          } else {
            _entity.customerName = _stmt.getText(_cursorIndexOfCustomerName)
          }
          _entity.numberOfGuests = _stmt.getLong(_cursorIndexOfNumberOfGuests).toInt()
          _entity.receiptNumber = _stmt.getLong(_cursorIndexOfReceiptNumber).toInt()
          _entity.pbLevel = _stmt.getLong(_cursorIndexOfPbLevel).toInt()
          if (_stmt.isNull(_cursorIndexOfPbNumber)) {
            _entity.pbNumber = null
          } else {
            _entity.pbNumber = _stmt.getText(_cursorIndexOfPbNumber)
          }
          _entity.fastFoodNumber = _stmt.getLong(_cursorIndexOfFastFoodNumber).toInt()
          // The onlineOrderNumber value comes from the OnlineOrderNumber column through
          // _cursorIndexOfOrderNumber.
          _entity.onlineOrderNumber = _stmt.getLong(_cursorIndexOfOrderNumber).toInt()
          val _tmp_6: Long?
          if (_stmt.isNull(_cursorIndexOfEstimatedDeliveryDateTime)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_cursorIndexOfEstimatedDeliveryDateTime)
          }
          _entity.estimatedDeliveryDateTime = LocalDateTimeConverter.toLocalDateTime(_tmp_6)
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_cursorIndexOfChanged).toInt()
          _entity.changed = _tmp_7 != 0
          _entity.holdBatchId = _stmt.getText(_cursorIndexOfHoldBatchId)
          if (_stmt.isNull(_cursorIndexOfHoldBatchUniqueCounter)) {
            _entity.holdBatchUniqueCounter = null
          } else {
            _entity.holdBatchUniqueCounter = _stmt.getLong(_cursorIndexOfHoldBatchUniqueCounter)
          }
          _entity.onlineOrderComment = _stmt.getText(_cursorIndexOfOnlineOrderComment)
          _entity.moveNote = _stmt.getText(_cursorIndexOfMoveNote)
          val _tmp_8: Int
          // Nonzero means true.
          _tmp_8 = _stmt.getLong(_cursorIndexOfFlagMovedTicket).toInt()
          _entity.isItemsMovedTicket = _tmp_8 != 0
          if (_stmt.isNull(_cursorIndexOfSeldatecUserName)) {
            _entity.seldatecUserName = null
          } else {
            _entity.seldatecUserName = _stmt.getText(_cursorIndexOfSeldatecUserName)
          }
          if (_stmt.isNull(_cursorIndexOfSeldatecUserPhone)) {
            _entity.seldatecUserPhone = null
          } else {
            _entity.seldatecUserPhone = _stmt.getText(_cursorIndexOfSeldatecUserPhone)
          }
          if (_stmt.isNull(_cursorIndexOfSeldatecUserAddress)) {
            _entity.seldatecUserAddress = null
          } else {
            _entity.seldatecUserAddress = _stmt.getText(_cursorIndexOfSeldatecUserAddress)
          }
          _entity.printedCopies = _stmt.getLong(_cursorIndexOfPrintedCopies).toInt()
          _entity.numberOfDoneItems = _stmt.getLong(_cursorIndexOfNumberOfDoneItems).toInt()
          val _tmp_9: Long?
          if (_stmt.isNull(_cursorIndexOfDelayedUntil)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_cursorIndexOfDelayedUntil)
          }
          _entity.delayedUntil = LocalDateTimeConverter.toLocalDateTime(_tmp_9)
          _entity.priority = _stmt.getLong(_cursorIndexOfPriority)
          _result = _entity
        } else {
          _result = null
        }
        // The entity or null is the block's value.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets PrintedCopies for one Id in a write transaction. No row count is returned, so an unknown
   * id silently changes nothing. Setting 0 puts the ticket back into
   * getKitchenTicketWithZeroPrintedCopies.
   */
  public override suspend fun updateKitchenTicketPrintedCopies(id: Long, newPrintedCopies: Int):
      Unit {
    // Only one column changes, so the other fields of the row are left as stored.
    val _sql: String = "UPDATE KitchenTicket SET PrintedCopies = ? WHERE Id = ?"
    // false means not read-only and true asks for a transaction.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The new count takes placeholder 1 and the id takes 2, in the order they appear in the
        // SQL.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, newPrintedCopies.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        // step() executes the UPDATE. An UPDATE yields no result row, so the return value is not
        // needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the Status code of one row by Id in a write transaction. The row then moves between the
   * status-filtered reads, and the count Flows emit again.
   */
  public override suspend fun updateKitchenTicketStatus(id: Long, newStatus: Int): Unit {
    // SET status is written in lowercase, and SQLite resolves it to the Status column because
    // column names are not case-sensitive.
    val _sql: String = "UPDATE KitchenTicket SET status = ? WHERE Id = ?"
    // false means not read-only and true asks for a transaction.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The status takes placeholder 1 and the id takes 2.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, newStatus.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        // Executes the UPDATE. A missing id updates nothing and raises no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the same Status code on every row whose Id is in ids, with one statement inside one
   * transaction.
   */
  public override suspend fun updateKitchenTicketsStatus(ids: List<Long>, newStatus: Int): Unit {
    // The SQL is built per call because the IN list length follows ids.size.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE KitchenTicket SET status = ? WHERE Id IN (")
    // An empty list writes IN (), which SQLite treats as false, so nothing is updated.
    val _inputSize: Int = ids.size
    // A list longer than SQLite's limit on host parameters would make prepare fail.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // newStatus always takes placeholder 1, ahead of the ids.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, newStatus.toLong())
        // The ids start at 2. For ids [7, 9, 12], 7 goes to 2, 9 to 3 and 12 to 4.
        _argIndex = 2
        // Duplicate ids just repeat a value inside the IN list and update the row once.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // One step runs the whole multi-row UPDATE.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets Status on every row that shares the TransactionNumber, not just one, with a single
   * statement in a write transaction.
   */
  public override suspend fun updateLinkedJobStatus(transactionNumber: Long, newStatus: Int): Unit {
    // The lowercase status resolves to the Status column, and the match is on TransactionNumber,
    // not Id.
    val _sql: String = "UPDATE KitchenTicket SET status = ? WHERE TransactionNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The status takes placeholder 1 and the transaction number takes 2.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, newStatus.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, transactionNumber)
        // Executes the update. No matching row means no change.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes DoneDateTime for every row with the TransactionNumber. It takes a raw Long, not a date,
   * so the caller must pass a value in the encoding LocalDateTimeConverter writes. Null clears the
   * column.
   */
  public override suspend fun updateDoneDateTime(transactionNumber: Long, newDoneDateTime: Long?):
      Unit {
    // The order of getPagedDoneItemsInDescendingOrderOfDoneDateTime follows this value.
    val _sql: String = "UPDATE KitchenTicket SET DoneDateTime = ? WHERE TransactionNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null argument binds SQL NULL, which puts the row last in that descending order.
        if (newDoneDateTime == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, newDoneDateTime)
        }
        // The transaction number takes placeholder 2.
        _argIndex = 2
        _stmt.bindLong(_argIndex, transactionNumber)
        // Executes the update for all matching rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites NumberOfDoneItems for one Id in a write transaction, leaving every other column as
   * stored.
   */
  public override suspend fun updateKitchenTicketNumberOfDoneItems(id: Long, numberOfDoneItems:
      Int): Unit {
    // No row count is returned, so an unknown id changes nothing without error.
    val _sql: String = "UPDATE KitchenTicket SET NumberOfDoneItems = ? WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The count takes placeholder 1 and the id takes 2.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, numberOfDoneItems.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        // Executes the update.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row with the given Id in a write transaction. This works on the id alone, unlike
   * delete, which takes an entity.
   */
  public override suspend fun deleteOneJob(id: Long): Unit {
    // An id that matches no row deletes nothing.
    val _sql: String = "DELETE FROM KitchenTicket WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // Executes the delete. Open Flows and paging sources then re-query.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets Priority on every row that shares the TransactionNumber, in a write transaction.
   * resetTicketOrder later replaces this value.
   */
  public override suspend fun updateTicketPriority(transactionNumber: Long, priority: Long): Unit {
    // The match is on TransactionNumber, so linked rows all get the same priority.
    val _sql: String = "UPDATE KitchenTicket SET Priority = ? WHERE TransactionNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The priority takes placeholder 1 and the transaction number takes 2.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, priority)
        _argIndex = 2
        _stmt.bindLong(_argIndex, transactionNumber)
        // Executes the update.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets each matching row's Priority back to its own TransactionNumber. A row with
   * TransactionNumber 1042 ends with Priority 1042.
   */
  public override suspend fun resetTicketOrder(transactionNumber: Long): Unit {
    // The right-hand side is a column reference, not a parameter, so only the WHERE value is
    // bound.
    val _sql: String = "UPDATE KitchenTicket SET Priority = TransactionNumber WHERE TransactionNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder is the transaction number.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, transactionNumber)
        // Executes the update.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Resets Priority to TransactionNumber on every row in one statement inside a write transaction,
   * with no parameters.
   */
  public override suspend fun resetTicketsOrder(): Unit {
    // With no WHERE clause every row is touched, including rows whose Priority already equals
    // their TransactionNumber.
    val _sql: String = "UPDATE KitchenTicket SET Priority = TransactionNumber"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step updates the whole table. An empty table updates nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

    /**
     * Tells Room which converter instances have to be supplied to the database.
     */
    public companion object {
        /**
         * The converters here are called as static members, so no instance has to be supplied, and
         * the list is empty.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

/*
 * Maps rows of the KitchenItem table to KitchenItemEntity objects and back for the KitchenItemsDao
 * interface, on top of a RoomDatabase. Writes go through three statement adapters
 * (insert-or-replace, delete, update), each holding one SQL string and a bind method that writes
 * entity fields into numbered placeholders. Every write runs read-write inside a transaction, and
 * every one-shot read runs read-only outside one, both through performSuspending. Reads prepare a
 * statement, look up all seventeen column indexes by name, step through the rows converting nulls,
 * booleans and the two enum-like columns, and close the statement in a finally block. Besides
 * one-shot reads there is an observable Flow and a PagingSource over the same table.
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
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.TransactionItemDataTypeConverter
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements KitchenItemsDao against the single database passed in; the adapters and every query
 * method share that one database reference, so all of them see the same connection pool and
 * transaction rules. A row is identified by the pair KitchenTicketId and LineNumber, because the
 * delete and update adapters and the single-row lookup all use exactly those two columns in their
 * WHERE clauses.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class KitchenItemsDao_Impl(
  __db: RoomDatabase,
) : KitchenItemsDao {
  /**
   * Database handle that every method passes to performSuspending, createFlow or the paging
   * source; it is set once in init and never reassigned, so all work goes to the same database
   * instance.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Adapter shared by insert and insertAll; it prepares the INSERT statement and binds one entity
   * per row, so both methods produce identical column values.
   */
  private val __insertAdapterOfKitchenItemEntity: EntityInsertAdapter<KitchenItemEntity> = object
      : EntityInsertAdapter<KitchenItemEntity>() {
    // INSERT OR REPLACE means that when a new row conflicts with an existing one on a uniqueness
    // constraint, SQLite deletes the old row and inserts the new one instead of failing. Inserting
    // an entity whose ticket id and line number already exist therefore overwrites every column.
    // The order of the seventeen column names here fixes the placeholder positions that bind must
    // use.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `KitchenItem` (`KitchenTicketId`,`LineNumber`,`DataType`,`DataRandom`,`DataName`,`Quantity`,`DepartmentId`,`DepartmentName`,`DepartmentColor`,`linkedKitchenItemsJson`,`KPs`,`IsYourItem`,`CourseId`,`CourseName`,`Status`,`Printed`,`SelectedVariationNames`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Writes each entity field into the placeholder whose position matches its column in the
    // INSERT list: position 1 is KitchenTicketId, 11 is KPs, 17 is SelectedVariationNames.
    // Nullable fields are bound as SQL NULL rather than skipped, because a placeholder left
    // unbound on a reused statement could keep an earlier value. If a column is added to the SQL,
    // its bind call must take the same position.
    protected override fun bind(statement: SQLiteStatement, entity: KitchenItemEntity) {
      statement.bindLong(1, entity.kitchenTicketId)
      statement.bindLong(2, entity.lineNumber.toLong())
      // The dataType field is turned into an Int by its converter before storage; a null dataType
      // skips the converter and the column gets NULL. The read paths run the reverse converter, so
      // a stored value round-trips only if both converter directions agree.
      val _tmp: Int? = entity.dataType?.let { TransactionItemDataTypeConverter.fromCorrectionType(it) }
      if (_tmp == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmp.toLong())
      }
      val _tmpDataRandom: String? = entity.dataRandom
      if (_tmpDataRandom == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpDataRandom)
      }
      val _tmpDataName: String? = entity.dataName
      if (_tmpDataName == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpDataName)
      }
      // SQLite stores REAL as a 64-bit double, so the Float quantity is widened here. For example
      // 0.1f is stored as 0.10000000149011612, and the reads narrow it back with toFloat, which
      // returns exactly 0.1f again.
      statement.bindDouble(6, entity.quantity.toDouble())
      val _tmpDepartmentId: String? = entity.departmentId
      if (_tmpDepartmentId == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpDepartmentId)
      }
      val _tmpDepartmentName: String? = entity.departmentName
      if (_tmpDepartmentName == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpDepartmentName)
      }
      val _tmpDepartmentColor: String? = entity.departmentColor
      if (_tmpDepartmentColor == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpDepartmentColor)
      }
      val _tmpLinkedKitchenItemsJson: String? = entity.linkedKitchenItemsJson
      if (_tmpLinkedKitchenItemsJson == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpLinkedKitchenItemsJson)
      }
      // KPs is bound without a null check because the entity field is a non-null String; the read
      // paths likewise call getText without isNull for this column.
      statement.bindText(11, entity.kps)
      // SQLite has no boolean type, so isYourItem is stored as 1 for true and 0 for false; the
      // reads treat any non-zero value as true.
      val _tmp_1: Int = if (entity.isYourItem) 1 else 0
      statement.bindLong(12, _tmp_1.toLong())
      val _tmpCourseId: Int? = entity.courseId
      if (_tmpCourseId == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, _tmpCourseId.toLong())
      }
      val _tmpCourseName: String? = entity.courseName
      if (_tmpCourseName == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCourseName)
      }
      // Status goes through KitchenTicketStatusConverter to an Int, the same representation that
      // the raw status arguments of updateKitchenItemStatus and getWithStatusByHoldBatchId write
      // or match, so those Int parameters must use the converter's numbering.
      val _tmp_2: Int? = entity.status?.let { KitchenTicketStatusConverter.fromKitchenTicketStatusType(it) }
      if (_tmp_2 == null) {
        statement.bindNull(15)
      } else {
        statement.bindLong(15, _tmp_2.toLong())
      }
      // Printed is stored as 1 or 0 like isYourItem; updateKitchenItemsPrinted writes this column
      // directly from an Int, so values other than 0 and 1 can also appear there and are read back
      // as true.
      val _tmp_3: Int = if (entity.printed) 1 else 0
      statement.bindLong(16, _tmp_3.toLong())
      val _tmpSelectedVariationNamesJson: String? = entity.selectedVariationNamesJson
      if (_tmpSelectedVariationNamesJson == null) {
        statement.bindNull(17)
      } else {
        statement.bindText(17, _tmpSelectedVariationNamesJson)
      }
    }
  }

  /**
   * Adapter for delete and deleteAllItems. Only the two key fields of the passed entity matter;
   * every other field is ignored, so a stale copy of an entity still deletes the current row.
   */
  private val __deleteAdapterOfKitchenItemEntity: EntityDeleteOrUpdateAdapter<KitchenItemEntity> =
      object : EntityDeleteOrUpdateAdapter<KitchenItemEntity>() {
    protected override fun createQuery(): String =
        "DELETE FROM `KitchenItem` WHERE `KitchenTicketId` = ? AND `LineNumber` = ?"

    // Positions 1 and 2 match the two placeholders in the DELETE WHERE clause. An entity whose key
    // matches no row deletes nothing and raises no error.
    protected override fun bind(statement: SQLiteStatement, entity: KitchenItemEntity) {
      statement.bindLong(1, entity.kitchenTicketId)
      statement.bindLong(2, entity.lineNumber.toLong())
    }
  }

  /**
   * Adapter for update and updateAll; it rewrites every column of the row whose key matches the
   * entity. Unlike the insert adapter, a missing row is not created.
   */
  private val __updateAdapterOfKitchenItemEntity: EntityDeleteOrUpdateAdapter<KitchenItemEntity> =
      object : EntityDeleteOrUpdateAdapter<KitchenItemEntity>() {
    // UPDATE OR ABORT makes a constraint violation abort the statement and raise an error; because
    // the calling methods run in a transaction, that error propagates out of performSuspending and
    // the transaction does not commit.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `KitchenItem` SET `KitchenTicketId` = ?,`LineNumber` = ?,`DataType` = ?,`DataRandom` = ?,`DataName` = ?,`Quantity` = ?,`DepartmentId` = ?,`DepartmentName` = ?,`DepartmentColor` = ?,`linkedKitchenItemsJson` = ?,`KPs` = ?,`IsYourItem` = ?,`CourseId` = ?,`CourseName` = ?,`Status` = ?,`Printed` = ?,`SelectedVariationNames` = ? WHERE `KitchenTicketId` = ? AND `LineNumber` = ?"

    // Positions 1 to 17 are bound exactly as in the insert adapter, field for field, so both
    // statements store the same representation of an entity; a change to one bind method needs the
    // same change in the other.
    protected override fun bind(statement: SQLiteStatement, entity: KitchenItemEntity) {
      statement.bindLong(1, entity.kitchenTicketId)
      statement.bindLong(2, entity.lineNumber.toLong())
      val _tmp: Int? = entity.dataType?.let { TransactionItemDataTypeConverter.fromCorrectionType(it) }
      if (_tmp == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmp.toLong())
      }
      val _tmpDataRandom: String? = entity.dataRandom
      if (_tmpDataRandom == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpDataRandom)
      }
      val _tmpDataName: String? = entity.dataName
      if (_tmpDataName == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpDataName)
      }
      statement.bindDouble(6, entity.quantity.toDouble())
      val _tmpDepartmentId: String? = entity.departmentId
      if (_tmpDepartmentId == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpDepartmentId)
      }
      val _tmpDepartmentName: String? = entity.departmentName
      if (_tmpDepartmentName == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpDepartmentName)
      }
      val _tmpDepartmentColor: String? = entity.departmentColor
      if (_tmpDepartmentColor == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpDepartmentColor)
      }
      val _tmpLinkedKitchenItemsJson: String? = entity.linkedKitchenItemsJson
      if (_tmpLinkedKitchenItemsJson == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpLinkedKitchenItemsJson)
      }
      statement.bindText(11, entity.kps)
      val _tmp_1: Int = if (entity.isYourItem) 1 else 0
      statement.bindLong(12, _tmp_1.toLong())
      val _tmpCourseId: Int? = entity.courseId
      if (_tmpCourseId == null) {
        statement.bindNull(13)
      } else {
        statement.bindLong(13, _tmpCourseId.toLong())
      }
      val _tmpCourseName: String? = entity.courseName
      if (_tmpCourseName == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpCourseName)
      }
      val _tmp_2: Int? = entity.status?.let { KitchenTicketStatusConverter.fromKitchenTicketStatusType(it) }
      if (_tmp_2 == null) {
        statement.bindNull(15)
      } else {
        statement.bindLong(15, _tmp_2.toLong())
      }
      val _tmp_3: Int = if (entity.printed) 1 else 0
      statement.bindLong(16, _tmp_3.toLong())
      val _tmpSelectedVariationNamesJson: String? = entity.selectedVariationNamesJson
      if (_tmpSelectedVariationNamesJson == null) {
        statement.bindNull(17)
      } else {
        statement.bindText(17, _tmpSelectedVariationNamesJson)
      }
      // Positions 18 and 19 fill the WHERE clause with the same ticket id and line number written
      // in positions 1 and 2. The key columns are therefore rewritten to their own values, and an
      // update can never move a row to a different key; changing a key needs a delete followed by
      // an insert.
      statement.bindLong(18, entity.kitchenTicketId)
      statement.bindLong(19, entity.lineNumber.toLong())
    }
  }

  /**
   * Inserts or replaces one row. The flags passed to performSuspending are isReadOnly false and
   * inTransaction true, so the write gets a writable connection and commits only when the adapter
   * returns without throwing.
   */
  public override suspend fun insert(items: KitchenItemEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfKitchenItemEntity.insert(_connection, items)
  }

  /**
   * Inserts all entities inside one transaction: if any row fails, none of the rows are committed.
   * Duplicates within the array follow INSERT OR REPLACE, so for two entries with the same key the
   * later one wins. An empty array runs the transaction and writes nothing.
   */
  public override suspend fun insertAll(items: Array<out KitchenItemEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfKitchenItemEntity.insert(_connection, items)
  }

  /**
   * Deletes the row keyed by the entity's ticket id and line number inside a write transaction.
   */
  public override suspend fun delete(item: KitchenItemEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfKitchenItemEntity.handle(_connection, item)
  }

  /**
   * Runs the delete statement once per entity within one transaction, so the batch is
   * all-or-nothing. Entities whose keys are absent, or repeated in the array, simply delete
   * nothing on that pass.
   */
  public override suspend fun deleteAllItems(items: Array<out KitchenItemEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfKitchenItemEntity.handleMultiple(_connection, items)
  }

  /**
   * Rewrites the stored row for this entity's key with every field of the entity; if no row has
   * that key nothing is changed and no error is raised.
   */
  public override suspend fun update(item: KitchenItemEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfKitchenItemEntity.handle(_connection, item)
  }

  /**
   * Applies the update statement to each entity in turn inside one transaction; an abort on any
   * entity leaves all of them uncommitted.
   */
  public override suspend fun updateAll(items: Array<out KitchenItemEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfKitchenItemEntity.handleMultiple(_connection, items)
  }

  /**
   * Returns every item of one ticket, in whatever order SQLite yields since the query has no ORDER
   * BY, or an empty list when the ticket has none.
   */
  public override suspend fun getByMaster(kitchenTicketId: Long): List<KitchenItemEntity> {
    val _sql: String = "SELECT * FROM KitchenItem WHERE KitchenTicketId = ?"
    // The flags isReadOnly true and inTransaction false let this run on a read connection without
    // opening a transaction; the result is a snapshot and is not refreshed when the table changes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, kitchenTicketId)
        // Column positions are resolved by name once, before the row loop, and reused for every
        // row. getColumnIndexOrThrow throws if a name is absent from the result, so renaming a
        // column in the table without updating these names makes the query fail before any row is
        // read.
        val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "LineNumber")
        val _columnIndexOfDataType: Int = getColumnIndexOrThrow(_stmt, "DataType")
        val _columnIndexOfDataRandom: Int = getColumnIndexOrThrow(_stmt, "DataRandom")
        val _columnIndexOfDataName: Int = getColumnIndexOrThrow(_stmt, "DataName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "Quantity")
        val _columnIndexOfDepartmentId: Int = getColumnIndexOrThrow(_stmt, "DepartmentId")
        val _columnIndexOfDepartmentName: Int = getColumnIndexOrThrow(_stmt, "DepartmentName")
        val _columnIndexOfDepartmentColor: Int = getColumnIndexOrThrow(_stmt, "DepartmentColor")
        val _columnIndexOfLinkedKitchenItemsJson: Int = getColumnIndexOrThrow(_stmt, "linkedKitchenItemsJson")
        val _columnIndexOfKps: Int = getColumnIndexOrThrow(_stmt, "KPs")
        val _columnIndexOfIsYourItem: Int = getColumnIndexOrThrow(_stmt, "IsYourItem")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "CourseId")
        val _columnIndexOfCourseName: Int = getColumnIndexOrThrow(_stmt, "CourseName")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _columnIndexOfPrinted: Int = getColumnIndexOrThrow(_stmt, "Printed")
        val _columnIndexOfSelectedVariationNamesJson: Int = getColumnIndexOrThrow(_stmt, "SelectedVariationNames")
        val _result: MutableList<KitchenItemEntity> = mutableListOf<KitchenItemEntity>()
        // step advances to the next row and returns false after the last one, so an empty result
        // leaves the list empty without entering the loop.
        while (_stmt.step()) {
          val _item: KitchenItemEntity
          val _tmpKitchenTicketId: Long
          _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
          val _tmpLineNumber: Int
          // LineNumber is read as a 64-bit value and narrowed to Int; values written by the bind
          // methods came from an Int, so for example a stored 3 is read back as 3.
          _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          // DataType is read in two stages: a NULL column yields a null dataType without calling
          // the converter, otherwise the stored Int is handed to toTransactionItemDataType. This
          // mirrors the insert path, where a null field was bound as NULL.
          val _tmpDataType: TransactionItemDataType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDataType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDataType).toInt()
          }
          if (_tmp == null) {
            _tmpDataType = null
          } else {
            _tmpDataType = TransactionItemDataTypeConverter.toTransactionItemDataType(_tmp)
          }
          val _tmpDataRandom: String?
          if (_stmt.isNull(_columnIndexOfDataRandom)) {
            _tmpDataRandom = null
          } else {
            _tmpDataRandom = _stmt.getText(_columnIndexOfDataRandom)
          }
          val _tmpDataName: String?
          if (_stmt.isNull(_columnIndexOfDataName)) {
            _tmpDataName = null
          } else {
            _tmpDataName = _stmt.getText(_columnIndexOfDataName)
          }
          val _tmpQuantity: Float
          // Reads the double stored for Quantity and narrows it to Float, undoing the widening
          // done by the bind methods.
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity).toFloat()
          val _tmpDepartmentId: String?
          if (_stmt.isNull(_columnIndexOfDepartmentId)) {
            _tmpDepartmentId = null
          } else {
            _tmpDepartmentId = _stmt.getText(_columnIndexOfDepartmentId)
          }
          val _tmpDepartmentName: String?
          if (_stmt.isNull(_columnIndexOfDepartmentName)) {
            _tmpDepartmentName = null
          } else {
            _tmpDepartmentName = _stmt.getText(_columnIndexOfDepartmentName)
          }
          val _tmpDepartmentColor: String?
          if (_stmt.isNull(_columnIndexOfDepartmentColor)) {
            _tmpDepartmentColor = null
          } else {
            _tmpDepartmentColor = _stmt.getText(_columnIndexOfDepartmentColor)
          }
          val _tmpLinkedKitchenItemsJson: String?
          if (_stmt.isNull(_columnIndexOfLinkedKitchenItemsJson)) {
            _tmpLinkedKitchenItemsJson = null
          } else {
            _tmpLinkedKitchenItemsJson = _stmt.getText(_columnIndexOfLinkedKitchenItemsJson)
          }
          val _tmpKps: String
          // No isNull check precedes this read, matching the non-null kps field that the bind
          // methods always write.
          _tmpKps = _stmt.getText(_columnIndexOfKps)
          val _tmpIsYourItem: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsYourItem).toInt()
          // Any non-zero value counts as true, so a stored 1 and a stored 2 both yield isYourItem
          // true; only 0 gives false.
          _tmpIsYourItem = _tmp_1 != 0
          val _tmpCourseId: Int?
          if (_stmt.isNull(_columnIndexOfCourseId)) {
            _tmpCourseId = null
          } else {
            _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          }
          val _tmpCourseName: String?
          if (_stmt.isNull(_columnIndexOfCourseName)) {
            _tmpCourseName = null
          } else {
            _tmpCourseName = _stmt.getText(_columnIndexOfCourseName)
          }
          val _tmpStatus: KitchenTicketStatus?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          if (_tmp_2 == null) {
            _tmpStatus = null
          } else {
            _tmpStatus = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_2)
          }
          val _tmpPrinted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPrinted).toInt()
          _tmpPrinted = _tmp_3 != 0
          val _tmpSelectedVariationNamesJson: String?
          if (_stmt.isNull(_columnIndexOfSelectedVariationNamesJson)) {
            _tmpSelectedVariationNamesJson = null
          } else {
            _tmpSelectedVariationNamesJson = _stmt.getText(_columnIndexOfSelectedVariationNamesJson)
          }
          // The constructor is called positionally, so the argument order must match
          // KitchenItemEntity's primary constructor; swapping two String columns here would
          // compile and silently mix the fields up.
          _item = KitchenItemEntity(_tmpKitchenTicketId,_tmpLineNumber,_tmpDataType,_tmpDataRandom,_tmpDataName,_tmpQuantity,_tmpDepartmentId,_tmpDepartmentName,_tmpDepartmentColor,_tmpLinkedKitchenItemsJson,_tmpKps,_tmpIsYourItem,_tmpCourseId,_tmpCourseName,_tmpStatus,_tmpPrinted,_tmpSelectedVariationNamesJson)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally so that a thrown converter or a missing column still
        // releases it before the error leaves performSuspending.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the items of every ticket that carries the given hold batch id and hold batch counter;
   * a ticket must match both values, and tickets without items contribute nothing because the join
   * is an inner join.
   */
  public override suspend fun getByHoldBatch(holdBatchId: String, holdBatchUniqueCounter: Long): List<KitchenItemEntity> {
    // Only KitchenItem.* is selected, so the result columns are the seventeen item columns even
    // though KitchenTicket is joined. KitchenTicket also has a Status column, used in later
    // queries; selecting both tables with * would produce two Status columns and
    // getColumnIndexOrThrow would have two candidates for that name.
    val _sql: String = "SELECT KitchenItem.* FROM KitchenItem INNER JOIN KitchenTicket ON KitchenItem.KitchenTicketId = KitchenTicket.Id WHERE KitchenTicket.HoldBatchId = ? AND KitchenTicket.HoldBatchUniqueCounter = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is the hold batch id as text and placeholder 2 is the counter as a long,
        // in the order they appear in the WHERE clause.
        _stmt.bindText(_argIndex, holdBatchId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, holdBatchUniqueCounter)
        val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "LineNumber")
        val _columnIndexOfDataType: Int = getColumnIndexOrThrow(_stmt, "DataType")
        val _columnIndexOfDataRandom: Int = getColumnIndexOrThrow(_stmt, "DataRandom")
        val _columnIndexOfDataName: Int = getColumnIndexOrThrow(_stmt, "DataName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "Quantity")
        val _columnIndexOfDepartmentId: Int = getColumnIndexOrThrow(_stmt, "DepartmentId")
        val _columnIndexOfDepartmentName: Int = getColumnIndexOrThrow(_stmt, "DepartmentName")
        val _columnIndexOfDepartmentColor: Int = getColumnIndexOrThrow(_stmt, "DepartmentColor")
        val _columnIndexOfLinkedKitchenItemsJson: Int = getColumnIndexOrThrow(_stmt, "linkedKitchenItemsJson")
        val _columnIndexOfKps: Int = getColumnIndexOrThrow(_stmt, "KPs")
        val _columnIndexOfIsYourItem: Int = getColumnIndexOrThrow(_stmt, "IsYourItem")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "CourseId")
        val _columnIndexOfCourseName: Int = getColumnIndexOrThrow(_stmt, "CourseName")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _columnIndexOfPrinted: Int = getColumnIndexOrThrow(_stmt, "Printed")
        val _columnIndexOfSelectedVariationNamesJson: Int = getColumnIndexOrThrow(_stmt, "SelectedVariationNames")
        val _result: MutableList<KitchenItemEntity> = mutableListOf<KitchenItemEntity>()
        while (_stmt.step()) {
          val _item: KitchenItemEntity
          val _tmpKitchenTicketId: Long
          _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
          val _tmpLineNumber: Int
          _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          val _tmpDataType: TransactionItemDataType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDataType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDataType).toInt()
          }
          if (_tmp == null) {
            _tmpDataType = null
          } else {
            _tmpDataType = TransactionItemDataTypeConverter.toTransactionItemDataType(_tmp)
          }
          val _tmpDataRandom: String?
          if (_stmt.isNull(_columnIndexOfDataRandom)) {
            _tmpDataRandom = null
          } else {
            _tmpDataRandom = _stmt.getText(_columnIndexOfDataRandom)
          }
          val _tmpDataName: String?
          if (_stmt.isNull(_columnIndexOfDataName)) {
            _tmpDataName = null
          } else {
            _tmpDataName = _stmt.getText(_columnIndexOfDataName)
          }
          val _tmpQuantity: Float
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity).toFloat()
          val _tmpDepartmentId: String?
          if (_stmt.isNull(_columnIndexOfDepartmentId)) {
            _tmpDepartmentId = null
          } else {
            _tmpDepartmentId = _stmt.getText(_columnIndexOfDepartmentId)
          }
          val _tmpDepartmentName: String?
          if (_stmt.isNull(_columnIndexOfDepartmentName)) {
            _tmpDepartmentName = null
          } else {
            _tmpDepartmentName = _stmt.getText(_columnIndexOfDepartmentName)
          }
          val _tmpDepartmentColor: String?
          if (_stmt.isNull(_columnIndexOfDepartmentColor)) {
            _tmpDepartmentColor = null
          } else {
            _tmpDepartmentColor = _stmt.getText(_columnIndexOfDepartmentColor)
          }
          val _tmpLinkedKitchenItemsJson: String?
          if (_stmt.isNull(_columnIndexOfLinkedKitchenItemsJson)) {
            _tmpLinkedKitchenItemsJson = null
          } else {
            _tmpLinkedKitchenItemsJson = _stmt.getText(_columnIndexOfLinkedKitchenItemsJson)
          }
          val _tmpKps: String
          _tmpKps = _stmt.getText(_columnIndexOfKps)
          val _tmpIsYourItem: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsYourItem).toInt()
          _tmpIsYourItem = _tmp_1 != 0
          val _tmpCourseId: Int?
          if (_stmt.isNull(_columnIndexOfCourseId)) {
            _tmpCourseId = null
          } else {
            _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          }
          val _tmpCourseName: String?
          if (_stmt.isNull(_columnIndexOfCourseName)) {
            _tmpCourseName = null
          } else {
            _tmpCourseName = _stmt.getText(_columnIndexOfCourseName)
          }
          val _tmpStatus: KitchenTicketStatus?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          if (_tmp_2 == null) {
            _tmpStatus = null
          } else {
            _tmpStatus = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_2)
          }
          val _tmpPrinted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPrinted).toInt()
          _tmpPrinted = _tmp_3 != 0
          val _tmpSelectedVariationNamesJson: String?
          if (_stmt.isNull(_columnIndexOfSelectedVariationNamesJson)) {
            _tmpSelectedVariationNamesJson = null
          } else {
            _tmpSelectedVariationNamesJson = _stmt.getText(_columnIndexOfSelectedVariationNamesJson)
          }
          _item = KitchenItemEntity(_tmpKitchenTicketId,_tmpLineNumber,_tmpDataType,_tmpDataRandom,_tmpDataName,_tmpQuantity,_tmpDepartmentId,_tmpDepartmentName,_tmpDepartmentColor,_tmpLinkedKitchenItemsJson,_tmpKps,_tmpIsYourItem,_tmpCourseId,_tmpCourseName,_tmpStatus,_tmpPrinted,_tmpSelectedVariationNamesJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns items whose parent ticket has the given hold batch id and a ticket Status of 0, 1 or
   * 2. The filter is on the ticket's Status, not on each item's own Status column, so an item
   * whose own status differs is still returned when its ticket matches.
   */
  public override suspend fun getByHoldBatchId(holdBatchId: String): List<KitchenItemEntity> {
    // The three Status values are written into the SQL as literals, not bound, so changing the set
    // of matching ticket states means editing this string.
    val _sql: String = "SELECT KitchenItem.* FROM KitchenItem INNER JOIN KitchenTicket ON KitchenItem.KitchenTicketId = KitchenTicket.Id WHERE KitchenTicket.HoldBatchId = ? AND (KitchenTicket.Status = 0 OR KitchenTicket.Status = 1 OR KitchenTicket.Status = 2)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, holdBatchId)
        val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "LineNumber")
        val _columnIndexOfDataType: Int = getColumnIndexOrThrow(_stmt, "DataType")
        val _columnIndexOfDataRandom: Int = getColumnIndexOrThrow(_stmt, "DataRandom")
        val _columnIndexOfDataName: Int = getColumnIndexOrThrow(_stmt, "DataName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "Quantity")
        val _columnIndexOfDepartmentId: Int = getColumnIndexOrThrow(_stmt, "DepartmentId")
        val _columnIndexOfDepartmentName: Int = getColumnIndexOrThrow(_stmt, "DepartmentName")
        val _columnIndexOfDepartmentColor: Int = getColumnIndexOrThrow(_stmt, "DepartmentColor")
        val _columnIndexOfLinkedKitchenItemsJson: Int = getColumnIndexOrThrow(_stmt, "linkedKitchenItemsJson")
        val _columnIndexOfKps: Int = getColumnIndexOrThrow(_stmt, "KPs")
        val _columnIndexOfIsYourItem: Int = getColumnIndexOrThrow(_stmt, "IsYourItem")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "CourseId")
        val _columnIndexOfCourseName: Int = getColumnIndexOrThrow(_stmt, "CourseName")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _columnIndexOfPrinted: Int = getColumnIndexOrThrow(_stmt, "Printed")
        val _columnIndexOfSelectedVariationNamesJson: Int = getColumnIndexOrThrow(_stmt, "SelectedVariationNames")
        val _result: MutableList<KitchenItemEntity> = mutableListOf<KitchenItemEntity>()
        while (_stmt.step()) {
          val _item: KitchenItemEntity
          val _tmpKitchenTicketId: Long
          _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
          val _tmpLineNumber: Int
          _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          val _tmpDataType: TransactionItemDataType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDataType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDataType).toInt()
          }
          if (_tmp == null) {
            _tmpDataType = null
          } else {
            _tmpDataType = TransactionItemDataTypeConverter.toTransactionItemDataType(_tmp)
          }
          val _tmpDataRandom: String?
          if (_stmt.isNull(_columnIndexOfDataRandom)) {
            _tmpDataRandom = null
          } else {
            _tmpDataRandom = _stmt.getText(_columnIndexOfDataRandom)
          }
          val _tmpDataName: String?
          if (_stmt.isNull(_columnIndexOfDataName)) {
            _tmpDataName = null
          } else {
            _tmpDataName = _stmt.getText(_columnIndexOfDataName)
          }
          val _tmpQuantity: Float
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity).toFloat()
          val _tmpDepartmentId: String?
          if (_stmt.isNull(_columnIndexOfDepartmentId)) {
            _tmpDepartmentId = null
          } else {
            _tmpDepartmentId = _stmt.getText(_columnIndexOfDepartmentId)
          }
          val _tmpDepartmentName: String?
          if (_stmt.isNull(_columnIndexOfDepartmentName)) {
            _tmpDepartmentName = null
          } else {
            _tmpDepartmentName = _stmt.getText(_columnIndexOfDepartmentName)
          }
          val _tmpDepartmentColor: String?
          if (_stmt.isNull(_columnIndexOfDepartmentColor)) {
            _tmpDepartmentColor = null
          } else {
            _tmpDepartmentColor = _stmt.getText(_columnIndexOfDepartmentColor)
          }
          val _tmpLinkedKitchenItemsJson: String?
          if (_stmt.isNull(_columnIndexOfLinkedKitchenItemsJson)) {
            _tmpLinkedKitchenItemsJson = null
          } else {
            _tmpLinkedKitchenItemsJson = _stmt.getText(_columnIndexOfLinkedKitchenItemsJson)
          }
          val _tmpKps: String
          _tmpKps = _stmt.getText(_columnIndexOfKps)
          val _tmpIsYourItem: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsYourItem).toInt()
          _tmpIsYourItem = _tmp_1 != 0
          val _tmpCourseId: Int?
          if (_stmt.isNull(_columnIndexOfCourseId)) {
            _tmpCourseId = null
          } else {
            _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          }
          val _tmpCourseName: String?
          if (_stmt.isNull(_columnIndexOfCourseName)) {
            _tmpCourseName = null
          } else {
            _tmpCourseName = _stmt.getText(_columnIndexOfCourseName)
          }
          val _tmpStatus: KitchenTicketStatus?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          if (_tmp_2 == null) {
            _tmpStatus = null
          } else {
            _tmpStatus = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_2)
          }
          val _tmpPrinted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPrinted).toInt()
          _tmpPrinted = _tmp_3 != 0
          val _tmpSelectedVariationNamesJson: String?
          if (_stmt.isNull(_columnIndexOfSelectedVariationNamesJson)) {
            _tmpSelectedVariationNamesJson = null
          } else {
            _tmpSelectedVariationNamesJson = _stmt.getText(_columnIndexOfSelectedVariationNamesJson)
          }
          _item = KitchenItemEntity(_tmpKitchenTicketId,_tmpLineNumber,_tmpDataType,_tmpDataRandom,_tmpDataName,_tmpQuantity,_tmpDepartmentId,_tmpDepartmentName,_tmpDepartmentColor,_tmpLinkedKitchenItemsJson,_tmpKps,_tmpIsYourItem,_tmpCourseId,_tmpCourseName,_tmpStatus,_tmpPrinted,_tmpSelectedVariationNamesJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns items whose parent ticket has the given hold batch id and exactly the given ticket
   * Status. The status argument is a raw Int compared against KitchenTicket.Status, so it must use
   * the same numbering as that column.
   */
  public override suspend fun getWithStatusByHoldBatchId(status: Int, holdBatchId: String):
      List<KitchenItemEntity> {
    val _sql: String = "SELECT KitchenItem.* FROM KitchenItem INNER JOIN KitchenTicket ON KitchenItem.KitchenTicketId = KitchenTicket.Id WHERE KitchenTicket.HoldBatchId = ? AND KitchenTicket.Status = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Although status is the first method parameter, it is bound second: the placeholders
        // follow the WHERE clause, where HoldBatchId comes before Status. For a call with status 1
        // and batch "A", position 1 receives "A" and position 2 receives 1.
        _stmt.bindText(_argIndex, holdBatchId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, status.toLong())
        val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "LineNumber")
        val _columnIndexOfDataType: Int = getColumnIndexOrThrow(_stmt, "DataType")
        val _columnIndexOfDataRandom: Int = getColumnIndexOrThrow(_stmt, "DataRandom")
        val _columnIndexOfDataName: Int = getColumnIndexOrThrow(_stmt, "DataName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "Quantity")
        val _columnIndexOfDepartmentId: Int = getColumnIndexOrThrow(_stmt, "DepartmentId")
        val _columnIndexOfDepartmentName: Int = getColumnIndexOrThrow(_stmt, "DepartmentName")
        val _columnIndexOfDepartmentColor: Int = getColumnIndexOrThrow(_stmt, "DepartmentColor")
        val _columnIndexOfLinkedKitchenItemsJson: Int = getColumnIndexOrThrow(_stmt, "linkedKitchenItemsJson")
        val _columnIndexOfKps: Int = getColumnIndexOrThrow(_stmt, "KPs")
        val _columnIndexOfIsYourItem: Int = getColumnIndexOrThrow(_stmt, "IsYourItem")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "CourseId")
        val _columnIndexOfCourseName: Int = getColumnIndexOrThrow(_stmt, "CourseName")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _columnIndexOfPrinted: Int = getColumnIndexOrThrow(_stmt, "Printed")
        val _columnIndexOfSelectedVariationNamesJson: Int = getColumnIndexOrThrow(_stmt, "SelectedVariationNames")
        val _result: MutableList<KitchenItemEntity> = mutableListOf<KitchenItemEntity>()
        while (_stmt.step()) {
          val _item: KitchenItemEntity
          val _tmpKitchenTicketId: Long
          _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
          val _tmpLineNumber: Int
          _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          val _tmpDataType: TransactionItemDataType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDataType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDataType).toInt()
          }
          if (_tmp == null) {
            _tmpDataType = null
          } else {
            _tmpDataType = TransactionItemDataTypeConverter.toTransactionItemDataType(_tmp)
          }
          val _tmpDataRandom: String?
          if (_stmt.isNull(_columnIndexOfDataRandom)) {
            _tmpDataRandom = null
          } else {
            _tmpDataRandom = _stmt.getText(_columnIndexOfDataRandom)
          }
          val _tmpDataName: String?
          if (_stmt.isNull(_columnIndexOfDataName)) {
            _tmpDataName = null
          } else {
            _tmpDataName = _stmt.getText(_columnIndexOfDataName)
          }
          val _tmpQuantity: Float
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity).toFloat()
          val _tmpDepartmentId: String?
          if (_stmt.isNull(_columnIndexOfDepartmentId)) {
            _tmpDepartmentId = null
          } else {
            _tmpDepartmentId = _stmt.getText(_columnIndexOfDepartmentId)
          }
          val _tmpDepartmentName: String?
          if (_stmt.isNull(_columnIndexOfDepartmentName)) {
            _tmpDepartmentName = null
          } else {
            _tmpDepartmentName = _stmt.getText(_columnIndexOfDepartmentName)
          }
          val _tmpDepartmentColor: String?
          if (_stmt.isNull(_columnIndexOfDepartmentColor)) {
            _tmpDepartmentColor = null
          } else {
            _tmpDepartmentColor = _stmt.getText(_columnIndexOfDepartmentColor)
          }
          val _tmpLinkedKitchenItemsJson: String?
          if (_stmt.isNull(_columnIndexOfLinkedKitchenItemsJson)) {
            _tmpLinkedKitchenItemsJson = null
          } else {
            _tmpLinkedKitchenItemsJson = _stmt.getText(_columnIndexOfLinkedKitchenItemsJson)
          }
          val _tmpKps: String
          _tmpKps = _stmt.getText(_columnIndexOfKps)
          val _tmpIsYourItem: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsYourItem).toInt()
          _tmpIsYourItem = _tmp_1 != 0
          val _tmpCourseId: Int?
          if (_stmt.isNull(_columnIndexOfCourseId)) {
            _tmpCourseId = null
          } else {
            _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          }
          val _tmpCourseName: String?
          if (_stmt.isNull(_columnIndexOfCourseName)) {
            _tmpCourseName = null
          } else {
            _tmpCourseName = _stmt.getText(_columnIndexOfCourseName)
          }
          val _tmpStatus: KitchenTicketStatus?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          if (_tmp_2 == null) {
            _tmpStatus = null
          } else {
            _tmpStatus = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_2)
          }
          val _tmpPrinted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPrinted).toInt()
          _tmpPrinted = _tmp_3 != 0
          val _tmpSelectedVariationNamesJson: String?
          if (_stmt.isNull(_columnIndexOfSelectedVariationNamesJson)) {
            _tmpSelectedVariationNamesJson = null
          } else {
            _tmpSelectedVariationNamesJson = _stmt.getText(_columnIndexOfSelectedVariationNamesJson)
          }
          _item = KitchenItemEntity(_tmpKitchenTicketId,_tmpLineNumber,_tmpDataType,_tmpDataRandom,_tmpDataName,_tmpQuantity,_tmpDepartmentId,_tmpDepartmentName,_tmpDepartmentColor,_tmpLinkedKitchenItemsJson,_tmpKps,_tmpIsYourItem,_tmpCourseId,_tmpCourseName,_tmpStatus,_tmpPrinted,_tmpSelectedVariationNamesJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every row of the table into memory in one pass; the list is as large as the table and
   * has no guaranteed order.
   */
  public override suspend fun getAll(): List<KitchenItemEntity> {
    val _sql: String = "SELECT * FROM KitchenItem"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "LineNumber")
        val _columnIndexOfDataType: Int = getColumnIndexOrThrow(_stmt, "DataType")
        val _columnIndexOfDataRandom: Int = getColumnIndexOrThrow(_stmt, "DataRandom")
        val _columnIndexOfDataName: Int = getColumnIndexOrThrow(_stmt, "DataName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "Quantity")
        val _columnIndexOfDepartmentId: Int = getColumnIndexOrThrow(_stmt, "DepartmentId")
        val _columnIndexOfDepartmentName: Int = getColumnIndexOrThrow(_stmt, "DepartmentName")
        val _columnIndexOfDepartmentColor: Int = getColumnIndexOrThrow(_stmt, "DepartmentColor")
        val _columnIndexOfLinkedKitchenItemsJson: Int = getColumnIndexOrThrow(_stmt, "linkedKitchenItemsJson")
        val _columnIndexOfKps: Int = getColumnIndexOrThrow(_stmt, "KPs")
        val _columnIndexOfIsYourItem: Int = getColumnIndexOrThrow(_stmt, "IsYourItem")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "CourseId")
        val _columnIndexOfCourseName: Int = getColumnIndexOrThrow(_stmt, "CourseName")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _columnIndexOfPrinted: Int = getColumnIndexOrThrow(_stmt, "Printed")
        val _columnIndexOfSelectedVariationNamesJson: Int = getColumnIndexOrThrow(_stmt, "SelectedVariationNames")
        val _result: MutableList<KitchenItemEntity> = mutableListOf<KitchenItemEntity>()
        while (_stmt.step()) {
          val _item: KitchenItemEntity
          val _tmpKitchenTicketId: Long
          _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
          val _tmpLineNumber: Int
          _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          val _tmpDataType: TransactionItemDataType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDataType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDataType).toInt()
          }
          if (_tmp == null) {
            _tmpDataType = null
          } else {
            _tmpDataType = TransactionItemDataTypeConverter.toTransactionItemDataType(_tmp)
          }
          val _tmpDataRandom: String?
          if (_stmt.isNull(_columnIndexOfDataRandom)) {
            _tmpDataRandom = null
          } else {
            _tmpDataRandom = _stmt.getText(_columnIndexOfDataRandom)
          }
          val _tmpDataName: String?
          if (_stmt.isNull(_columnIndexOfDataName)) {
            _tmpDataName = null
          } else {
            _tmpDataName = _stmt.getText(_columnIndexOfDataName)
          }
          val _tmpQuantity: Float
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity).toFloat()
          val _tmpDepartmentId: String?
          if (_stmt.isNull(_columnIndexOfDepartmentId)) {
            _tmpDepartmentId = null
          } else {
            _tmpDepartmentId = _stmt.getText(_columnIndexOfDepartmentId)
          }
          val _tmpDepartmentName: String?
          if (_stmt.isNull(_columnIndexOfDepartmentName)) {
            _tmpDepartmentName = null
          } else {
            _tmpDepartmentName = _stmt.getText(_columnIndexOfDepartmentName)
          }
          val _tmpDepartmentColor: String?
          if (_stmt.isNull(_columnIndexOfDepartmentColor)) {
            _tmpDepartmentColor = null
          } else {
            _tmpDepartmentColor = _stmt.getText(_columnIndexOfDepartmentColor)
          }
          val _tmpLinkedKitchenItemsJson: String?
          if (_stmt.isNull(_columnIndexOfLinkedKitchenItemsJson)) {
            _tmpLinkedKitchenItemsJson = null
          } else {
            _tmpLinkedKitchenItemsJson = _stmt.getText(_columnIndexOfLinkedKitchenItemsJson)
          }
          val _tmpKps: String
          _tmpKps = _stmt.getText(_columnIndexOfKps)
          val _tmpIsYourItem: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsYourItem).toInt()
          _tmpIsYourItem = _tmp_1 != 0
          val _tmpCourseId: Int?
          if (_stmt.isNull(_columnIndexOfCourseId)) {
            _tmpCourseId = null
          } else {
            _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          }
          val _tmpCourseName: String?
          if (_stmt.isNull(_columnIndexOfCourseName)) {
            _tmpCourseName = null
          } else {
            _tmpCourseName = _stmt.getText(_columnIndexOfCourseName)
          }
          val _tmpStatus: KitchenTicketStatus?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          if (_tmp_2 == null) {
            _tmpStatus = null
          } else {
            _tmpStatus = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_2)
          }
          val _tmpPrinted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPrinted).toInt()
          _tmpPrinted = _tmp_3 != 0
          val _tmpSelectedVariationNamesJson: String?
          if (_stmt.isNull(_columnIndexOfSelectedVariationNamesJson)) {
            _tmpSelectedVariationNamesJson = null
          } else {
            _tmpSelectedVariationNamesJson = _stmt.getText(_columnIndexOfSelectedVariationNamesJson)
          }
          _item = KitchenItemEntity(_tmpKitchenTicketId,_tmpLineNumber,_tmpDataType,_tmpDataRandom,_tmpDataName,_tmpQuantity,_tmpDepartmentId,_tmpDepartmentName,_tmpDepartmentColor,_tmpLinkedKitchenItemsJson,_tmpKps,_tmpIsYourItem,_tmpCourseId,_tmpCourseName,_tmpStatus,_tmpPrinted,_tmpSelectedVariationNamesJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow that runs the full-table query when collected and runs it again whenever the
   * KitchenItem table is reported changed, emitting a fresh list each time.
   */
  public override fun getAllObserve(): Flow<List<KitchenItemEntity>> {
    val _sql: String = "SELECT * FROM KitchenItem"
    // The table array names only KitchenItem, so only writes to that table trigger a new emission;
    // the query does not read any other table. The inTransaction flag is false, so each re-query
    // reads without opening a transaction.
    return createFlow(__db, false, arrayOf("KitchenItem")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "LineNumber")
        val _columnIndexOfDataType: Int = getColumnIndexOrThrow(_stmt, "DataType")
        val _columnIndexOfDataRandom: Int = getColumnIndexOrThrow(_stmt, "DataRandom")
        val _columnIndexOfDataName: Int = getColumnIndexOrThrow(_stmt, "DataName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "Quantity")
        val _columnIndexOfDepartmentId: Int = getColumnIndexOrThrow(_stmt, "DepartmentId")
        val _columnIndexOfDepartmentName: Int = getColumnIndexOrThrow(_stmt, "DepartmentName")
        val _columnIndexOfDepartmentColor: Int = getColumnIndexOrThrow(_stmt, "DepartmentColor")
        val _columnIndexOfLinkedKitchenItemsJson: Int = getColumnIndexOrThrow(_stmt, "linkedKitchenItemsJson")
        val _columnIndexOfKps: Int = getColumnIndexOrThrow(_stmt, "KPs")
        val _columnIndexOfIsYourItem: Int = getColumnIndexOrThrow(_stmt, "IsYourItem")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "CourseId")
        val _columnIndexOfCourseName: Int = getColumnIndexOrThrow(_stmt, "CourseName")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _columnIndexOfPrinted: Int = getColumnIndexOrThrow(_stmt, "Printed")
        val _columnIndexOfSelectedVariationNamesJson: Int = getColumnIndexOrThrow(_stmt, "SelectedVariationNames")
        val _result: MutableList<KitchenItemEntity> = mutableListOf<KitchenItemEntity>()
        while (_stmt.step()) {
          val _item: KitchenItemEntity
          val _tmpKitchenTicketId: Long
          _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
          val _tmpLineNumber: Int
          _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          val _tmpDataType: TransactionItemDataType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDataType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDataType).toInt()
          }
          if (_tmp == null) {
            _tmpDataType = null
          } else {
            _tmpDataType = TransactionItemDataTypeConverter.toTransactionItemDataType(_tmp)
          }
          val _tmpDataRandom: String?
          if (_stmt.isNull(_columnIndexOfDataRandom)) {
            _tmpDataRandom = null
          } else {
            _tmpDataRandom = _stmt.getText(_columnIndexOfDataRandom)
          }
          val _tmpDataName: String?
          if (_stmt.isNull(_columnIndexOfDataName)) {
            _tmpDataName = null
          } else {
            _tmpDataName = _stmt.getText(_columnIndexOfDataName)
          }
          val _tmpQuantity: Float
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity).toFloat()
          val _tmpDepartmentId: String?
          if (_stmt.isNull(_columnIndexOfDepartmentId)) {
            _tmpDepartmentId = null
          } else {
            _tmpDepartmentId = _stmt.getText(_columnIndexOfDepartmentId)
          }
          val _tmpDepartmentName: String?
          if (_stmt.isNull(_columnIndexOfDepartmentName)) {
            _tmpDepartmentName = null
          } else {
            _tmpDepartmentName = _stmt.getText(_columnIndexOfDepartmentName)
          }
          val _tmpDepartmentColor: String?
          if (_stmt.isNull(_columnIndexOfDepartmentColor)) {
            _tmpDepartmentColor = null
          } else {
            _tmpDepartmentColor = _stmt.getText(_columnIndexOfDepartmentColor)
          }
          val _tmpLinkedKitchenItemsJson: String?
          if (_stmt.isNull(_columnIndexOfLinkedKitchenItemsJson)) {
            _tmpLinkedKitchenItemsJson = null
          } else {
            _tmpLinkedKitchenItemsJson = _stmt.getText(_columnIndexOfLinkedKitchenItemsJson)
          }
          val _tmpKps: String
          _tmpKps = _stmt.getText(_columnIndexOfKps)
          val _tmpIsYourItem: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsYourItem).toInt()
          _tmpIsYourItem = _tmp_1 != 0
          val _tmpCourseId: Int?
          if (_stmt.isNull(_columnIndexOfCourseId)) {
            _tmpCourseId = null
          } else {
            _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          }
          val _tmpCourseName: String?
          if (_stmt.isNull(_columnIndexOfCourseName)) {
            _tmpCourseName = null
          } else {
            _tmpCourseName = _stmt.getText(_columnIndexOfCourseName)
          }
          val _tmpStatus: KitchenTicketStatus?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          if (_tmp_2 == null) {
            _tmpStatus = null
          } else {
            _tmpStatus = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_2)
          }
          val _tmpPrinted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPrinted).toInt()
          _tmpPrinted = _tmp_3 != 0
          val _tmpSelectedVariationNamesJson: String?
          if (_stmt.isNull(_columnIndexOfSelectedVariationNamesJson)) {
            _tmpSelectedVariationNamesJson = null
          } else {
            _tmpSelectedVariationNamesJson = _stmt.getText(_columnIndexOfSelectedVariationNamesJson)
          }
          _item = KitchenItemEntity(_tmpKitchenTicketId,_tmpLineNumber,_tmpDataType,_tmpDataRandom,_tmpDataName,_tmpQuantity,_tmpDepartmentId,_tmpDepartmentName,_tmpDepartmentColor,_tmpLinkedKitchenItemsJson,_tmpKps,_tmpIsYourItem,_tmpCourseId,_tmpCourseName,_tmpStatus,_tmpPrinted,_tmpSelectedVariationNamesJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a PagingSource over the whole table; LimitOffsetPagingSource loads it in windows of
   * rows and becomes invalid when KitchenItem changes, so a pager then creates a new source
   * through this method.
   */
  public override fun getPagedItems(): PagingSource<Int, KitchenItemEntity> {
    val _sql: String = "SELECT * FROM KitchenItem"
    // The base query has no arguments; the paging source derives from it the windowed query it
    // later passes to convertRows.
    val _rawStmt: RoomRawQuery = RoomRawQuery(_sql)
    return object : LimitOffsetPagingSource<KitchenItemEntity>(_rawStmt, __db,
        "KitchenItem") {
      // Turns one page of rows into entities. The query received here is the windowed one built by
      // the paging source, not the plain SELECT above, so the page size and position come from
      // that query. The loop body decodes each row exactly as the one-shot reads do.
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          List<KitchenItemEntity> = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
        // Applies the arguments carried by the windowed query to the freshly prepared statement,
        // so that the page bounds are set before the first step.
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
          val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "LineNumber")
          val _columnIndexOfDataType: Int = getColumnIndexOrThrow(_stmt, "DataType")
          val _columnIndexOfDataRandom: Int = getColumnIndexOrThrow(_stmt, "DataRandom")
          val _columnIndexOfDataName: Int = getColumnIndexOrThrow(_stmt, "DataName")
          val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "Quantity")
          val _columnIndexOfDepartmentId: Int = getColumnIndexOrThrow(_stmt, "DepartmentId")
          val _columnIndexOfDepartmentName: Int = getColumnIndexOrThrow(_stmt, "DepartmentName")
          val _columnIndexOfDepartmentColor: Int = getColumnIndexOrThrow(_stmt, "DepartmentColor")
          val _columnIndexOfLinkedKitchenItemsJson: Int = getColumnIndexOrThrow(_stmt, "linkedKitchenItemsJson")
          val _columnIndexOfKps: Int = getColumnIndexOrThrow(_stmt, "KPs")
          val _columnIndexOfIsYourItem: Int = getColumnIndexOrThrow(_stmt, "IsYourItem")
          val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "CourseId")
          val _columnIndexOfCourseName: Int = getColumnIndexOrThrow(_stmt, "CourseName")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
          val _columnIndexOfPrinted: Int = getColumnIndexOrThrow(_stmt, "Printed")
          val _columnIndexOfSelectedVariationNamesJson: Int = getColumnIndexOrThrow(_stmt, "SelectedVariationNames")
          val _result: MutableList<KitchenItemEntity> = mutableListOf<KitchenItemEntity>()
          while (_stmt.step()) {
            val _item: KitchenItemEntity
            val _tmpKitchenTicketId: Long
            _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
            val _tmpLineNumber: Int
            _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
            val _tmpDataType: TransactionItemDataType?
            val _tmp: Int?
            if (_stmt.isNull(_columnIndexOfDataType)) {
              _tmp = null
            } else {
              _tmp = _stmt.getLong(_columnIndexOfDataType).toInt()
            }
            if (_tmp == null) {
              _tmpDataType = null
            } else {
              _tmpDataType = TransactionItemDataTypeConverter.toTransactionItemDataType(_tmp)
            }
            val _tmpDataRandom: String?
            if (_stmt.isNull(_columnIndexOfDataRandom)) {
              _tmpDataRandom = null
            } else {
              _tmpDataRandom = _stmt.getText(_columnIndexOfDataRandom)
            }
            val _tmpDataName: String?
            if (_stmt.isNull(_columnIndexOfDataName)) {
              _tmpDataName = null
            } else {
              _tmpDataName = _stmt.getText(_columnIndexOfDataName)
            }
            val _tmpQuantity: Float
            _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity).toFloat()
            val _tmpDepartmentId: String?
            if (_stmt.isNull(_columnIndexOfDepartmentId)) {
              _tmpDepartmentId = null
            } else {
              _tmpDepartmentId = _stmt.getText(_columnIndexOfDepartmentId)
            }
            val _tmpDepartmentName: String?
            if (_stmt.isNull(_columnIndexOfDepartmentName)) {
              _tmpDepartmentName = null
            } else {
              _tmpDepartmentName = _stmt.getText(_columnIndexOfDepartmentName)
            }
            val _tmpDepartmentColor: String?
            if (_stmt.isNull(_columnIndexOfDepartmentColor)) {
              _tmpDepartmentColor = null
            } else {
              _tmpDepartmentColor = _stmt.getText(_columnIndexOfDepartmentColor)
            }
            val _tmpLinkedKitchenItemsJson: String?
            if (_stmt.isNull(_columnIndexOfLinkedKitchenItemsJson)) {
              _tmpLinkedKitchenItemsJson = null
            } else {
              _tmpLinkedKitchenItemsJson = _stmt.getText(_columnIndexOfLinkedKitchenItemsJson)
            }
            val _tmpKps: String
            _tmpKps = _stmt.getText(_columnIndexOfKps)
            val _tmpIsYourItem: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfIsYourItem).toInt()
            _tmpIsYourItem = _tmp_1 != 0
            val _tmpCourseId: Int?
            if (_stmt.isNull(_columnIndexOfCourseId)) {
              _tmpCourseId = null
            } else {
              _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
            }
            val _tmpCourseName: String?
            if (_stmt.isNull(_columnIndexOfCourseName)) {
              _tmpCourseName = null
            } else {
              _tmpCourseName = _stmt.getText(_columnIndexOfCourseName)
            }
            val _tmpStatus: KitchenTicketStatus?
            val _tmp_2: Int?
            if (_stmt.isNull(_columnIndexOfStatus)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
            }
            if (_tmp_2 == null) {
              _tmpStatus = null
            } else {
              _tmpStatus = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_2)
            }
            val _tmpPrinted: Boolean
            val _tmp_3: Int
            _tmp_3 = _stmt.getLong(_columnIndexOfPrinted).toInt()
            _tmpPrinted = _tmp_3 != 0
            val _tmpSelectedVariationNamesJson: String?
            if (_stmt.isNull(_columnIndexOfSelectedVariationNamesJson)) {
              _tmpSelectedVariationNamesJson = null
            } else {
              _tmpSelectedVariationNamesJson = _stmt.getText(_columnIndexOfSelectedVariationNamesJson)
            }
            _item = KitchenItemEntity(_tmpKitchenTicketId,_tmpLineNumber,_tmpDataType,_tmpDataRandom,_tmpDataName,_tmpQuantity,_tmpDepartmentId,_tmpDepartmentName,_tmpDepartmentColor,_tmpLinkedKitchenItemsJson,_tmpKps,_tmpIsYourItem,_tmpCourseId,_tmpCourseName,_tmpStatus,_tmpPrinted,_tmpSelectedVariationNamesJson)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Looks up one item by its full key and returns null when no row has that ticket id and line
   * number.
   */
  public override suspend fun getKitchenItemEntityByIdAndLineNumber(kitchenTicketId: Long,
      lineNumber: Int): KitchenItemEntity? {
    val _sql: String = "SELECT * FROM KitchenItem WHERE KitchenTicketId = ? AND LineNumber = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, kitchenTicketId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, lineNumber.toLong())
        val _columnIndexOfKitchenTicketId: Int = getColumnIndexOrThrow(_stmt, "KitchenTicketId")
        val _columnIndexOfLineNumber: Int = getColumnIndexOrThrow(_stmt, "LineNumber")
        val _columnIndexOfDataType: Int = getColumnIndexOrThrow(_stmt, "DataType")
        val _columnIndexOfDataRandom: Int = getColumnIndexOrThrow(_stmt, "DataRandom")
        val _columnIndexOfDataName: Int = getColumnIndexOrThrow(_stmt, "DataName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "Quantity")
        val _columnIndexOfDepartmentId: Int = getColumnIndexOrThrow(_stmt, "DepartmentId")
        val _columnIndexOfDepartmentName: Int = getColumnIndexOrThrow(_stmt, "DepartmentName")
        val _columnIndexOfDepartmentColor: Int = getColumnIndexOrThrow(_stmt, "DepartmentColor")
        val _columnIndexOfLinkedKitchenItemsJson: Int = getColumnIndexOrThrow(_stmt, "linkedKitchenItemsJson")
        val _columnIndexOfKps: Int = getColumnIndexOrThrow(_stmt, "KPs")
        val _columnIndexOfIsYourItem: Int = getColumnIndexOrThrow(_stmt, "IsYourItem")
        val _columnIndexOfCourseId: Int = getColumnIndexOrThrow(_stmt, "CourseId")
        val _columnIndexOfCourseName: Int = getColumnIndexOrThrow(_stmt, "CourseName")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "Status")
        val _columnIndexOfPrinted: Int = getColumnIndexOrThrow(_stmt, "Printed")
        val _columnIndexOfSelectedVariationNamesJson: Int = getColumnIndexOrThrow(_stmt, "SelectedVariationNames")
        val _result: KitchenItemEntity?
        if (_stmt.step()) {
          val _tmpKitchenTicketId: Long
          _tmpKitchenTicketId = _stmt.getLong(_columnIndexOfKitchenTicketId)
          val _tmpLineNumber: Int
          _tmpLineNumber = _stmt.getLong(_columnIndexOfLineNumber).toInt()
          val _tmpDataType: TransactionItemDataType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDataType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDataType).toInt()
          }
          if (_tmp == null) {
            _tmpDataType = null
          } else {
            _tmpDataType = TransactionItemDataTypeConverter.toTransactionItemDataType(_tmp)
          }
          val _tmpDataRandom: String?
          if (_stmt.isNull(_columnIndexOfDataRandom)) {
            _tmpDataRandom = null
          } else {
            _tmpDataRandom = _stmt.getText(_columnIndexOfDataRandom)
          }
          val _tmpDataName: String?
          if (_stmt.isNull(_columnIndexOfDataName)) {
            _tmpDataName = null
          } else {
            _tmpDataName = _stmt.getText(_columnIndexOfDataName)
          }
          val _tmpQuantity: Float
          _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity).toFloat()
          val _tmpDepartmentId: String?
          if (_stmt.isNull(_columnIndexOfDepartmentId)) {
            _tmpDepartmentId = null
          } else {
            _tmpDepartmentId = _stmt.getText(_columnIndexOfDepartmentId)
          }
          val _tmpDepartmentName: String?
          if (_stmt.isNull(_columnIndexOfDepartmentName)) {
            _tmpDepartmentName = null
          } else {
            _tmpDepartmentName = _stmt.getText(_columnIndexOfDepartmentName)
          }
          val _tmpDepartmentColor: String?
          if (_stmt.isNull(_columnIndexOfDepartmentColor)) {
            _tmpDepartmentColor = null
          } else {
            _tmpDepartmentColor = _stmt.getText(_columnIndexOfDepartmentColor)
          }
          val _tmpLinkedKitchenItemsJson: String?
          if (_stmt.isNull(_columnIndexOfLinkedKitchenItemsJson)) {
            _tmpLinkedKitchenItemsJson = null
          } else {
            _tmpLinkedKitchenItemsJson = _stmt.getText(_columnIndexOfLinkedKitchenItemsJson)
          }
          val _tmpKps: String
          _tmpKps = _stmt.getText(_columnIndexOfKps)
          val _tmpIsYourItem: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsYourItem).toInt()
          _tmpIsYourItem = _tmp_1 != 0
          val _tmpCourseId: Int?
          if (_stmt.isNull(_columnIndexOfCourseId)) {
            _tmpCourseId = null
          } else {
            _tmpCourseId = _stmt.getLong(_columnIndexOfCourseId).toInt()
          }
          val _tmpCourseName: String?
          if (_stmt.isNull(_columnIndexOfCourseName)) {
            _tmpCourseName = null
          } else {
            _tmpCourseName = _stmt.getText(_columnIndexOfCourseName)
          }
          val _tmpStatus: KitchenTicketStatus?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfStatus).toInt()
          }
          if (_tmp_2 == null) {
            _tmpStatus = null
          } else {
            _tmpStatus = KitchenTicketStatusConverter.toKitchenTicketStatusType(_tmp_2)
          }
          val _tmpPrinted: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfPrinted).toInt()
          _tmpPrinted = _tmp_3 != 0
          val _tmpSelectedVariationNamesJson: String?
          if (_stmt.isNull(_columnIndexOfSelectedVariationNamesJson)) {
            _tmpSelectedVariationNamesJson = null
          } else {
            _tmpSelectedVariationNamesJson = _stmt.getText(_columnIndexOfSelectedVariationNamesJson)
          }
          _result = KitchenItemEntity(_tmpKitchenTicketId,_tmpLineNumber,_tmpDataType,_tmpDataRandom,_tmpDataName,_tmpQuantity,_tmpDepartmentId,_tmpDepartmentName,_tmpDepartmentColor,_tmpLinkedKitchenItemsJson,_tmpKps,_tmpIsYourItem,_tmpCourseId,_tmpCourseName,_tmpStatus,_tmpPrinted,_tmpSelectedVariationNamesJson)
        } else {
          // No row matched, so the caller receives null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the Status column of one item to a raw Int without loading the entity first, inside a
   * write transaction. The Int bypasses KitchenTicketStatusConverter, so it must already use the
   * numbering that converter produces or the reads will map it to an unexpected status.
   */
  public override suspend fun updateKitchenItemStatus(
    kitchenTicketId: Long,
    lineNumber: Int,
    newStatus: Int,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE KitchenItem SET Status = ? WHERE KitchenTicketId = ? AND LineNumber = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, newStatus.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, kitchenTicketId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, lineNumber.toLong())
      // A single step executes the UPDATE; its result is not checked, so a key that matches no row
      // changes nothing and the method still returns normally.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets one Status value on several items of the same ticket in a single statement. The SQL is
   * assembled per call because the number of placeholders in the IN list equals the number of line
   * numbers passed.
   */
  public override suspend fun updateKitchenItemsStatus(
    kitchenTicketId: Long,
    lineNumbers: List<Int>,
    newStatus: Int,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE KitchenItem SET Status = ? WHERE KitchenTicketId = ? AND LineNumber IN (")
    val _inputSize: Int = lineNumbers.size
    // Appends one comma-separated ? per line number: for three line numbers the clause becomes IN
    // (?,?,?). With an empty list the clause is IN (), which SQLite accepts and which matches no
    // row.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Arguments are bound in SQL order: 1 is the new status, 2 the ticket id, and the line
      // numbers start at 3. For line numbers [4, 7] the bindings are 1 = status, 2 = ticket id, 3
      // = 4 and 4 = 7. Duplicate line numbers are harmless because IN only tests membership.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, newStatus.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, kitchenTicketId)
      _argIndex = 3
      for (_item: Int in lineNumbers) {
        _stmt.bindLong(_argIndex, _item.toLong())
        _argIndex++
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets the Printed column on several items of one ticket in a single statement, using the same
   * IN-list construction and argument order as updateKitchenItemsStatus.
   */
  public override suspend fun updateKitchenItemsPrinted(
    kitchenTicketId: Long,
    lineNumbers: List<Int>,
    printed: Int,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE KitchenItem SET Printed = ? WHERE KitchenTicketId = ? AND LineNumber IN (")
    val _inputSize: Int = lineNumbers.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The printed flag arrives as an Int and is stored unchanged; the reads map 0 to false and
      // every other value to true, matching the 1 and 0 that the entity bind methods write.
      _stmt.bindLong(_argIndex, printed.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, kitchenTicketId)
      _argIndex = 3
      for (_item: Int in lineNumbers) {
        _stmt.bindLong(_argIndex, _item.toLong())
        _argIndex++
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Companion holding the list of converter classes that must be supplied to this DAO.
   */
  public companion object {
    /**
     * Returns no classes: every conversion in this class is called directly on the converter by
     * name, so nothing has to be provided when the DAO is created.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/*
 * Implements PrintJobDao on a RoomDatabase, moving PrintJobEntity rows to and from the PrintJob
 * table. Whole-entity insert, delete and update go through three adapters built once in the
 * constructor. Every query and partial update instead prepares its own SQL, binds arguments by
 * position, steps it and closes it in a finally block. Reads run through performSuspending as
 * read-only without a transaction, writes as writable inside a transaction, and loadAll returns a
 * Flow that re-runs its query when PrintJob changes. Each read decodes a row the same way: Date
 * through LocalDateTimeConverter, the three status columns through PrintJobStatusConverter, and
 * counts narrowed from Long to Int.
 */
package com.zalvador.inzziikds.`data`.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.zalvador.inzziikds.`data`.local.models.LocalDateTimeConverter
import com.zalvador.inzziikds.`data`.local.models.PrintJobEntity
import com.zalvador.inzziikds.`data`.local.models.PrintJobStatusConverter
import com.zalvador.inzziikds.domain.`data`.local.models.PrintJobStatus

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime

/**
 * Holds one RoomDatabase and three statement adapters and keeps no other state. Every method goes
 * to the database on each call, and its result reflects the table at that moment.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class PrintJobDao_Impl(
  __db: RoomDatabase,
) : PrintJobDao {
  /**
   * The database every method runs against. Each statement is prepared on a connection that
   * performSuspending or createFlow obtains from it, and is never kept past the call.
   */
  private val __db: RoomDatabase

  /**
   * Writes a full row. It is created once in init and reused by every insert call, so the SQL
   * string is built only once.
   */
  private val __insertAdapterOfPrintJobEntity: EntityInsertAdapter<PrintJobEntity>

  /**
   * Deletes by primary key alone. An entity that carries only the right id is enough to remove the
   * row; its other fields are ignored.
   */
  private val __deleteAdapterOfPrintJobEntity: EntityDeleteOrUpdateAdapter<PrintJobEntity>

  /**
   * Rewrites all twelve columns of the row whose Id matches the entity's id.
   */
  private val __updateAdapterOfPrintJobEntity: EntityDeleteOrUpdateAdapter<PrintJobEntity>
  /**
   * All three adapters are non-null vals assigned only here, so they exist before any method can
   * run.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfPrintJobEntity = object : EntityInsertAdapter<PrintJobEntity>() {
      // nullif(?, 0) stores an id of 0 as NULL, which lets SQLite assign the key when Id is an
      // integer primary key. Any other id is written as given. OR ABORT makes a constraint
      // conflict, such as a duplicate Id, fail this statement rather than replace the row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `PrintJob` (`Id`,`Date`,`TicketId`,`HoldBatchId`,`HoldBatchUniqueCounter`,`StatusPrintedOnDone`,`StatusPrintedOnArrival`,`RequestedNumberOfCopiesForPrintOnArrival`,`NumberOfCopiesPrintedOnArrival`,`StatusPrintedOnExplicitRequest`,`NumberOfCopiesPrintedOnExplicitRequest`,`KpTicket`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 12 follow the column list in createQuery one for one. Reordering either
      // side without the other would write values into the wrong columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: PrintJobEntity) {
        statement.bindLong(1, entity.id)
        // A date that the converter maps to null is stored as SQL NULL rather than as a number.
        // The read paths undo this with an isNull check.
        val _tmp: Long? = LocalDateTimeConverter.fromLocalDateTime(entity.date)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp)
        }
        statement.bindLong(3, entity.ticketId)
        // HoldBatchId is bound as non-null text, unlike the counter below, which may be NULL.
        statement.bindText(4, entity.holdBatchId)
        // A null holdBatchUniqueCounter becomes SQL NULL; otherwise its Long value is bound
        // unchanged.
        val _tmpHoldBatchUniqueCounter: Long? = entity.holdBatchUniqueCounter
        if (_tmpHoldBatchUniqueCounter == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpHoldBatchUniqueCounter)
        }
        // Each status is stored as the Int from PrintJobStatusConverter, widened to Long. The
        // literal 1 and 2 in the queries further down compare against these same stored integers.
        statement.bindLong(6, PrintJobStatusConverter.fromPrintJobStatusType(entity.statusPrintedOnDone).toLong())
        statement.bindLong(7, PrintJobStatusConverter.fromPrintJobStatusType(entity.statusPrintedOnArrival).toLong())
        // Count fields are Int in the entity, so widening to Long loses nothing.
        statement.bindLong(8, entity.requestedNumberOfCopiesForPrintOnArrival.toLong())
        statement.bindLong(9, entity.numberOfCopiesPrintedOnArrival.toLong())
        statement.bindLong(10,
            PrintJobStatusConverter.fromPrintJobStatusType(entity.statusPrintedOnExplicitRequest).toLong())
        statement.bindLong(11, entity.numberOfCopiesPrintedOnExplicitRequest.toLong())
        statement.bindText(12, entity.kpTicket)
      }
    }
    this.__deleteAdapterOfPrintJobEntity = object : EntityDeleteOrUpdateAdapter<PrintJobEntity>() {
      // Only the key appears in the WHERE clause, so the one binding below is the whole statement.
      protected override fun createQuery(): String = "DELETE FROM `PrintJob` WHERE `Id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PrintJobEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfPrintJobEntity = object : EntityDeleteOrUpdateAdapter<PrintJobEntity>() {
      // Thirteen placeholders: twelve SET values in the same order as the insert, then the WHERE
      // key.
      protected override fun createQuery(): String = "UPDATE OR ABORT `PrintJob` SET `Id` = ?,`Date` = ?,`TicketId` = ?,`HoldBatchId` = ?,`HoldBatchUniqueCounter` = ?,`StatusPrintedOnDone` = ?,`StatusPrintedOnArrival` = ?,`RequestedNumberOfCopiesForPrintOnArrival` = ?,`NumberOfCopiesPrintedOnArrival` = ?,`StatusPrintedOnExplicitRequest` = ?,`NumberOfCopiesPrintedOnExplicitRequest` = ?,`KpTicket` = ? WHERE `Id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PrintJobEntity) {
        // Position 1 sets Id to the entity's own id, and position 13 matches on that same id. The
        // key therefore never changes through this statement. An entity whose id matches no row
        // updates nothing and raises no error.
        statement.bindLong(1, entity.id)
        val _tmp: Long? = LocalDateTimeConverter.fromLocalDateTime(entity.date)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp)
        }
        statement.bindLong(3, entity.ticketId)
        statement.bindText(4, entity.holdBatchId)
        val _tmpHoldBatchUniqueCounter: Long? = entity.holdBatchUniqueCounter
        if (_tmpHoldBatchUniqueCounter == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpHoldBatchUniqueCounter)
        }
        statement.bindLong(6, PrintJobStatusConverter.fromPrintJobStatusType(entity.statusPrintedOnDone).toLong())
        statement.bindLong(7, PrintJobStatusConverter.fromPrintJobStatusType(entity.statusPrintedOnArrival).toLong())
        statement.bindLong(8, entity.requestedNumberOfCopiesForPrintOnArrival.toLong())
        statement.bindLong(9, entity.numberOfCopiesPrintedOnArrival.toLong())
        statement.bindLong(10,
            PrintJobStatusConverter.fromPrintJobStatusType(entity.statusPrintedOnExplicitRequest).toLong())
        statement.bindLong(11, entity.numberOfCopiesPrintedOnExplicitRequest.toLong())
        statement.bindText(12, entity.kpTicket)
        // This second binding of the id selects the row; it must stay equal to position 1 for the
        // SET Id to be a no-op.
        statement.bindLong(13, entity.id)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction. A conflict under OR ABORT surfaces from
   * this call as an exception, and the row is not written.
   */
  public override suspend fun insert(printJob: PrintJobEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfPrintJobEntity.insert(_connection, printJob)
  }

  /**
   * Removes the row whose Id equals printJob.id. The affected-row count is dropped, so deleting a
   * row that does not exist is silent.
   */
  public override suspend fun delete(printJob: PrintJobEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfPrintJobEntity.handle(_connection, printJob)
  }

  /**
   * Replaces every column of the matching row with the entity's values, including counts and
   * statuses. A stale entity therefore overwrites newer partial updates made by the single-column
   * methods below.
   */
  public override suspend fun updatePrintJob(printJob: PrintJobEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfPrintJobEntity.handle(_connection, printJob)
  }

  /**
   * Returns every row, oldest Date first. In SQLite's ascending order, rows with a NULL Date come
   * before all others.
   */
  public override suspend fun getAll(): List<PrintJobEntity> {
    val _sql: String = "SELECT * FROM PrintJob ORDER BY Date ASC"
    // A read-only connection with no transaction. The statement is closed in finally even if
    // decoding a row throws.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once, before stepping. A missing column throws before any
        // row is read, so a schema mismatch never yields a partly filled list.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "TicketId")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfStatusPrintedOnDone: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnDone")
        val _columnIndexOfStatusPrintedOnArrival: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnArrival")
        val _columnIndexOfRequestedNumberOfCopiesForPrintOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "RequestedNumberOfCopiesForPrintOnArrival")
        val _columnIndexOfNumberOfCopiesPrintedOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnArrival")
        val _columnIndexOfStatusPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "StatusPrintedOnExplicitRequest")
        val _columnIndexOfNumberOfCopiesPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnExplicitRequest")
        val _columnIndexOfKpTicket: Int = getColumnIndexOrThrow(_stmt, "KpTicket")
        // Starts empty, so an empty table gives an empty list, never null.
        val _result: MutableList<PrintJobEntity> = mutableListOf()
        // Each step advances to the next row and returns false after the last, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: PrintJobEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDate: LocalDateTime?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDate)
          }
          // The converter receives either null or the stored number, mirroring how
          // fromLocalDateTime produced it on write.
          _tmpDate = LocalDateTimeConverter.toLocalDateTime(_tmp)
          val _tmpTicketId: Long
          _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId)
          val _tmpHoldBatchId: String
          _tmpHoldBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          val _tmpHoldBatchUniqueCounter: Long?
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _tmpHoldBatchUniqueCounter = null
          } else {
            _tmpHoldBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          val _tmpStatusPrintedOnDone: PrintJobStatus
          // The stored Long is narrowed to Int before mapping, which is the inverse of the
          // widening done on write.
          _tmpStatusPrintedOnDone =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnDone).toInt())
          val _tmpStatusPrintedOnArrival: PrintJobStatus
          _tmpStatusPrintedOnArrival =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnArrival).toInt())
          val _tmpRequestedNumberOfCopiesForPrintOnArrival: Int
          // toInt keeps only the low 32 bits. For example, a stored 4294967297 would read back as
          // 1, and 2147483648 as -2147483648.
          _tmpRequestedNumberOfCopiesForPrintOnArrival =
                  _stmt.getLong(_columnIndexOfRequestedNumberOfCopiesForPrintOnArrival).toInt()
          val _tmpNumberOfCopiesPrintedOnArrival: Int
          _tmpNumberOfCopiesPrintedOnArrival = _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnArrival).toInt()
          val _tmpStatusPrintedOnExplicitRequest: PrintJobStatus
          _tmpStatusPrintedOnExplicitRequest =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnExplicitRequest).toInt())
          val _tmpNumberOfCopiesPrintedOnExplicitRequest: Int
          _tmpNumberOfCopiesPrintedOnExplicitRequest =
                  _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnExplicitRequest).toInt()
          val _tmpKpTicket: String
          _tmpKpTicket = _stmt.getText(_columnIndexOfKpTicket)
          // Arguments are positional, so their order must match PrintJobEntity's constructor
          // parameters exactly.
          _item =
                  PrintJobEntity(_tmpId,_tmpDate,_tmpTicketId,_tmpHoldBatchId,_tmpHoldBatchUniqueCounter,_tmpStatusPrintedOnDone,_tmpStatusPrintedOnArrival,_tmpRequestedNumberOfCopiesForPrintOnArrival,_tmpNumberOfCopiesPrintedOnArrival,_tmpStatusPrintedOnExplicitRequest,_tmpNumberOfCopiesPrintedOnExplicitRequest,_tmpKpTicket)
          _result.add(_item)
        }
        // The list is the block's value and becomes the method's return value after finally has
        // closed the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The cutoff comes from the caller; this method only compares against it. Rows strictly earlier
   * than twentyFourHoursAgo are returned. The query has no ORDER BY, so their order is not
   * guaranteed.
   */
  public override suspend fun getPrintJobsOlderThan24Hours(twentyFourHoursAgo: LocalDateTime): List<PrintJobEntity> {
    val _sql: String = "SELECT * FROM PrintJob WHERE Date < ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // If the converter gives null, the method binds NULL, and Date < NULL is never true in
        // SQL, so the result is empty. Rows whose Date is NULL never match either.
        val _tmp: Long? = LocalDateTimeConverter.fromLocalDateTime(twentyFourHoursAgo)
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp)
        }
        // The parameter is bound before the column lookups, but both must happen before the first
        // step.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "TicketId")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfStatusPrintedOnDone: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnDone")
        val _columnIndexOfStatusPrintedOnArrival: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnArrival")
        val _columnIndexOfRequestedNumberOfCopiesForPrintOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "RequestedNumberOfCopiesForPrintOnArrival")
        val _columnIndexOfNumberOfCopiesPrintedOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnArrival")
        val _columnIndexOfStatusPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "StatusPrintedOnExplicitRequest")
        val _columnIndexOfNumberOfCopiesPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnExplicitRequest")
        val _columnIndexOfKpTicket: Int = getColumnIndexOrThrow(_stmt, "KpTicket")
        val _result: MutableList<PrintJobEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrintJobEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          // The raw value is named _tmp_1 because _tmp already holds the bound cutoff in this
          // scope.
          val _tmpDate: LocalDateTime?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDate)
          }
          _tmpDate = LocalDateTimeConverter.toLocalDateTime(_tmp_1)
          val _tmpTicketId: Long
          _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId)
          val _tmpHoldBatchId: String
          _tmpHoldBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          val _tmpHoldBatchUniqueCounter: Long?
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _tmpHoldBatchUniqueCounter = null
          } else {
            _tmpHoldBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          val _tmpStatusPrintedOnDone: PrintJobStatus
          _tmpStatusPrintedOnDone =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnDone).toInt())
          val _tmpStatusPrintedOnArrival: PrintJobStatus
          _tmpStatusPrintedOnArrival =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnArrival).toInt())
          val _tmpRequestedNumberOfCopiesForPrintOnArrival: Int
          _tmpRequestedNumberOfCopiesForPrintOnArrival =
                  _stmt.getLong(_columnIndexOfRequestedNumberOfCopiesForPrintOnArrival).toInt()
          val _tmpNumberOfCopiesPrintedOnArrival: Int
          _tmpNumberOfCopiesPrintedOnArrival = _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnArrival).toInt()
          val _tmpStatusPrintedOnExplicitRequest: PrintJobStatus
          _tmpStatusPrintedOnExplicitRequest =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnExplicitRequest).toInt())
          val _tmpNumberOfCopiesPrintedOnExplicitRequest: Int
          _tmpNumberOfCopiesPrintedOnExplicitRequest =
                  _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnExplicitRequest).toInt()
          val _tmpKpTicket: String
          _tmpKpTicket = _stmt.getText(_columnIndexOfKpTicket)
          // Built the same way as in getAll, so both methods return identical entities for the
          // same row.
          _item =
                  PrintJobEntity(_tmpId,_tmpDate,_tmpTicketId,_tmpHoldBatchId,_tmpHoldBatchUniqueCounter,_tmpStatusPrintedOnDone,_tmpStatusPrintedOnArrival,_tmpRequestedNumberOfCopiesForPrintOnArrival,_tmpNumberOfCopiesPrintedOnArrival,_tmpStatusPrintedOnExplicitRequest,_tmpNumberOfCopiesPrintedOnExplicitRequest,_tmpKpTicket)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Not suspending: it returns a cold Flow that runs the query when collected. It runs again
   * whenever a write through this database invalidates PrintJob, and each run emits a fresh list.
   */
  public override fun loadAll(): Flow<List<PrintJobEntity>> {
    val _sql: String = "SELECT * FROM PrintJob ORDER BY Date ASC"
    // false means no transaction. Only PrintJob is observed, so writes to other tables never cause
    // a new emission.
    return createFlow(__db, false, arrayOf("PrintJob")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "TicketId")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfStatusPrintedOnDone: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnDone")
        val _columnIndexOfStatusPrintedOnArrival: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnArrival")
        val _columnIndexOfRequestedNumberOfCopiesForPrintOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "RequestedNumberOfCopiesForPrintOnArrival")
        val _columnIndexOfNumberOfCopiesPrintedOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnArrival")
        val _columnIndexOfStatusPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "StatusPrintedOnExplicitRequest")
        val _columnIndexOfNumberOfCopiesPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnExplicitRequest")
        val _columnIndexOfKpTicket: Int = getColumnIndexOrThrow(_stmt, "KpTicket")
        // A new list is built on every re-run, so earlier emissions are never mutated by later
        // ones.
        val _result: MutableList<PrintJobEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrintJobEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDate: LocalDateTime?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDate)
          }
          _tmpDate = LocalDateTimeConverter.toLocalDateTime(_tmp)
          val _tmpTicketId: Long
          _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId)
          val _tmpHoldBatchId: String
          _tmpHoldBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          val _tmpHoldBatchUniqueCounter: Long?
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _tmpHoldBatchUniqueCounter = null
          } else {
            _tmpHoldBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          val _tmpStatusPrintedOnDone: PrintJobStatus
          _tmpStatusPrintedOnDone =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnDone).toInt())
          val _tmpStatusPrintedOnArrival: PrintJobStatus
          _tmpStatusPrintedOnArrival =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnArrival).toInt())
          val _tmpRequestedNumberOfCopiesForPrintOnArrival: Int
          _tmpRequestedNumberOfCopiesForPrintOnArrival =
                  _stmt.getLong(_columnIndexOfRequestedNumberOfCopiesForPrintOnArrival).toInt()
          val _tmpNumberOfCopiesPrintedOnArrival: Int
          _tmpNumberOfCopiesPrintedOnArrival = _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnArrival).toInt()
          val _tmpStatusPrintedOnExplicitRequest: PrintJobStatus
          _tmpStatusPrintedOnExplicitRequest =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnExplicitRequest).toInt())
          val _tmpNumberOfCopiesPrintedOnExplicitRequest: Int
          _tmpNumberOfCopiesPrintedOnExplicitRequest =
                  _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnExplicitRequest).toInt()
          val _tmpKpTicket: String
          _tmpKpTicket = _stmt.getText(_columnIndexOfKpTicket)
          _item =
                  PrintJobEntity(_tmpId,_tmpDate,_tmpTicketId,_tmpHoldBatchId,_tmpHoldBatchUniqueCounter,_tmpStatusPrintedOnDone,_tmpStatusPrintedOnArrival,_tmpRequestedNumberOfCopiesForPrintOnArrival,_tmpNumberOfCopiesPrintedOnArrival,_tmpStatusPrintedOnExplicitRequest,_tmpNumberOfCopiesPrintedOnExplicitRequest,_tmpKpTicket)
          _result.add(_item)
        }
        // An empty table emits an empty list rather than nothing.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row whose TicketId equals id, or null when none matches. The query has no
   * ORDER BY, so if several rows share a TicketId, SQLite decides which of them comes first.
   */
  public override suspend fun getPrintJobByTicketId(id: Long): PrintJobEntity? {
    val _sql: String = "SELECT * FROM PrintJob WHERE TicketId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Only one placeholder exists, so index 1 is the whole binding.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "TicketId")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfStatusPrintedOnDone: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnDone")
        val _columnIndexOfStatusPrintedOnArrival: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnArrival")
        val _columnIndexOfRequestedNumberOfCopiesForPrintOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "RequestedNumberOfCopiesForPrintOnArrival")
        val _columnIndexOfNumberOfCopiesPrintedOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnArrival")
        val _columnIndexOfStatusPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "StatusPrintedOnExplicitRequest")
        val _columnIndexOfNumberOfCopiesPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnExplicitRequest")
        val _columnIndexOfKpTicket: Int = getColumnIndexOrThrow(_stmt, "KpTicket")
        val _result: PrintJobEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDate: LocalDateTime?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDate)
          }
          _tmpDate = LocalDateTimeConverter.toLocalDateTime(_tmp)
          val _tmpTicketId: Long
          _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId)
          val _tmpHoldBatchId: String
          _tmpHoldBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          val _tmpHoldBatchUniqueCounter: Long?
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _tmpHoldBatchUniqueCounter = null
          } else {
            _tmpHoldBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          val _tmpStatusPrintedOnDone: PrintJobStatus
          _tmpStatusPrintedOnDone =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnDone).toInt())
          val _tmpStatusPrintedOnArrival: PrintJobStatus
          _tmpStatusPrintedOnArrival =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnArrival).toInt())
          val _tmpRequestedNumberOfCopiesForPrintOnArrival: Int
          _tmpRequestedNumberOfCopiesForPrintOnArrival =
                  _stmt.getLong(_columnIndexOfRequestedNumberOfCopiesForPrintOnArrival).toInt()
          val _tmpNumberOfCopiesPrintedOnArrival: Int
          _tmpNumberOfCopiesPrintedOnArrival = _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnArrival).toInt()
          val _tmpStatusPrintedOnExplicitRequest: PrintJobStatus
          _tmpStatusPrintedOnExplicitRequest =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnExplicitRequest).toInt())
          val _tmpNumberOfCopiesPrintedOnExplicitRequest: Int
          _tmpNumberOfCopiesPrintedOnExplicitRequest =
                  _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnExplicitRequest).toInt()
          val _tmpKpTicket: String
          _tmpKpTicket = _stmt.getText(_columnIndexOfKpTicket)
          _result =
                  PrintJobEntity(_tmpId,_tmpDate,_tmpTicketId,_tmpHoldBatchId,_tmpHoldBatchUniqueCounter,_tmpStatusPrintedOnDone,_tmpStatusPrintedOnArrival,_tmpRequestedNumberOfCopiesForPrintOnArrival,_tmpNumberOfCopiesPrintedOnArrival,_tmpStatusPrintedOnExplicitRequest,_tmpNumberOfCopiesPrintedOnExplicitRequest,_tmpKpTicket)
        } else {
          // No matching row gives null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Selects rows where any of the three status columns holds 1, oldest first. That is the literal
   * written by setPrintJobStatusOnPrintOnDoneRequested and
   * setPrintJobStatusOnExplicitRequestRequested. A row with all statuses at 2, for example, is
   * left out.
   */
  public override suspend fun getPrintJobsWithStatusRequested(): List<PrintJobEntity> {
    val _sql: String = "SELECT * FROM PrintJob WHERE StatusPrintedOnDone = 1 OR StatusPrintedOnArrival = 1 OR StatusPrintedOnExplicitRequest = 1 ORDER BY Date ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "Date")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "TicketId")
        val _columnIndexOfHoldBatchId: Int = getColumnIndexOrThrow(_stmt, "HoldBatchId")
        val _columnIndexOfHoldBatchUniqueCounter: Int = getColumnIndexOrThrow(_stmt, "HoldBatchUniqueCounter")
        val _columnIndexOfStatusPrintedOnDone: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnDone")
        val _columnIndexOfStatusPrintedOnArrival: Int = getColumnIndexOrThrow(_stmt, "StatusPrintedOnArrival")
        val _columnIndexOfRequestedNumberOfCopiesForPrintOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "RequestedNumberOfCopiesForPrintOnArrival")
        val _columnIndexOfNumberOfCopiesPrintedOnArrival: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnArrival")
        val _columnIndexOfStatusPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "StatusPrintedOnExplicitRequest")
        val _columnIndexOfNumberOfCopiesPrintedOnExplicitRequest: Int =
            getColumnIndexOrThrow(_stmt, "NumberOfCopiesPrintedOnExplicitRequest")
        val _columnIndexOfKpTicket: Int = getColumnIndexOrThrow(_stmt, "KpTicket")
        // Rows matching more than one status condition still appear once, because OR filters rows
        // rather than joining them.
        val _result: MutableList<PrintJobEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrintJobEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDate: LocalDateTime?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDate)
          }
          _tmpDate = LocalDateTimeConverter.toLocalDateTime(_tmp)
          val _tmpTicketId: Long
          _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId)
          val _tmpHoldBatchId: String
          _tmpHoldBatchId = _stmt.getText(_columnIndexOfHoldBatchId)
          val _tmpHoldBatchUniqueCounter: Long?
          if (_stmt.isNull(_columnIndexOfHoldBatchUniqueCounter)) {
            _tmpHoldBatchUniqueCounter = null
          } else {
            _tmpHoldBatchUniqueCounter = _stmt.getLong(_columnIndexOfHoldBatchUniqueCounter)
          }
          val _tmpStatusPrintedOnDone: PrintJobStatus
          _tmpStatusPrintedOnDone =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnDone).toInt())
          val _tmpStatusPrintedOnArrival: PrintJobStatus
          _tmpStatusPrintedOnArrival =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnArrival).toInt())
          val _tmpRequestedNumberOfCopiesForPrintOnArrival: Int
          _tmpRequestedNumberOfCopiesForPrintOnArrival =
                  _stmt.getLong(_columnIndexOfRequestedNumberOfCopiesForPrintOnArrival).toInt()
          val _tmpNumberOfCopiesPrintedOnArrival: Int
          _tmpNumberOfCopiesPrintedOnArrival = _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnArrival).toInt()
          val _tmpStatusPrintedOnExplicitRequest: PrintJobStatus
          _tmpStatusPrintedOnExplicitRequest =
                  PrintJobStatusConverter.toPrintJobStatusType(_stmt.getLong(_columnIndexOfStatusPrintedOnExplicitRequest).toInt())
          val _tmpNumberOfCopiesPrintedOnExplicitRequest: Int
          _tmpNumberOfCopiesPrintedOnExplicitRequest =
                  _stmt.getLong(_columnIndexOfNumberOfCopiesPrintedOnExplicitRequest).toInt()
          val _tmpKpTicket: String
          _tmpKpTicket = _stmt.getText(_columnIndexOfKpTicket)
          _item =
                  PrintJobEntity(_tmpId,_tmpDate,_tmpTicketId,_tmpHoldBatchId,_tmpHoldBatchUniqueCounter,_tmpStatusPrintedOnDone,_tmpStatusPrintedOnArrival,_tmpRequestedNumberOfCopiesForPrintOnArrival,_tmpNumberOfCopiesPrintedOnArrival,_tmpStatusPrintedOnExplicitRequest,_tmpNumberOfCopiesPrintedOnExplicitRequest,_tmpKpTicket)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table in one statement inside a transaction. Any collector of loadAll then
   * receives an empty list.
   */
  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM PrintJob"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step executes the DELETE; it returns no rows, so the result of step is not needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes at most one row, the one with that Id. An id that matches nothing leaves the table
   * unchanged without error.
   */
  public override suspend fun deleteById(id: Long): Unit {
    val _sql: String = "DELETE FROM PrintJob WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets only StatusPrintedOnArrival and RequestedNumberOfCopiesForPrintOnArrival.
   * NumberOfCopiesPrintedOnArrival keeps its value, so copies already counted are not reset by a
   * new request.
   */
  public override suspend fun updatePrintJobWithOnArrivalRequest(
    id: Long,
    statusPrintedOnArrival: PrintJobStatus,
    requestedNumberOfCopiesForPrintOnArrival: Int,
  ): Unit {
    val _sql: String = "UPDATE PrintJob SET StatusPrintedOnArrival = ?, RequestedNumberOfCopiesForPrintOnArrival = ?  WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // _argIndex follows the placeholder order in _sql: status, then requested count, then id.
        // Reordering the SQL means reordering these bindings.
        var _argIndex: Int = 1
        // The status passes through the same converter as full-row writes, so it stores the same
        // integer that insert would.
        _stmt.bindLong(_argIndex, PrintJobStatusConverter.fromPrintJobStatusType(statusPrintedOnArrival).toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, requestedNumberOfCopiesForPrintOnArrival.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets StatusPrintedOnDone through the converter and leaves every other column untouched.
   */
  public override suspend fun updatePrintJobWithStatusPrintedOnDone(id: Long,
      statusPrintedOnDone: PrintJobStatus): Unit {
    val _sql: String = "UPDATE PrintJob SET StatusPrintedOnDone = ? WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, PrintJobStatusConverter.fromPrintJobStatusType(statusPrintedOnDone).toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the literal 1 directly rather than going through PrintJobStatusConverter. It therefore
   * agrees with getPrintJobsWithStatusRequested, which tests for the same literal. Reads then
   * decode that 1 through the converter like any other stored status.
   */
  public override suspend fun setPrintJobStatusOnPrintOnDoneRequested(id: Long): Unit {
    val _sql: String = "UPDATE PrintJob SET StatusPrintedOnDone = 1 WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the literal 2. The row then no longer matches getPrintJobsWithStatusRequested through
   * this column, though another status column at 1 still keeps it selected.
   */
  public override suspend fun setPrintJobStatusOnPrintOnDoneCompleted(id: Long): Unit {
    val _sql: String = "UPDATE PrintJob SET StatusPrintedOnDone = 2 WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the literal 2 to the arrival status only. Its requested counterpart is set through
   * updatePrintJobWithOnArrivalRequest, which uses the converter instead of a literal.
   */
  public override suspend fun setPrintJobStatusOnArrivalCompleted(id: Long): Unit {
    val _sql: String = "UPDATE PrintJob SET StatusPrintedOnArrival = 2 WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Replaces KpTicket only; the text is bound as given, and every other column is left as it was.
   */
  public override suspend fun updatePrintJobTicket(id: Long, kpTicket: String): Unit {
    val _sql: String = "UPDATE PrintJob SET KpTicket = ? WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, kpTicket)
        _stmt.bindLong(2, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the literal 1 to the explicit-request status, making the row match
   * getPrintJobsWithStatusRequested.
   */
  public override suspend fun setPrintJobStatusOnExplicitRequestRequested(id: Long): Unit {
    val _sql: String = "UPDATE PrintJob SET StatusPrintedOnExplicitRequest = 1 WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the literal 2 to the explicit-request status, leaving its copy count as it was.
   */
  public override suspend fun setPrintJobStatusOnExplicitRequestCompleted(id: Long): Unit {
    val _sql: String = "UPDATE PrintJob SET StatusPrintedOnExplicitRequest = 2 WHERE Id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The addition happens inside SQLite, so no read-modify-write round trip is needed, and
   * concurrent calls do not lose increments. SQLite identifiers ignore case, so the lowercase id
   * here matches the Id column.
   */
  public override suspend fun incrementNumberOfCopiesPrintedOnArrival(id: Long): Unit {
    val _sql: String = "UPDATE PrintJob SET NumberOfCopiesPrintedOnArrival = NumberOfCopiesPrintedOnArrival + 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same in-place increment as the arrival count, applied to
   * NumberOfCopiesPrintedOnExplicitRequest. An id that matches no row changes nothing.
   */
  public override suspend fun incrementNumberOfCopiesPrintedOnExplicitRequest(id: Long): Unit {
    val _sql: String = "UPDATE PrintJob SET NumberOfCopiesPrintedOnExplicitRequest = NumberOfCopiesPrintedOnExplicitRequest + 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds incrementValue in SQL with no bounds check. A stored 3 with incrementValue 2 becomes 5,
   * and a negative value lowers the count, for example 3 with -1 becomes 2.
   */
  public override suspend fun incrementNumberOfCopiesPrintedOnArrivalByValue(id: Long,
      incrementValue: Int): Unit {
    val _sql: String = "UPDATE PrintJob SET NumberOfCopiesPrintedOnArrival = NumberOfCopiesPrintedOnArrival + ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The value is bound first because its placeholder precedes the id in _sql.
        _stmt.bindLong(_argIndex, incrementValue.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The converters are called on their types directly rather than on instances passed to the
   * database, so no converter has to be supplied at runtime and the list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/*
 * Defines the Room database for the kitchen tickets, items, done records, print jobs and extra
 * tickets: it creates and drops five tables, checks that the schema in the file matches what the
 * entities expect, and hands out one lazily built DAO per group of queries. Room calls
 * createOpenDelegate to get the object it drives while opening the file. createAllTables runs on a
 * new file. On an upgrade, onPreMigrate and the listed auto migrations run first and
 * onValidateSchema then compares every table. onOpen enables foreign keys on each connection
 * before the invalidation tracker is set up. The same five table names appear in the create, drop,
 * tracker and clear lists, so a new or renamed table has to be changed in each of those places.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.zalvador.inzziikds.data.local.dao.DoneTicketsDao
import com.zalvador.inzziikds.data.local.dao.DoneTicketsDao_Impl
import com.zalvador.inzziikds.data.local.dao.ExtraKitchenTicketDao
import com.zalvador.inzziikds.data.local.dao.ExtraKitchenTicketDao_Impl
import com.zalvador.inzziikds.data.local.dao.KitchenItemsDao
import com.zalvador.inzziikds.data.local.dao.KitchenItemsDao_Impl
import com.zalvador.inzziikds.data.local.dao.KitchenTicketsDao
import com.zalvador.inzziikds.data.local.dao.KitchenTicketsDao_Impl
import com.zalvador.inzziikds.data.local.dao.PrintJobDao
import com.zalvador.inzziikds.data.local.dao.PrintJobDao_Impl
import kotlin.reflect.KClass

/**
 * The subclass of AppDatabase that supplies the schema, the migration steps, the converter
 * requirements and the DAO instances the abstract getters promise. The suppression covers the
 * unchecked casts and deprecated API used in the body.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is wrapped in Kotlin's lazy, so it is built on the first request and then reused. The
   * default lazy mode is synchronized, so two threads asking at the same moment still share one
   * instance. Every DAO receives this database to run its statements.
   */
  private val _kitchenTicketsDao: Lazy<KitchenTicketsDao> = lazy {
    KitchenTicketsDao_Impl(this)
  }

  private val _kitchenItemsDao: Lazy<KitchenItemsDao> = lazy {
    KitchenItemsDao_Impl(this)
  }

  private val _doneTicketsDao: Lazy<DoneTicketsDao> = lazy {
    DoneTicketsDao_Impl(this)
  }

  private val _printJobDao: Lazy<PrintJobDao> = lazy {
    PrintJobDao_Impl(this)
  }

  private val _extraKitchenTicketDao: Lazy<ExtraKitchenTicketDao> = lazy {
    ExtraKitchenTicketDao_Impl(this)
  }

  /**
   * The number 22 is the schema version. Room compares it with the version stored in the file to
   * decide whether migrations must run. The first string must stay identical to the identity_hash
   * value that createAllTables writes into room_master_table.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(22,
        "fe04ad6b615cffa9880534cccc73f134", "b09f875138eef91a9c0ad97199a8deb6") {
      // Runs only on a new, empty file. Each statement has to match the TableInfo built for the
      // same table in onValidateSchema, column by column, including types, NOT NULL, key order and
      // DEFAULT text, or validation fails on a later upgrade.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Id is a plain primary key without AUTOINCREMENT, unlike the three tables below. SQLite
        // only lets ALTER TABLE add a NOT NULL column to a table that already has rows if the
        // column has a DEFAULT. That is why the later columns carry '' or 0 defaults.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `KitchenTicket` (`Id` INTEGER NOT NULL, `TransactionNumber` INTEGER NOT NULL, `Date` INTEGER, `DoneDateTime` INTEGER, `TakenDateTime` INTEGER, `Register` INTEGER NOT NULL, `DeliveryType` INTEGER, `Status` INTEGER, `KPNumber` INTEGER NOT NULL, `ClerkName` TEXT, `CustomerName` TEXT, `NumberOfGuests` INTEGER NOT NULL, `ReceiptNumber` INTEGER NOT NULL, `PbLevel` INTEGER NOT NULL, `PbNumber` TEXT, `FastfoodNumber` INTEGER NOT NULL, `OnlineOrderNumber` INTEGER NOT NULL, `EstimatedDeliveryDateTime` INTEGER, `Changed` INTEGER NOT NULL, `HoldBatchId` TEXT NOT NULL, `HoldBatchUniqueCounter` INTEGER, `OnlineOrderComment` TEXT NOT NULL DEFAULT '', `MoveNote` TEXT NOT NULL DEFAULT '', `IsItemsMovedTicket` INTEGER NOT NULL DEFAULT 0, `SeldatecUserName` TEXT, `SeldatecUserPhone` TEXT, `SeldatecUserAddress` TEXT, `PrintedCopies` INTEGER NOT NULL DEFAULT 0, `NumberOfDoneItems` INTEGER NOT NULL DEFAULT 0, `DelayedUntil` INTEGER, `Priority` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `KitchenItem` (`KitchenTicketId` INTEGER NOT NULL, `LineNumber` INTEGER NOT NULL, `DataType` INTEGER, `DataRandom` TEXT, `DataName` TEXT, `Quantity` REAL NOT NULL, `DepartmentId` TEXT DEFAULT NULL, `DepartmentName` TEXT DEFAULT NULL, `DepartmentColor` TEXT DEFAULT NULL, `linkedKitchenItemsJson` TEXT, `KPs` TEXT NOT NULL DEFAULT '', `IsYourItem` INTEGER NOT NULL DEFAULT 0, `CourseId` INTEGER DEFAULT NULL, `CourseName` TEXT DEFAULT NULL, `Status` INTEGER DEFAULT NULL, `Printed` INTEGER NOT NULL DEFAULT 0, `SelectedVariationNames` TEXT DEFAULT NULL, PRIMARY KEY(`KitchenTicketId`, `LineNumber`), FOREIGN KEY(`KitchenTicketId`) REFERENCES `KitchenTicket`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        // AUTOINCREMENT means SQLite never reuses an Id, even after the row holding the highest Id
        // is deleted. KitchenTicketId has no foreign key, so a DoneTicket row stays when its
        // KitchenTicket is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DoneTicket` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `KitchenTicketId` INTEGER NOT NULL, `DoneDateTime` INTEGER NOT NULL)")
        // The unique index allows at most one DoneTicket row per KitchenTicketId. A plain insert
        // of a second row for the same ticket fails with a constraint error.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DoneTicket_KitchenTicketId` ON `DoneTicket` (`KitchenTicketId`)")
        // TicketId is an ordinary integer with no foreign key, so deleting a ticket leaves its
        // print jobs in place. KpTicket is stored as required text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PrintJob` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Date` INTEGER, `TicketId` INTEGER NOT NULL, `HoldBatchId` TEXT NOT NULL, `HoldBatchUniqueCounter` INTEGER, `StatusPrintedOnDone` INTEGER NOT NULL, `StatusPrintedOnArrival` INTEGER NOT NULL, `RequestedNumberOfCopiesForPrintOnArrival` INTEGER NOT NULL, `NumberOfCopiesPrintedOnArrival` INTEGER NOT NULL, `StatusPrintedOnExplicitRequest` INTEGER NOT NULL, `NumberOfCopiesPrintedOnExplicitRequest` INTEGER NOT NULL, `KpTicket` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ExtraKitchenTicket` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TransactionNumber` INTEGER NOT NULL, `Priority` INTEGER NOT NULL DEFAULT 0)")
        // room_master_table is not an entity, so dropAllTables, the tracker and clearAllTables
        // leave it alone.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id keeps a single row: INSERT OR REPLACE overwrites it instead of adding a
        // second one. Room reads identity_hash back on open and compares it with the delegate's
        // first string. A mismatch reveals a schema that changed without a version bump.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fe04ad6b615cffa9880534cccc73f134')")
      }

      // Drops the five entity tables but keeps room_master_table. Room calls this when it rebuilds
      // the file destructively, so every table created above must be listed here as well.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `KitchenTicket`")
        connection.execSQL("DROP TABLE IF EXISTS `KitchenItem`")
        connection.execSQL("DROP TABLE IF EXISTS `DoneTicket`")
        connection.execSQL("DROP TABLE IF EXISTS `PrintJob`")
        connection.execSQL("DROP TABLE IF EXISTS `ExtraKitchenTicket`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step and removes the triggers Room keeps for syncing FTS tables.
      // The empty shadow table map in createInvalidationTracker shows that this schema declares no
      // FTS tables.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit =
          dropFtsSyncTriggers(connection)

      // No extra statements run after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // No work follows the migrations here; the schema check happens in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds, table by table, the TableInfo the entities expect and compares it with what read
      // finds in the file. The first table that differs ends the check with a failed result, and
      // later tables are not examined. Room treats a failed result as an error when opening the
      // file. Any change to an entity, to a CREATE statement or to these maps therefore needs
      // matching changes in the other two places, plus a version bump and a migration.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsKitchenTicket: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are the name, the declared type, the not-null flag, the position in the
        // primary key (0 when the column is not part of it), the default value as SQL text, and
        // the origin. Id holds position 1 as the only key column.
        _columnsKitchenTicket.put("Id", TableInfo.Column("Id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("TransactionNumber", TableInfo.Column("TransactionNumber",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("Date", TableInfo.Column("Date", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("DoneDateTime", TableInfo.Column("DoneDateTime", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("TakenDateTime", TableInfo.Column("TakenDateTime", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("Register", TableInfo.Column("Register", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("DeliveryType", TableInfo.Column("DeliveryType", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("Status", TableInfo.Column("Status", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("KPNumber", TableInfo.Column("KPNumber", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("ClerkName", TableInfo.Column("ClerkName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("CustomerName", TableInfo.Column("CustomerName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("NumberOfGuests", TableInfo.Column("NumberOfGuests", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("ReceiptNumber", TableInfo.Column("ReceiptNumber", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("PbLevel", TableInfo.Column("PbLevel", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("PbNumber", TableInfo.Column("PbNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("FastfoodNumber", TableInfo.Column("FastfoodNumber", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("OnlineOrderNumber", TableInfo.Column("OnlineOrderNumber",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("EstimatedDeliveryDateTime",
            TableInfo.Column("EstimatedDeliveryDateTime", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("Changed", TableInfo.Column("Changed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("HoldBatchId", TableInfo.Column("HoldBatchId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("HoldBatchUniqueCounter",
            TableInfo.Column("HoldBatchUniqueCounter", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Defaults are compared as SQL text, so "''" is the two-character literal from DEFAULT ''
        // in createAllTables. Likewise "0" below is the text of DEFAULT 0. Changing a DEFAULT
        // clause means changing the matching string here.
        _columnsKitchenTicket.put("OnlineOrderComment",
            TableInfo.Column("OnlineOrderComment", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("MoveNote", TableInfo.Column("MoveNote", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("IsItemsMovedTicket",
            TableInfo.Column("IsItemsMovedTicket", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("SeldatecUserName", TableInfo.Column("SeldatecUserName", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("SeldatecUserPhone", TableInfo.Column("SeldatecUserPhone", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("SeldatecUserAddress", TableInfo.Column("SeldatecUserAddress", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("PrintedCopies", TableInfo.Column("PrintedCopies", "INTEGER", true,
            0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("NumberOfDoneItems", TableInfo.Column("NumberOfDoneItems",
            "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("DelayedUntil", TableInfo.Column("DelayedUntil", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenTicket.put("Priority", TableInfo.Column("Priority", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        // Both expected sets are empty, matching the CREATE statement, which declares no foreign
        // key or index for KitchenTicket.
        val _foreignKeysKitchenTicket: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesKitchenTicket: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoKitchenTicket: TableInfo = TableInfo("KitchenTicket", _columnsKitchenTicket,
            _foreignKeysKitchenTicket, _indicesKitchenTicket)
        val _existingKitchenTicket: TableInfo = read(connection, "KitchenTicket")
        if (!_infoKitchenTicket.equals(_existingKitchenTicket)) {
          // The message names the table and its entity class, then prints the Expected and Found
          // descriptions, so a mismatch can be traced column by column.
          return ValidationResult(false, """
              |KitchenTicket(com.zalvador.inzziikds.data.local.models.KitchenTicketEntity).
              | Expected:
              |""".trimMargin() + _infoKitchenTicket + """
              |
              | Found:
              |""".trimMargin() + _existingKitchenTicket)
        }
        val _columnsKitchenItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The key is composite: KitchenTicketId is position 1 and LineNumber is position 2,
        // matching PRIMARY KEY(KitchenTicketId, LineNumber). Swapping the order in only one of the
        // two places fails validation.
        _columnsKitchenItem.put("KitchenTicketId", TableInfo.Column("KitchenTicketId", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("LineNumber", TableInfo.Column("LineNumber", "INTEGER", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("DataType", TableInfo.Column("DataType", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("DataRandom", TableInfo.Column("DataRandom", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("DataName", TableInfo.Column("DataName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("Quantity", TableInfo.Column("Quantity", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // An explicit DEFAULT NULL in the CREATE statement is recorded as the text NULL.
        // KitchenTicket's nullable columns have no DEFAULT clause at all, so their default here is
        // null instead.
        _columnsKitchenItem.put("DepartmentId", TableInfo.Column("DepartmentId", "TEXT", false, 0,
            "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("DepartmentName", TableInfo.Column("DepartmentName", "TEXT", false,
            0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("DepartmentColor", TableInfo.Column("DepartmentColor", "TEXT", false,
            0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("linkedKitchenItemsJson", TableInfo.Column("linkedKitchenItemsJson",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("KPs", TableInfo.Column("KPs", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("IsYourItem", TableInfo.Column("IsYourItem", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("CourseId", TableInfo.Column("CourseId", "INTEGER", false, 0, "NULL",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("CourseName", TableInfo.Column("CourseName", "TEXT", false, 0,
            "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("Status", TableInfo.Column("Status", "INTEGER", false, 0, "NULL",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("Printed", TableInfo.Column("Printed", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsKitchenItem.put("SelectedVariationNames",
            TableInfo.Column("SelectedVariationNames", "TEXT", false, 0, "NULL",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysKitchenItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns. Both actions are CASCADE, as in the CREATE
        // statement.
        _foreignKeysKitchenItem.add(TableInfo.ForeignKey("KitchenTicket", "CASCADE", "CASCADE",
            listOf("KitchenTicketId"), listOf("Id")))
        val _indicesKitchenItem: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoKitchenItem: TableInfo = TableInfo("KitchenItem", _columnsKitchenItem,
            _foreignKeysKitchenItem, _indicesKitchenItem)
        val _existingKitchenItem: TableInfo = read(connection, "KitchenItem")
        if (!_infoKitchenItem.equals(_existingKitchenItem)) {
          return ValidationResult(false, """
              |KitchenItem(com.zalvador.inzziikds.data.local.models.KitchenItemEntity).
              | Expected:
              |""".trimMargin() + _infoKitchenItem + """
              |
              | Found:
              |""".trimMargin() + _existingKitchenItem)
        }
        val _columnsDoneTicket: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDoneTicket.put("Id", TableInfo.Column("Id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDoneTicket.put("KitchenTicketId", TableInfo.Column("KitchenTicketId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDoneTicket.put("DoneDateTime", TableInfo.Column("DoneDateTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDoneTicket: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDoneTicket: MutableSet<TableInfo.Index> = mutableSetOf()
        // The index is described by its name, the unique flag, its column and its sort order. The
        // name and uniqueness must match the CREATE UNIQUE INDEX statement.
        _indicesDoneTicket.add(TableInfo.Index("index_DoneTicket_KitchenTicketId", true,
            listOf("KitchenTicketId"), listOf("ASC")))
        val _infoDoneTicket: TableInfo = TableInfo("DoneTicket", _columnsDoneTicket,
            _foreignKeysDoneTicket, _indicesDoneTicket)
        val _existingDoneTicket: TableInfo = read(connection, "DoneTicket")
        if (!_infoDoneTicket.equals(_existingDoneTicket)) {
          return ValidationResult(false, """
              |DoneTicket(com.zalvador.inzziikds.data.local.models.DoneTicketEntity).
              | Expected:
              |""".trimMargin() + _infoDoneTicket + """
              |
              | Found:
              |""".trimMargin() + _existingDoneTicket)
        }
        val _columnsPrintJob: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPrintJob.put("Id", TableInfo.Column("Id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("Date", TableInfo.Column("Date", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("TicketId", TableInfo.Column("TicketId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // As on KitchenTicket, HoldBatchId is required while HoldBatchUniqueCounter may be null.
        _columnsPrintJob.put("HoldBatchId", TableInfo.Column("HoldBatchId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("HoldBatchUniqueCounter", TableInfo.Column("HoldBatchUniqueCounter",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("StatusPrintedOnDone", TableInfo.Column("StatusPrintedOnDone",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("StatusPrintedOnArrival", TableInfo.Column("StatusPrintedOnArrival",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("RequestedNumberOfCopiesForPrintOnArrival",
            TableInfo.Column("RequestedNumberOfCopiesForPrintOnArrival", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("NumberOfCopiesPrintedOnArrival",
            TableInfo.Column("NumberOfCopiesPrintedOnArrival", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("StatusPrintedOnExplicitRequest",
            TableInfo.Column("StatusPrintedOnExplicitRequest", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("NumberOfCopiesPrintedOnExplicitRequest",
            TableInfo.Column("NumberOfCopiesPrintedOnExplicitRequest", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrintJob.put("KpTicket", TableInfo.Column("KpTicket", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPrintJob: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPrintJob: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPrintJob: TableInfo = TableInfo("PrintJob", _columnsPrintJob, _foreignKeysPrintJob,
            _indicesPrintJob)
        val _existingPrintJob: TableInfo = read(connection, "PrintJob")
        if (!_infoPrintJob.equals(_existingPrintJob)) {
          return ValidationResult(false, """
              |PrintJob(com.zalvador.inzziikds.data.local.models.PrintJobEntity).
              | Expected:
              |""".trimMargin() + _infoPrintJob + """
              |
              | Found:
              |""".trimMargin() + _existingPrintJob)
        }
        val _columnsExtraKitchenTicket: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExtraKitchenTicket.put("Id", TableInfo.Column("Id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExtraKitchenTicket.put("TransactionNumber", TableInfo.Column("TransactionNumber",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Priority defaults to "0", the same default text as KitchenTicket's Priority column.
        _columnsExtraKitchenTicket.put("Priority", TableInfo.Column("Priority", "INTEGER", true, 0,
            "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExtraKitchenTicket: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExtraKitchenTicket: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExtraKitchenTicket: TableInfo = TableInfo("ExtraKitchenTicket",
            _columnsExtraKitchenTicket, _foreignKeysExtraKitchenTicket, _indicesExtraKitchenTicket)
        val _existingExtraKitchenTicket: TableInfo = read(connection, "ExtraKitchenTicket")
        if (!_infoExtraKitchenTicket.equals(_existingExtraKitchenTicket)) {
          return ValidationResult(false, """
              |ExtraKitchenTicket(com.zalvador.inzziikds.data.local.models.ExtraKitchenTicketEntity).
              | Expected:
              |""".trimMargin() + _infoExtraKitchenTicket + """
              |
              | Found:
              |""".trimMargin() + _existingExtraKitchenTicket)
        }
        // Reached only when all five tables matched.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches the five tables by name, so a write to any of them notifies observers of
   * queries that read that table. Both maps are empty because the schema has no FTS shadow tables
   * and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "KitchenTicket", "KitchenItem",
        "DoneTicket", "PrintJob", "ExtraKitchenTicket")
  }

  /**
   * Deletes every row but keeps the tables. The true flag tells the base class that the schema
   * contains foreign keys, as KitchenItem's reference to KitchenTicket shows.
   */
  public override fun clearAllTables() {
    super.performClear(true, "KitchenTicket", "KitchenItem", "DoneTicket", "PrintJob",
        "ExtraKitchenTicket")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. Room
   * checks this when the database is built and fails if a required converter was not supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(KitchenTicketsDao::class, KitchenTicketsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(KitchenItemsDao::class, KitchenItemsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DoneTicketsDao::class, DoneTicketsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PrintJobDao::class, PrintJobDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExtraKitchenTicketDao::class,
        ExtraKitchenTicketDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so none of the auto migrations below needs a spec class.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Each step moves the file up one version. Room chains steps whose start version matches the
       * current one, so a file at version 6 walks 6 to 7, 7 to 8, and so on up to 13. Version
       * ranges with no step listed here, such as 3 to 6, 13 to 15, 19 to 20 and 21 to 22, rely on
       * migrations given to the database builder.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(AppDatabase_AutoMigration_1_2_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_2_3_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_6_7_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_7_8_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_8_9_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_9_10_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_10_11_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_11_12_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_12_13_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_15_16_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_16_17_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_17_18_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_18_19_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_20_21_Impl())
    return _autoMigrations
  }

  /**
   * Each getter reads its lazy field, so repeated calls return the same DAO object for the life of
   * this database.
   */
  public override fun getKitchenTicketsDao(): KitchenTicketsDao = _kitchenTicketsDao.value

  public override fun getKitchenItemsDao(): KitchenItemsDao = _kitchenItemsDao.value

  public override fun getDoneTicketsDao(): DoneTicketsDao = _doneTicketsDao.value

  public override fun getPrintJobDao(): PrintJobDao = _printJobDao.value

  public override fun getExtraKitchenTicketsDao(): ExtraKitchenTicketDao =
      _extraKitchenTicketDao.value
}

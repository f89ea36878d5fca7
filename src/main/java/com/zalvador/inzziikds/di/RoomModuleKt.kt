/*
 * Holds the hand-written Room migrations that RoomModule registers with the database builder. Each
 * object moves the schema one step, from the first constructor number to the second, by running
 * raw SQL on the open database. Room chains these steps to get from the stored version to the
 * current one, so each step's table shape must match what Room expects at its target version.
 */
@file:JvmName("RoomModuleKt")

package com.zalvador.inzziikds.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Rebuilds KitchenItem with a composite key of ticket id and item id plus a foreign key to
 * KitchenTicket, since SQLite cannot add a primary key to an existing table.
 */
val MIGRATION_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The key clauses spell kitchenTicketId and id in different case from the column names;
        // SQLite matches identifiers case-insensitively, so they refer to the same columns.
        db.execSQL("""CREATE TABLE new_KitchenItem (
 KitchenTicketId INTEGER NOT NULL,
 Id INTEGER NOT NULL,
 DataType TEXT,               
 DataRandom TEXT,             
 DataName TEXT,               
 Quantity REAL NOT NULL DEFAULT 0,               
 DepartmentId TEXT,           
 DepartmentName TEXT,         
 DepartmentColor TEXT,        
 linkedKitchenItemsJson TEXT, 
 FOREIGN KEY (kitchenTicketId) REFERENCES KitchenTicket(Id),
 PRIMARY KEY (kitchenTicketId, id))
            """.trimIndent())
        // Old rows get their rowid as the new Id, and rowids are unique in the table, so no two
        // items collide. For example, rows with rowids 7 and 8 on ticket 3 become keys (3, 7) and
        // (3, 8).
        db.execSQL("""INSERT INTO new_KitchenItem (KitchenTicketId, Id, DataType, DataRandom, DataName, Quantity, DepartmentId, DepartmentName, DepartmentColor, linkedKitchenItemsJson)
SELECT KitchenTicketId, rowid, DataType, DataRandom, DataName, Quantity, DepartmentId, DepartmentName, DepartmentColor, linkedKitchenItemsJson FROM KitchenItem""")
        // The old table is dropped only after the copy, and the new one then takes its name so
        // Room finds it.
        db.execSQL("DROP TABLE KitchenItem")
        db.execSQL("ALTER TABLE new_KitchenItem RENAME TO KitchenItem")
    }
}

val MIGRATION_4_5: Migration = object : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite refuses to add a NOT NULL column without a non-null default, so tickets already
        // stored take the default given here.
        db.execSQL("ALTER TABLE 'KitchenTicket' ADD COLUMN 'HoldBatchId' TEXT NOT NULL DEFAULT \"\"  ")
    }
}

val MIGRATION_5_6: Migration = object : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The column is nullable, so existing tickets keep NULL and no default is needed.
        db.execSQL("""ALTER TABLE 'KitchenTicket' ADD COLUMN 'HoldBatchUniqueCounter' INTEGER""")
    }
}

val MIGRATION_6_7: Migration = object : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // As in 4 to 5, the NOT NULL column needs a default for the tickets already stored.
        db.execSQL("""ALTER TABLE 'KitchenTicket' ADD COLUMN 'LocalStatus' INTEGER NOT NULL DEFAULT 0""")
    }
}

val MIGRATION_13_14: Migration = object : Migration(13, 14) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // PrintJob is dropped and recreated rather than altered, so any stored print jobs are
        // discarded in this step.
        db.execSQL("""DROP TABLE PrintJob""")
        db.execSQL("""
            CREATE TABLE PrintJob (  
                Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                Date INTEGER,
                TicketId INTEGER NOT NULL,
                HoldBatchId TEXT NOT NULL,
                HoldBatchUniqueCounter INTEGER,
                StatusPrintedOnDone INTEGER NOT NULL,  
                StatusPrintedOnArrival INTEGER NOT NULL,                     
                RequestedNumberOfCopiesForPrintOnArrival INTEGER NOT NULL,
                NumberOfCopiesPrintedOnArrival INTEGER NOT NULL,                      
                StatusPrintedOnExplicitRequest INTEGER NOT NULL,                     
                PrintedNumberOfCopiesOnExplicitRequest INTEGER NOT NULL,                      
                NumberOfLines INTEGER NOT NULL,
                PrintData1 BLOB NOT NULL,
                PrintData2 BLOB NOT NULL
            )
        """.trimIndent())
    }
}

val MIGRATION_14_15: Migration = object : Migration(14, 15) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Same drop and recreate as 13 to 14. The two PrintData blobs and NumberOfLines give way
        // to one KpTicket text column, the explicit-request copies column is renamed, and stored
        // jobs are lost again.
        db.execSQL("""DROP TABLE PrintJob""")
        db.execSQL("""
            CREATE TABLE PrintJob (  
                Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                Date INTEGER,
                TicketId INTEGER NOT NULL,
                HoldBatchId TEXT NOT NULL,
                HoldBatchUniqueCounter INTEGER,
                StatusPrintedOnDone INTEGER NOT NULL,  
                StatusPrintedOnArrival INTEGER NOT NULL,                     
                RequestedNumberOfCopiesForPrintOnArrival INTEGER NOT NULL,
                NumberOfCopiesPrintedOnArrival INTEGER NOT NULL,                      
                StatusPrintedOnExplicitRequest INTEGER NOT NULL,
                NumberOfCopiesPrintedOnExplicitRequest INTEGER NOT NULL,                                                           
                KpTicket TEXT NOT NULL                      
            )
        """.trimIndent())
    }
}

/**
 * Existing tickets get Priority 0, the same default the new ExtraKitchenTicket table uses. IF NOT
 * EXISTS lets the step run even when that table is already present.
 */
val MIGRATION_19_20: Migration = object : Migration(19, 20) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Add Priority column to KitchenTicket table
        db.execSQL("ALTER TABLE KitchenTicket ADD COLUMN Priority INTEGER NOT NULL DEFAULT 0")

        // Create ExtraKitchenTicket table
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `ExtraKitchenTicket` (
                `Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                `Priority` INTEGER NOT NULL DEFAULT 0, 
                `TransactionNumber` INTEGER NOT NULL
            )
            """.trimIndent()
        )
    }
}

val MIGRATION_21_22: Migration = object : Migration(21, 22) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Both columns are NOT NULL and added by ALTER TABLE, so each needs the default given here
        // for tickets already stored.
        db.execSQL("ALTER TABLE KitchenTicket ADD COLUMN MoveNote TEXT NOT NULL DEFAULT ''")
        db.execSQL("ALTER TABLE KitchenTicket ADD COLUMN IsItemsMovedTicket INTEGER NOT NULL DEFAULT 0")
    }
}

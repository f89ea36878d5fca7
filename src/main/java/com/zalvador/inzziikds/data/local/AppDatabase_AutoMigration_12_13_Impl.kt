/*
 * Moves the schema from version 12 to 13 by creating the PrintJob table; no existing data is
 * touched.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_12_13_Impl : Migration(12, 13) {
  public override fun migrate(connection: SQLiteConnection) {
    // IF NOT EXISTS stops the statement failing when the table is already there; Date is the only
    // nullable column.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `PrintJob` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Date` INTEGER, `TicketId` INTEGER NOT NULL, `PrintedCopies` INTEGER NOT NULL, `NumberOfLines` INTEGER NOT NULL, `JobDone` INTEGER NOT NULL, `PrintData1` BLOB NOT NULL, `PrintData2` BLOB NOT NULL)")
  }
}

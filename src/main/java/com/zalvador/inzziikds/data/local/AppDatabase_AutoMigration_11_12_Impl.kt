package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_11_12_Impl : Migration(11, 12) {
  public override fun migrate(connection: SQLiteConnection) {
    // Tickets already stored start at 0 printed copies, filled in by the default.
    SQLite.execSQL(connection, "ALTER TABLE `KitchenTicket` ADD COLUMN `PrintedCopies` INTEGER NOT NULL DEFAULT 0")
  }
}

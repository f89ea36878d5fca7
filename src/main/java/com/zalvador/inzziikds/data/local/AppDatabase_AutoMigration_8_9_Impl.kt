package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_8_9_Impl : Migration(8, 9) {
  public override fun migrate(connection: SQLiteConnection) {
    // Existing tickets get an empty comment, never NULL.
    SQLite.execSQL(connection, "ALTER TABLE `KitchenTicket` ADD COLUMN `OnlineOrderComment` TEXT NOT NULL DEFAULT ''")
  }
}

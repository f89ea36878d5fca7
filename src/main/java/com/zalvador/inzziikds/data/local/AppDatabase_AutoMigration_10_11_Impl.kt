package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_10_11_Impl : Migration(10, 11) {
  public override fun migrate(connection: SQLiteConnection) {
    // NOT NULL columns added by ALTER TABLE need a default, so existing items get '' and 0.
    SQLite.execSQL(connection, "ALTER TABLE `KitchenItem` ADD COLUMN `KPs` TEXT NOT NULL DEFAULT ''")
    SQLite.execSQL(connection, "ALTER TABLE `KitchenItem` ADD COLUMN `IsYourItem` INTEGER NOT NULL DEFAULT 0")
  }
}

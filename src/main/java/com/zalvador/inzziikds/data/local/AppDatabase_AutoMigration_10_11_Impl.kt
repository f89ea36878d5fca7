/*
 * Moves the schema from version 10 to 11 by adding two KitchenItem columns.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_10_11_Impl : Migration(10, 11) {
  public override fun migrate(connection: SQLiteConnection) {
    // Both new columns are NOT NULL, so existing rows take the given defaults.
    connection.execSQL("ALTER TABLE `KitchenItem` ADD COLUMN `KPs` TEXT NOT NULL DEFAULT ''")
    connection.execSQL("ALTER TABLE `KitchenItem` ADD COLUMN `IsYourItem` INTEGER NOT NULL DEFAULT 0")
  }
}

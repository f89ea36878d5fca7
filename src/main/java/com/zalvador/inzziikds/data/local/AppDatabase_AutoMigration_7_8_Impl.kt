/*
 * Moves the schema from version 7 to 8 by adding LocalStatus to KitchenTicket, defaulting to 0;
 * the 15-to-16 step removes it again.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_7_8_Impl : Migration(7, 8) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `KitchenTicket` ADD COLUMN `LocalStatus` INTEGER NOT NULL DEFAULT 0")
  }
}

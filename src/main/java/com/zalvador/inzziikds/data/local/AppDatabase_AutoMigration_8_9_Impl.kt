/*
 * Moves the schema from version 8 to 9 by adding a non-null OnlineOrderComment text column to
 * KitchenTicket; existing tickets take the empty default.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_8_9_Impl : Migration(8, 9) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `KitchenTicket` ADD COLUMN `OnlineOrderComment` TEXT NOT NULL DEFAULT ''")
  }
}

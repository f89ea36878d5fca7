/*
 * Moves the schema from version 11 to 12 by adding a PrintedCopies counter to KitchenTicket;
 * existing tickets start at 0.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_11_12_Impl : Migration(11, 12) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `KitchenTicket` ADD COLUMN `PrintedCopies` INTEGER NOT NULL DEFAULT 0")
  }
}

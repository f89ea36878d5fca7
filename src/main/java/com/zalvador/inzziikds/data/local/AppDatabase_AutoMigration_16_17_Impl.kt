/*
 * Moves the schema from version 16 to 17: adds a Priority column to KitchenTicket and creates
 * ExtraKitchenTicket.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_16_17_Impl : Migration(16, 17) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `KitchenTicket` ADD COLUMN `Priority` INTEGER NOT NULL DEFAULT 0")
    // ExtraKitchenTicket ids come from AUTOINCREMENT; Priority defaults to 0, as it does on
    // KitchenTicket.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `ExtraKitchenTicket` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TransactionNumber` INTEGER NOT NULL, `Priority` INTEGER NOT NULL DEFAULT 0)")
  }
}

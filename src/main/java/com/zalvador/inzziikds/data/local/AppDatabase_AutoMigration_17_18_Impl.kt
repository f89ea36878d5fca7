/*
 * Moves the schema from version 17 to 18 by adding a nullable DelayedUntil column to
 * KitchenTicket; existing tickets get NULL.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_17_18_Impl : Migration(17, 18) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `KitchenTicket` ADD COLUMN `DelayedUntil` INTEGER DEFAULT NULL")
  }
}

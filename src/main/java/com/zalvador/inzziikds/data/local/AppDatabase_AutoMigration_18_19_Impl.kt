/*
 * Moves the schema from version 18 to 19 by adding two KitchenItem columns.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_18_19_Impl : Migration(18, 19) {
  public override fun migrate(connection: SQLiteConnection) {
    // Printed is NOT NULL with default 0; SelectedVariationNames stays NULL on existing rows.
    connection.execSQL("ALTER TABLE `KitchenItem` ADD COLUMN `Printed` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `KitchenItem` ADD COLUMN `SelectedVariationNames` TEXT DEFAULT NULL")
  }
}

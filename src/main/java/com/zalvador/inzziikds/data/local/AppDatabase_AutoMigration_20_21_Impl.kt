package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_20_21_Impl : Migration(20, 21) {
  public override fun migrate(connection: SQLiteConnection) {
    // All three user fields are nullable, so existing tickets get NULL for each.
    connection.execSQL("ALTER TABLE `KitchenTicket` ADD COLUMN `SeldatecUserName` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `KitchenTicket` ADD COLUMN `SeldatecUserPhone` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `KitchenTicket` ADD COLUMN `SeldatecUserAddress` TEXT DEFAULT NULL")
  }
}

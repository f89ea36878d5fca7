/*
 * Moves the schema from version 6 to 7 by creating DoneTicket with a unique index on
 * KitchenTicketId.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_6_7_Impl : Migration(6, 7) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `DoneTicket` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `KitchenTicketId` INTEGER NOT NULL, `DoneDateTime` INTEGER NOT NULL)")
    // The unique index allows at most one DoneTicket row per KitchenTicketId.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DoneTicket_KitchenTicketId` ON `DoneTicket` (`KitchenTicketId`)")
  }
}

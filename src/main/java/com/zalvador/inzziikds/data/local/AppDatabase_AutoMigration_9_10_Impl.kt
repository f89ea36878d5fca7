/*
 * Moves the schema from version 9 to 10; this step runs no SQL statements.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_9_10_Impl : Migration(9, 10) {
  public override fun migrate(connection: SQLiteConnection) {
  }
}

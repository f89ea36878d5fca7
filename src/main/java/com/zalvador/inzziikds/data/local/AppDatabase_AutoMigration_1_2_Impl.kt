/*
 * Moves the schema from version 1 to 2 by rebuilding KitchenItem with three new department
 * columns. It copies the rows into _new_KitchenItem, drops the old table and renames the copy,
 * then recreates the index and checks foreign keys.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_1_2_Impl : Migration(1, 2) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_KitchenItem` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `KitchenTicketId` INTEGER NOT NULL, `DataType` INTEGER, `DataRandom` TEXT, `DataName` TEXT, `Quantity` REAL NOT NULL, `DepartmentId` TEXT, `DepartmentName` TEXT, `DepartmentColor` TEXT, `linkedKitchenItemsJson` TEXT, FOREIGN KEY(`KitchenTicketId`) REFERENCES `KitchenTicket`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )")
    // The department columns are not copied, so they start as NULL for every existing item; Id
    // values are kept.
    connection.execSQL("INSERT INTO `_new_KitchenItem` (`Id`,`KitchenTicketId`,`DataType`,`DataRandom`,`DataName`,`Quantity`,`linkedKitchenItemsJson`) SELECT `Id`,`KitchenTicketId`,`DataType`,`DataRandom`,`DataName`,`Quantity`,`linkedKitchenItemsJson` FROM `KitchenItem`")
    connection.execSQL("DROP TABLE `KitchenItem`")
    connection.execSQL("ALTER TABLE `_new_KitchenItem` RENAME TO `KitchenItem`")
    // Dropping the old table removed its index, so the index is created again on the renamed
    // table.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_KitchenItem_KitchenTicketId` ON `KitchenItem` (`KitchenTicketId`)")
    // Fails the migration if any KitchenItem row points at a KitchenTicket Id that does not exist.
    foreignKeyCheck(connection, "KitchenItem")
  }
}

/*
 * Moves the schema from version 2 to 3 by rebuilding KitchenItem so that the three department
 * columns carry an explicit DEFAULT NULL. It copies the rows through _new_KitchenItem, drops the
 * old table and renames the copy. It then recreates the KitchenTicketId index and checks foreign
 * keys.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_KitchenItem` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `KitchenTicketId` INTEGER NOT NULL, `DataType` INTEGER, `DataRandom` TEXT, `DataName` TEXT, `Quantity` REAL NOT NULL, `DepartmentId` TEXT DEFAULT NULL, `DepartmentName` TEXT DEFAULT NULL, `DepartmentColor` TEXT DEFAULT NULL, `linkedKitchenItemsJson` TEXT, FOREIGN KEY(`KitchenTicketId`) REFERENCES `KitchenTicket`(`Id`) ON UPDATE CASCADE ON DELETE CASCADE )")
    // Unlike the 1-to-2 rebuild, this copies all ten columns, so the department values survive.
    connection.execSQL("INSERT INTO `_new_KitchenItem` (`Id`,`KitchenTicketId`,`DataType`,`DataRandom`,`DataName`,`Quantity`,`DepartmentId`,`DepartmentName`,`DepartmentColor`,`linkedKitchenItemsJson`) SELECT `Id`,`KitchenTicketId`,`DataType`,`DataRandom`,`DataName`,`Quantity`,`DepartmentId`,`DepartmentName`,`DepartmentColor`,`linkedKitchenItemsJson` FROM `KitchenItem`")
    connection.execSQL("DROP TABLE `KitchenItem`")
    connection.execSQL("ALTER TABLE `_new_KitchenItem` RENAME TO `KitchenItem`")
    // The drop removed the old index, so the index is rebuilt on the renamed table.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_KitchenItem_KitchenTicketId` ON `KitchenItem` (`KitchenTicketId`)")
    // Fails the migration if any item references a missing KitchenTicket Id.
    foreignKeyCheck(connection, "KitchenItem")
  }
}

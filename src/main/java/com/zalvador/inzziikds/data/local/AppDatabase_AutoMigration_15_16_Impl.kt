/*
 * Moves the schema from version 15 to 16. It adds a done-items counter to KitchenTicket and course
 * and status columns to KitchenItem. It then removes LocalStatus by rebuilding KitchenTicket: it
 * copies the rows into _new_KitchenTicket, drops the old table and renames the copy. The
 * DeleteLocalStatusColumnMigration spec declares that deletion, and its post-migrate hook runs
 * once the rebuild is finished.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_15_16_Impl : Migration(15, 16) {
  /**
   * Spec that declares the LocalStatus removal; only its onPostMigrate hook is called here.
   */
  private val callback: AutoMigrationSpec = DeleteLocalStatusColumnMigration()

  public override fun migrate(connection: SQLiteConnection) {
    // The INSERT below leaves this column out, so every ticket ends with the rebuilt table's
    // default of 0.
    connection.execSQL("ALTER TABLE `KitchenTicket` ADD COLUMN `NumberOfDoneItems` INTEGER NOT NULL DEFAULT 0")
    // These three KitchenItem columns are nullable, so existing items get NULL.
    connection.execSQL("ALTER TABLE `KitchenItem` ADD COLUMN `CourseId` INTEGER DEFAULT NULL")
    connection.execSQL("ALTER TABLE `KitchenItem` ADD COLUMN `CourseName` TEXT DEFAULT NULL")
    connection.execSQL("ALTER TABLE `KitchenItem` ADD COLUMN `Status` INTEGER DEFAULT NULL")
    // Same columns as KitchenTicket minus LocalStatus, with the defaults of the columns added
    // earlier kept.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_KitchenTicket` (`Id` INTEGER NOT NULL, `TransactionNumber` INTEGER NOT NULL, `Date` INTEGER, `DoneDateTime` INTEGER, `TakenDateTime` INTEGER, `Register` INTEGER NOT NULL, `DeliveryType` INTEGER, `Status` INTEGER, `KPNumber` INTEGER NOT NULL, `ClerkName` TEXT, `CustomerName` TEXT, `NumberOfGuests` INTEGER NOT NULL, `ReceiptNumber` INTEGER NOT NULL, `PbLevel` INTEGER NOT NULL, `PbNumber` TEXT, `FastfoodNumber` INTEGER NOT NULL, `OnlineOrderNumber` INTEGER NOT NULL, `EstimatedDeliveryDateTime` INTEGER, `Changed` INTEGER NOT NULL, `HoldBatchId` TEXT NOT NULL, `HoldBatchUniqueCounter` INTEGER, `OnlineOrderComment` TEXT NOT NULL DEFAULT '', `PrintedCopies` INTEGER NOT NULL DEFAULT 0, `NumberOfDoneItems` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))")
    // Copies every column except LocalStatus and NumberOfDoneItems; rows keep their Id values.
    connection.execSQL("INSERT INTO `_new_KitchenTicket` (`Id`,`TransactionNumber`,`Date`,`DoneDateTime`,`TakenDateTime`,`Register`,`DeliveryType`,`Status`,`KPNumber`,`ClerkName`,`CustomerName`,`NumberOfGuests`,`ReceiptNumber`,`PbLevel`,`PbNumber`,`FastfoodNumber`,`OnlineOrderNumber`,`EstimatedDeliveryDateTime`,`Changed`,`HoldBatchId`,`HoldBatchUniqueCounter`,`OnlineOrderComment`,`PrintedCopies`) SELECT `Id`,`TransactionNumber`,`Date`,`DoneDateTime`,`TakenDateTime`,`Register`,`DeliveryType`,`Status`,`KPNumber`,`ClerkName`,`CustomerName`,`NumberOfGuests`,`ReceiptNumber`,`PbLevel`,`PbNumber`,`FastfoodNumber`,`OnlineOrderNumber`,`EstimatedDeliveryDateTime`,`Changed`,`HoldBatchId`,`HoldBatchUniqueCounter`,`OnlineOrderComment`,`PrintedCopies` FROM `KitchenTicket`")
    // The old table must be dropped before the rename so that the name KitchenTicket is free.
    connection.execSQL("DROP TABLE `KitchenTicket`")
    connection.execSQL("ALTER TABLE `_new_KitchenTicket` RENAME TO `KitchenTicket`")
    // Runs after the rename, so the hook sees the final KitchenTicket table.
    callback.onPostMigrate(connection)
  }
}

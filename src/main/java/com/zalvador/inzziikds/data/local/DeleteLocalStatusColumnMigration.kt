/*
 * Declares removal of LocalStatus from KitchenTicket for the version 15 to 16 auto-migration.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.DeleteColumn
import androidx.room.migration.AutoMigrationSpec

@DeleteColumn(
    tableName = "KitchenTicket",
    columnName = "LocalStatus"
)
class DeleteLocalStatusColumnMigration : AutoMigrationSpec

/*
 * Declares the Room database: its five entity tables, the schema version and the steps Room may
 * migrate by itself, the converters for non-primitive columns, and one DAO getter per table, each
 * implemented by Room.
 */
package com.zalvador.inzziikds.data.local

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zalvador.inzziikds.data.local.dao.DoneTicketsDao
import com.zalvador.inzziikds.data.local.dao.ExtraKitchenTicketDao
import com.zalvador.inzziikds.data.local.dao.KitchenItemsDao
import com.zalvador.inzziikds.data.local.dao.KitchenTicketsDao
import com.zalvador.inzziikds.data.local.dao.PrintJobDao
import com.zalvador.inzziikds.data.local.models.DeliveryTypeConverter
import com.zalvador.inzziikds.data.local.models.DoneTicketEntity
import com.zalvador.inzziikds.data.local.models.ExtraKitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketEntity
import com.zalvador.inzziikds.data.local.models.KitchenTicketStatusConverter
import com.zalvador.inzziikds.data.local.models.LocalDateTimeConverter
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.data.local.models.PrintJobStatusConverter
import com.zalvador.inzziikds.data.local.models.TransactionItemDataTypeConverter

/**
 * Room checks the stored schema against version 22 when opening, so any entity change needs a
 * version bump and a migration for that step. Each AutoMigration pair lets Room derive one step
 * from the exported schemas; steps not listed, such as 3 to 6 or 21 to 22, are not auto-migrated.
 * The 15-to-16 step names a spec class, which Room requires when a change such as a deleted column
 * cannot be inferred alone.
 */
@Database(
    entities = [
        KitchenTicketEntity::class,
        KitchenItemEntity::class,
        DoneTicketEntity::class,
        PrintJobEntity::class,
        ExtraKitchenTicketEntity::class,
    ],
    version = 22,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 6, to = 7),
        AutoMigration(from = 7, to = 8),
        AutoMigration(from = 8, to = 9),
        AutoMigration(from = 9, to = 10),
        AutoMigration(from = 10, to = 11),
        AutoMigration(from = 11, to = 12),
        AutoMigration(from = 12, to = 13),
        AutoMigration(from = 15, to = 16, spec = DeleteLocalStatusColumnMigration::class),
        AutoMigration(from = 16, to = 17),
        AutoMigration(from = 17, to = 18),
        AutoMigration(from = 18, to = 19),
        AutoMigration(from = 20, to = 21),
    ],
)
/**
 * These converters apply to every entity and DAO of this database, so a column type they handle
 * needs no converter of its own.
 */
@TypeConverters(
    DateConverter::class,
    LocalDateTimeConverter::class,
    DeliveryTypeConverter::class,
    KitchenTicketStatusConverter::class,
    TransactionItemDataTypeConverter::class,
    PrintJobStatusConverter::class,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getKitchenTicketsDao(): KitchenTicketsDao

    abstract fun getKitchenItemsDao(): KitchenItemsDao

    abstract fun getDoneTicketsDao(): DoneTicketsDao

    abstract fun getPrintJobDao(): PrintJobDao

    abstract fun getExtraKitchenTicketsDao(): ExtraKitchenTicketDao
}

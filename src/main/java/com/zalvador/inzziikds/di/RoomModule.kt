/*
 * Opens the app's one Room database and exposes each of its DAOs from that instance. The database
 * is built with a fixed list of schema migrations. When the path from the stored version to the
 * current one is not covered by them, the builder falls back to recreating the tables, and their
 * stored rows are lost.
 */
package com.zalvador.inzziikds.di

import android.content.Context
import androidx.room.Room
import com.zalvador.inzziikds.data.local.AppDatabase
import com.zalvador.inzziikds.data.local.dao.DoneTicketsDao
import com.zalvador.inzziikds.data.local.dao.ExtraKitchenTicketDao
import com.zalvador.inzziikds.data.local.dao.KitchenItemsDao
import com.zalvador.inzziikds.data.local.dao.KitchenTicketsDao
import com.zalvador.inzziikds.data.local.dao.PrintJobDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RoomModule {
    @Provides
    @Singleton
    fun provideRoom(
        @ApplicationContext appContext: Context
    ): AppDatabase {
        return Room.databaseBuilder(
            appContext,
            AppDatabase::class.java,
            "inzziikds_database"
        ).addMigrations(
            MIGRATION_3_4,
            MIGRATION_4_5, //ADD HoldBatchId for KitchenTicket
            MIGRATION_5_6,
            MIGRATION_6_7, //ADD LocalStatus for KitchenTicket
            MIGRATION_13_14,
            MIGRATION_14_15,
            MIGRATION_19_20,
            MIGRATION_21_22
        ).fallbackToDestructiveMigration(false)
            .build()
    }

    /**
     * Each DAO comes from the one database singleton, so all of them share its connections and
     * transactions.
     */
    @Provides
    @Singleton
    fun provideKitchenTicketsDao(db: AppDatabase): KitchenTicketsDao = db.getKitchenTicketsDao()

    @Provides
    @Singleton
    fun provideKitchenItemsDao(db: AppDatabase): KitchenItemsDao = db.getKitchenItemsDao()

    @Provides
    @Singleton
    fun provideDoneTicketsDao(db: AppDatabase): DoneTicketsDao = db.getDoneTicketsDao()

    @Provides
    @Singleton
    fun providePrintJobDao(db: AppDatabase): PrintJobDao = db.getPrintJobDao()

    @Provides
    @Singleton
    fun provideExtraKitchenTicketsDao(db: AppDatabase): ExtraKitchenTicketDao = db.getExtraKitchenTicketsDao()
}

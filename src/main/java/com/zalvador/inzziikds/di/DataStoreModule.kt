/*
 * Builds the single preferences DataStore and the repository that wraps it. The first time the
 * store is read, it copies values from the older SharedPreferences file into the user_preferences
 * file. The repository takes that same DataStore instance. Both must stay singletons, because
 * DataStore does not allow two active instances over one file in a process.
 */
package com.zalvador.inzziikds.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {
    @Provides
    @Singleton
    fun providePreferencesDataStore(
        @ApplicationContext appContext: Context
    ): DataStore<Preferences> {
        return PreferenceDataStoreFactory.create(
            migrations = listOf(SharedPreferencesMigration(appContext, SHARED_PREFERENCES)),
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { appContext.preferencesDataStoreFile(USER_PREFERENCES) }
        )
    }

    /**
     * The repository is built only from the DataStore above, so every reader and writer of user
     * preferences goes through that one file.
     */
    @Provides
    @Singleton
    fun provideDsService(
        dataStore: DataStore<Preferences>
    ): UserPreferencesRepository {
        return UserPreferencesRepository(dataStore)
    }
}

/**
 * Name of the legacy SharedPreferences file that the migration reads; if no file by this name
 * exists, nothing is imported.
 */
private const val SHARED_PREFERENCES = "_preferences"
/**
 * File name of the DataStore; renaming it starts from an empty store, apart from whatever the
 * migration copies in.
 */
private const val USER_PREFERENCES = "user_preferences"

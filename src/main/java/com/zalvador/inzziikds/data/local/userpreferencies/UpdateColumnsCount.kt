/*
 * Writes the Int under the COLUMNS_COUNT key, replacing the previous entry; the count is stored as
 * passed, without bounds.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

class UpdateColumnsCount(val columnsCount: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) =
        preferences.set(UserPreferencesRepository.PreferencesKeys.COLUMNS_COUNT, columnsCount)
}

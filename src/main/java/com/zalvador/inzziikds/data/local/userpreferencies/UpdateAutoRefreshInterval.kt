/*
 * Writes the Long interval under the AUTO_REFRESH_INTERVAL key, replacing the previous entry; the
 * value is stored as given, with no range check.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

class UpdateAutoRefreshInterval(val autoRefreshInterval: Long) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) =
        preferences.set(UserPreferencesRepository.PreferencesKeys.AUTO_REFRESH_INTERVAL, autoRefreshInterval)
}

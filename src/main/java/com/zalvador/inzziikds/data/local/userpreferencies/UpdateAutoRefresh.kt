/*
 * Stores the flag under the AUTO_FRESH key; as a suspend MutablePreferences transform it fits the
 * Preferences DataStore edit block.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

class UpdateAutoRefresh(val autoRefresh: Boolean) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) =
        preferences.set(UserPreferencesRepository.PreferencesKeys.AUTO_FRESH, autoRefresh)
}

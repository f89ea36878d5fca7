/*
 * Puts the Int under the AUTO_START_PERIOD key when invoked; no bounds are applied, so zero or
 * negative values are stored unchanged.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

class UpdateAutoStartPeriod(val autoStartPeriod: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) =
        preferences.set(
            UserPreferencesRepository.PreferencesKeys.AUTO_START_PERIOD,
            autoStartPeriod,
        )
}

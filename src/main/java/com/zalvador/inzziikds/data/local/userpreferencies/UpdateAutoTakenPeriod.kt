/*
 * Puts the Int under the AUTO_TAKEN_PERIOD key when invoked; no bounds are applied, so zero or
 * negative values are stored unchanged.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

class UpdateAutoTakenPeriod(val autoTakenPeriod: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) =
        preferences.set(
            UserPreferencesRepository.PreferencesKeys.AUTO_TAKEN_PERIOD,
            autoTakenPeriod,
        )
}

/*
 * Writes the Int under the AVERAGE_PREPARATION_TIME key of the mutable preferences, replacing any
 * earlier value; the number is stored exactly as passed, without validation.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

class UpdateAveragePreparationTime(val averagePreparationTime: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) =
        preferences.set(
            UserPreferencesRepository.PreferencesKeys.AVERAGE_PREPARATION_TIME,
            averagePreparationTime,
        )
}

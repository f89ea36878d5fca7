/*
 * Writes the Boolean under the CONSOLIDATE_ITEMS key when invoked as a suspend MutablePreferences
 * transform, replacing any earlier value.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

class UpdateConsolidateItems(val consolidateItems: Boolean) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) =
        preferences.set(UserPreferencesRepository.PreferencesKeys.CONSOLIDATE_ITEMS, consolidateItems)
}

/*
 * Writes the Long under the BRANCH_OFFICE_ID key, replacing the previous entry; any Long,
 * including zero or negatives, is stored as given.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

class UpdateBranchOfficeId(val branchOfficeId: Long) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) =
        preferences.set(UserPreferencesRepository.PreferencesKeys.BRANCH_OFFICE_ID, branchOfficeId)
}

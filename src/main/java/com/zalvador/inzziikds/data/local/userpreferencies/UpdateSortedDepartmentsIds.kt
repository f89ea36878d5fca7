/*
 * Saves the department ID String under SORTED_DEPARTMENT_IDS unchanged, with no parsing or
 * validation done here.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateSortedDepartmentsIds(sortedDepartmentsIds: String) =
    set(
        UserPreferencesRepository.PreferencesKeys.SORTED_DEPARTMENT_IDS,
        sortedDepartmentsIds
    )

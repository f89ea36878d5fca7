/*
 * Stores the Boolean under SHOW_DEPARTMENT_NAME_FOR_TOTALS; like any MutablePreferences change, it
 * persists only inside a DataStore edit.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateShowDepartmentNameForTotals(showDepartmentNameForTotals: Boolean) =
    set(
        UserPreferencesRepository.PreferencesKeys.SHOW_DEPARTMENT_NAME_FOR_TOTALS,
        showDepartmentNameForTotals
    )

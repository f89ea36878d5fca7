/*
 * Sets the SHOW_DEPARTMENT_NAME_FOR_RECALL key to the given Boolean, overwriting whatever value
 * that key held before.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateShowDepartmentNameForRecall(showDepartmentNameForRecall: Boolean) =
    set(
        UserPreferencesRepository.PreferencesKeys.SHOW_DEPARTMENT_NAME_FOR_RECALL,
        showDepartmentNameForRecall
    )

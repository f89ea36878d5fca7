/*
 * Writes the Boolean into the SHOW_DEPARTMENT_NAME_FOR_ORDERS key of these preferences, replacing
 * any earlier value there.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateShowDepartmentNameForOrders(showDepartmentNameForOrders: Boolean) =
    set(
        UserPreferencesRepository.PreferencesKeys.SHOW_DEPARTMENT_NAME_FOR_ORDERS,
        showDepartmentNameForOrders
    )

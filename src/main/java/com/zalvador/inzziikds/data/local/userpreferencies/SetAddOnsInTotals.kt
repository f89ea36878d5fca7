/*
 * Stores the Boolean under the ADDONS_IN_TOTALS key of the given mutable preferences, overwriting
 * any earlier value.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun setAddOnsInTotals(preferences: MutablePreferences, addOnsInTotals: Boolean) {
    preferences[UserPreferencesRepository.PreferencesKeys.ADDONS_IN_TOTALS] = addOnsInTotals
}

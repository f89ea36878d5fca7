/*
 * Saves a sub-header Color under the eat-in sale key while a set of DataStore preferences is being
 * edited.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository.PreferencesKeys

internal fun MutablePreferences.setSubHeaderColorEatInSale(
    subHeaderColorEatInSale: Color
) {

    // The colour is stored as a Long, and any value already held for this key is replaced.
    this[PreferencesKeys.SUB_HEADER_COLOR_EAT_IN_SALE] = subHeaderColorEatInSale.toLong()

}

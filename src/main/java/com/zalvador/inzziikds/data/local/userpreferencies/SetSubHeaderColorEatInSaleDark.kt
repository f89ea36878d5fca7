/*
 * Saves a sub-header Color under the dark eat-in sale key while a set of DataStore preferences is
 * being edited.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository.PreferencesKeys

internal fun MutablePreferences.setSubHeaderColorEatInSaleDark(
    subHeaderColorEatInSale: Color
) {

    // Replaces any stored value for this key, and the colour is kept in its Long form.
    this[PreferencesKeys.SUB_HEADER_COLOR_EAT_IN_SALE_DARK] = subHeaderColorEatInSale.toLong()

}

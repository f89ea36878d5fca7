/*
 * Saves a sub-header Color under the dark direct-sale key while a set of DataStore preferences is
 * being edited.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository.PreferencesKeys

internal fun MutablePreferences.setSubHeaderColorDirectSaleDark(
    subHeaderColorDirectSale: Color
) {

    // Overwrites any earlier value for this key, and the colour is stored as a Long.
    this[PreferencesKeys.SUB_HEADER_COLOR_DIRECT_SALE_DARK] = subHeaderColorDirectSale.toLong()

}

/*
 * Saves a sub-header Color under the dark pickup sale key while a set of DataStore preferences is
 * being edited.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository.PreferencesKeys

internal fun MutablePreferences.setSubHeaderColorPickupSaleDark(
    subHeaderColorPickupSale: Color
) {

    // Overwrites any earlier value held for this key, and the colour is stored as a Long.
    this[PreferencesKeys.SUB_HEADER_COLOR_PICKUP_SALE_DARK] = subHeaderColorPickupSale.toLong()

}

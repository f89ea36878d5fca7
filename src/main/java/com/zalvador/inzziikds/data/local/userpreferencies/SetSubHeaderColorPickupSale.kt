/*
 * Saves a sub-header Color under the pickup sale key while a set of DataStore preferences is being
 * edited.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository.PreferencesKeys

internal fun MutablePreferences.setSubHeaderColorPickupSale(
    subHeaderColorPickupSale: Color
) {

    // The colour is written as a Long, and any earlier value for the key is overwritten.
    this[PreferencesKeys.SUB_HEADER_COLOR_PICKUP_SALE] = subHeaderColorPickupSale.toLong()

}

/*
 * Saves a sub-header Color under the table sale key while a set of DataStore preferences is being
 * edited.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository.PreferencesKeys

internal fun MutablePreferences.setSubHeaderColorTableSale(
    subHeaderColorTableSale: Color
) {

    // The colour is stored as a Long, and any value already held for this key is replaced.
    this[PreferencesKeys.SUB_HEADER_COLOR_TABLE_SALE] = subHeaderColorTableSale.toLong()

}

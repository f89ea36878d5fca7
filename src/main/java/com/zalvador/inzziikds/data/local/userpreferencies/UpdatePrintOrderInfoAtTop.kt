/*
 * Sets the Boolean key for printing order info at the top; the bottom flag is kept under a
 * separate key.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updatePrintOrderInfoAtTopPreference(printOrderInfoAtTop: Boolean) {
    this[UserPreferencesRepository.PreferencesKeys.PRINT_ORDER_INFO_AT_TOP] = printOrderInfoAtTop
}

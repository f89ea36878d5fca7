/*
 * Stores one chosen dark-variant sub-header font colour for eat-in sales into a preferences map.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal class SubHeaderFontColorEatInSaleDarkUpdate(private val subHeaderFontColorEatInSale: Color) {

    /**
     * Replaces any earlier value under that key, saving the Long returned by toLong() rather than
     * the Color itself.
     */
    internal fun update(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.SUB_HEADER_FONT_COLOR_EAT_IN_SALE_DARK] =
            subHeaderFontColorEatInSale.toLong()
    }
}

/*
 * Stores one chosen sub-header font colour for direct sales into a preferences map.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal class SubHeaderFontColorDirectSaleUpdate(private val subHeaderFontColorDirectSale: Color) {

    /**
     * Replaces any earlier value under the non-dark direct-sale key with the Long that toLong()
     * returns for the held colour.
     */
    internal fun update(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.SUB_HEADER_FONT_COLOR_DIRECT_SALE] =
            subHeaderFontColorDirectSale.toLong()
    }
}

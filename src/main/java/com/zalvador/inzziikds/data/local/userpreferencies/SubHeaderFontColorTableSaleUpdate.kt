/*
 * Stores one chosen sub-header font colour for table sales into a preferences map.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal class SubHeaderFontColorTableSaleUpdate(private val subHeaderFontColorTableSale: Color) {

    /**
     * Replaces any earlier value under the table-sale key with the Long that toLong() returns for
     * the held colour.
     */
    internal fun update(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.SUB_HEADER_FONT_COLOR_TABLE_SALE] =
            subHeaderFontColorTableSale.toLong()
    }
}

/*
 * Stores the dark table-sale sub-header font color into a preferences edit, keeping it as a Long.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSubHeaderFontColorTableSaleDark(subHeaderFontColorTableSale: Color) {
    // toLong keeps the color's packed 64-bit value, so toColor can rebuild the same Color.
    this[UserPreferencesRepository.PreferencesKeys.SUB_HEADER_FONT_COLOR_TABLE_SALE_DARK] =
        subHeaderFontColorTableSale.toLong()
}

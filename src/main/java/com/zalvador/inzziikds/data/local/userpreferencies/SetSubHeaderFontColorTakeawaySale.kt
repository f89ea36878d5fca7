/*
 * Writes the takeaway-sale sub-header font color into a preferences edit, under a key separate
 * from the dark one.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSubHeaderFontColorTakeawaySale(subHeaderFontColorTakeawaySale: Color) {
    // The color's raw bits go into a Long, and toColor reads them back.
    this[UserPreferencesRepository.PreferencesKeys.SUB_HEADER_FONT_COLOR_TAKEAWAY_SALE] =
        subHeaderFontColorTakeawaySale.toLong()
}

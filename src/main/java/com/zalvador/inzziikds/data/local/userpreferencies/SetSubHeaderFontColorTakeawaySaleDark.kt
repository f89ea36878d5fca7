/*
 * Writes the takeaway-sale sub-header font color under the dark key of a preferences edit.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSubHeaderFontColorTakeawaySaleDark(subHeaderFontColorTakeawaySale: Color) {
    // ULong to Long keeps every bit, so a round trip through toColor returns the same Color.
    this[UserPreferencesRepository.PreferencesKeys.SUB_HEADER_FONT_COLOR_TAKEAWAY_SALE_DARK] =
        subHeaderFontColorTakeawaySale.toLong()
}

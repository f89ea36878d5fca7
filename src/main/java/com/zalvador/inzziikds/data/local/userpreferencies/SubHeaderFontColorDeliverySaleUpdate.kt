/*
 * Stores one chosen sub-header font colour for delivery sales into a preferences map.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal class SubHeaderFontColorDeliverySaleUpdate(private val subHeaderFontColorDeliverySale: Color) {

    /**
     * Replaces any earlier value under the non-dark delivery key with the Long that toLong()
     * returns for the held colour.
     */
    internal fun update(preferences: MutablePreferences) {
        preferences[UserPreferencesRepository.PreferencesKeys.SUB_HEADER_FONT_COLOR_DELIVERY_SALE] =
            subHeaderFontColorDeliverySale.toLong()
    }
}

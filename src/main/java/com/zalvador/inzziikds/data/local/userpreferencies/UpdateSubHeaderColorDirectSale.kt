/*
 * Saves the direct-sale sub header Color as the Long from toLong() under
 * SUB_HEADER_COLOR_DIRECT_SALE, replacing any stored value.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateSubHeaderColorDirectSale(subHeaderColorDirectSale: Color) =
    set(
        UserPreferencesRepository.PreferencesKeys.SUB_HEADER_COLOR_DIRECT_SALE,
        subHeaderColorDirectSale.toLong()
    )

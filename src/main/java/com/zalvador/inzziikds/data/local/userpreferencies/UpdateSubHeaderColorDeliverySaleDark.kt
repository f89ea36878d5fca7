/*
 * Converts the Color with toLong() and writes that Long to SUB_HEADER_COLOR_DELIVERY_SALE_DARK,
 * which is a separate key from SUB_HEADER_COLOR_DELIVERY_SALE.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateSubHeaderColorDeliverySaleDark(subHeaderColorDeliverySale: Color) =
    set(
        UserPreferencesRepository.PreferencesKeys.SUB_HEADER_COLOR_DELIVERY_SALE_DARK,
        subHeaderColorDeliverySale.toLong()
    )

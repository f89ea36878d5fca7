/*
 * Stores the delivery-sale sub header Color under SUB_HEADER_COLOR_DELIVERY_SALE as the Long from
 * toLong(), because preferences cannot hold a Color directly.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateSubHeaderColorDeliverySale(subHeaderColorDeliverySale: Color) =
    set(
        UserPreferencesRepository.PreferencesKeys.SUB_HEADER_COLOR_DELIVERY_SALE,
        subHeaderColorDeliverySale.toLong()
    )

/*
 * Stores the Boolean under SMART_SUNMI_PRINTER, replacing any previous value held for that key.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateSmartSunmiPrinter(smartSunmiPrinter: Boolean) =
    set(
        UserPreferencesRepository.PreferencesKeys.SMART_SUNMI_PRINTER,
        smartSunmiPrinter
    )

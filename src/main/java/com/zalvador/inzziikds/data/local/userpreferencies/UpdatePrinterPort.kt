/*
 * Writes the printer port as an Int without range checks, so zero or negative values are stored
 * too.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updatePrinterPortPreference(printerPort: Int) {
    this[UserPreferencesRepository.PreferencesKeys.PRINTER_PORT] = printerPort
}

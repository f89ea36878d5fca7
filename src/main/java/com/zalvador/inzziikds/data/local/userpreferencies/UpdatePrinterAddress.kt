/*
 * Stores the printer address string exactly as given, with no trimming or checking before it is
 * written.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updatePrinterAddressPreference(printerAddress: String) {
    this[UserPreferencesRepository.PreferencesKeys.PRINTER_ADDRESS] = printerAddress
}

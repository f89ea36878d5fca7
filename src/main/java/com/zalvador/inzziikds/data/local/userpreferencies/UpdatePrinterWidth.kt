/*
 * Stores the printer width under its name string rather than the object, so reading it back
 * depends on that name.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.configuration.models.PrinterWidth

internal fun MutablePreferences.updatePrinterWidthPreference(printerWidth: PrinterWidth) {
    this[UserPreferencesRepository.PreferencesKeys.PRINTER_WIDTH] = printerWidth.name
}

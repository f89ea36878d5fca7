/*
 * Saves a printer model as its value property, not the object itself, so readers must map that
 * value back.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel

internal fun MutablePreferences.updatePrinterModelPreference(printerModel: PrinterModel) {
    this[UserPreferencesRepository.PreferencesKeys.PRINT_MODEL] = printerModel.value
}

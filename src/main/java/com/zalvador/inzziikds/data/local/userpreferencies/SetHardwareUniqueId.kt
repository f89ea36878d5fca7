/*
 * Saves the hardware unique ID string under its preferences key, overwriting any ID stored there
 * earlier.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setHardwareUniqueId(hardwareUniqueId: String) {
    this[UserPreferencesRepository.PreferencesKeys.HARDWARE_UNIQUE_ID] = hardwareUniqueId
}

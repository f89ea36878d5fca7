/*
 * Writes the warning period as an Int into a preferences edit, with no range check.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setWarningPeriod(warningPeriod: Int) {
    this[UserPreferencesRepository.PreferencesKeys.WARNING_PERIOD] = warningPeriod
}

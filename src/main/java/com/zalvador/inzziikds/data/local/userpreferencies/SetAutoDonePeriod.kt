/*
 * Stores the Int under the AUTO_DONE_PERIOD key of the given mutable preferences, with no range
 * check on the value.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun setAutoDonePeriod(preferences: MutablePreferences, autoDonePeriod: Int) {
    preferences[UserPreferencesRepository.PreferencesKeys.AUTO_DONE_PERIOD] = autoDonePeriod
}

/*
 * Puts the token string under the TOKEN key, replacing any earlier value.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setToken(token: String) {
    this[UserPreferencesRepository.PreferencesKeys.TOKEN] = token
}

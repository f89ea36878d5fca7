/*
 * Saves the KDS name string, replacing any earlier name stored under that key.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setKdsName(kdsName: String) {
    this[UserPreferencesRepository.PreferencesKeys.KDS_NAME] = kdsName
}

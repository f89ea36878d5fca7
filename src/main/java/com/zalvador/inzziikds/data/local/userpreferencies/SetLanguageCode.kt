/*
 * Saves the language code string under its key, replacing any code stored before.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setLanguageCode(languageCode: String) {
    this[UserPreferencesRepository.PreferencesKeys.LANGUAGE_CODE] = languageCode
}

/*
 * Writes the first-line-header font value as a Float, replacing any earlier value for that key.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setFirstLineHeader(firstLineHeader: Float) {
    this[UserPreferencesRepository.PreferencesKeys.FONT_FIRST_LINE_HEADER] = firstLineHeader
}

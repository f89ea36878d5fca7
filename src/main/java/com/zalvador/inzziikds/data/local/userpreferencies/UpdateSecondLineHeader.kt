/*
 * Stores the second-line header font setting as a Float, overwriting any earlier value under that
 * key.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateSecondLineHeaderPreference(secondLineHeader: Float) {
    this[UserPreferencesRepository.PreferencesKeys.FONT_SECOND_LINE_HEADER] = secondLineHeader
}

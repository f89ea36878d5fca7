/*
 * Writes the Float under the FONT_SUB_HEADER key, overwriting any value stored there before.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateSubHeader(subHeader: Float) =
    set(
        UserPreferencesRepository.PreferencesKeys.FONT_SUB_HEADER,
        subHeader
    )

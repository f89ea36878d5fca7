/*
 * Stores the sort mode String under SORT_MODE exactly as given, with no check of its content.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.updateSortMode(sortMode: String) =
    set(
        UserPreferencesRepository.PreferencesKeys.SORT_MODE,
        sortMode
    )

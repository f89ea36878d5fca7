/*
 * Lazily maps each Preferences value of the source flow to Settings via mapUserPreferences,
 * running only once collected.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun UserPreferencesRepository.mapPreferencesFlow(source: Flow<Preferences>) =
    source.map(::mapUserPreferences)

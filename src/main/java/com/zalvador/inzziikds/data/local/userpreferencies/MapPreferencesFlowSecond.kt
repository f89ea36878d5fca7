/*
 * Wraps a Preferences flow so every snapshot is converted to Settings by mapUserPreferences as it
 * is collected.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun UserPreferencesRepository.mapPreferencesFlowSecond(source: Flow<Preferences>) =
    source.map(::mapUserPreferences)

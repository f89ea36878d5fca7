/*
 * Turns one DataStore Preferences snapshot into Settings through mapUserPreferences and emits the
 * result to the given collector, suspending until it is accepted.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.Preferences
import com.zalvador.inzziikds.domain.Settings
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun UserPreferencesRepository.emitMappedSettings(
    collector: FlowCollector<Settings>,
    preferences: Preferences,
) {
    collector.emit(mapUserPreferences(preferences))
}

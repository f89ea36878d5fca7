/*
 * Converts a Preferences snapshot to Settings with the repository's mapUserPreferences and emits
 * it downstream; the body matches emitMappedSettings.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.Preferences
import com.zalvador.inzziikds.domain.Settings
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun UserPreferencesRepository.emitMappedSettingsSecond(
    collector: FlowCollector<Settings>,
    preferences: Preferences,
) {
    collector.emit(mapUserPreferences(preferences))
}

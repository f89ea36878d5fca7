/*
 * Stores scheduled times as one JSON string, so 08:30 and 14:00 become ["08:30","14:00"] and an
 * empty list becomes [].
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.datetime.LocalTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun MutablePreferences.updateScheduledTimesPreference(scheduledTimes: List<LocalTime>) {
    this[UserPreferencesRepository.PreferencesKeys.SCHEDULED_TIMES] = Json.encodeToString(scheduledTimes)
}

/*
 * Stores whether done tickets stay on screen as a Boolean, replacing any earlier setting.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setKeepDoneTicketsOnScreen(keepDoneTicketsOnScreen: Boolean) {
    this[UserPreferencesRepository.PreferencesKeys.KEEP_DONE_TICKETS_ON_SCREEN] = keepDoneTicketsOnScreen
}

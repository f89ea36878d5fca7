/*
 * Logs the stored value at info level, then suspends while the view model's
 * userPreferencesRepository saves it as the auto-taken period. Because the log comes first, it is
 * written even if the update throws.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.util.Log

class SetAutoTakenPeriodCoroutine(
    private val value: Int,
    private val model: SettingsViewModel
) {
    suspend operator fun invoke(): Unit {
        Log.i("alex", "userPreferencesRepository.updateAutoTakenPeriod ${value}")
        model.userPreferencesRepository.updateAutoTakenPeriod(value)
    }
}

package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

// Private setters that forward settings values to the user preferences repository
// on the view model scope.
class SettingsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {
    /**
     * Each setter starts its own coroutine and returns at once, so the caller never waits for the
     * write and cannot catch a failure from it.
     */
    private fun setNetMonitorMaxLatency(value: Long) {
        // viewModelScope is cancelled when this view model is cleared, so a write still suspended
        // at that point is abandoned.
        viewModelScope.launch {
            userPreferencesRepository.updateNetMonitorMaxLatency(value)
        }
    }

    private fun setNetMonitorCheckInterval(value: Long) {
        viewModelScope.launch {
            userPreferencesRepository.updateNetMonitorCheckInterval(value)
        }
    }

    private fun setScheduledTimes(value: List<LocalTime>) {
        viewModelScope.launch {
            userPreferencesRepository.updateScheduledTimes(value)
        }
    }

    /**
     * Each call hands over the whole map as given, not a single entry.
     */
    private fun setLastShownDates(value: Map<String, LocalDate>) {
        viewModelScope.launch {
            userPreferencesRepository.updateLastShownDates(value)
        }
    }

    private fun setWarningPeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateWarningPeriod(value)
        }
    }

    private fun setLatePeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateLatePeriod(value)
        }
    }

    private fun setAutoRefresh(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoRefresh(value)
        }
    }

    private fun setAutoRefreshInterval(value: Long) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoRefreshInterval(value)
        }
    }

    private fun setConsolidateItemsOnTicket(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateConsolidateItemsOnTicket(value)
        }
    }

    private fun setConsolidateItems(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateConsolidateItems(value)
        }
    }

    private fun setAveragePreparationTime(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAveragePreparationTime(value)
        }
    }
}

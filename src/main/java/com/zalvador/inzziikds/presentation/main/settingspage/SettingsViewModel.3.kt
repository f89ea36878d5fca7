package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.domain.SortMode
import kotlinx.coroutines.launch

/**
 * Each setter launches its repository write in viewModelScope and returns at once. The write is
 * not awaited, and it is cancelled if the ViewModel is cleared before it completes.
 */
class SettingsViewModel (
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * The count is passed through unchanged, with no range check here.
     */
    private fun setNumberOfColumns(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateColumnsCount(value)
        }
    }

    private fun setShowCourseNameForOrders(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseNameForOrders(value)
        }
    }

    private fun setShowCourseColorForOrders(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseColorForOrders(value)
        }
    }
    private fun setShowCourseNameForTotals(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseNameForTotals(value)
        }
    }

    private fun setShowCourseColorForTotals(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseColorForTotals(value)
        }
    }

    private fun setShowCourseNameForRecall(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseNameForRecall(value)
        }
    }

    private fun setShowCourseColorForRecall(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseColorForRecall(value)
        }
    }

    /**
     * The incoming string is passed through SortMode.getSortMode and the resulting constant's name
     * is stored, not the raw argument.
     */
    private fun setSortMode(value: String) {
        viewModelScope.launch {
            val newSortMode = SortMode.getSortMode(value)
            userPreferencesRepository.updateSortMode(newSortMode.name)
        }
    }

    private fun setMarkTicketAsDoneWhenAllItemsAreDone(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateMarkTicketAsDoneWhenAllItemsAreDone(value)
        }
    }

    private fun setShowDepartmentNameForOrders(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentNameForOrders(value)
        }
    }
}

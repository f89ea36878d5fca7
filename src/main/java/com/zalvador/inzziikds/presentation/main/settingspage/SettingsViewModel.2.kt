package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import kotlinx.coroutines.launch

// Private helpers that each save one settings value (order table and takeaway sale display,
// and font sizes for the receipt lines) to the user preferences repository on the view model scope.
class SettingsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    /**
     * Each setter starts its own coroutine and returns before the write finishes. viewModelScope
     * cancels it if the view model is cleared first, so a change made just before closing may not
     * be saved.
     */
    private fun setOrderTableSaleShown(shown: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderTableSaleShown(shown)
        }
    }

    /**
     * The row number is passed to the repository unchecked, so any range rule for top or bottom is
     * not enforced here.
     */
    private fun setOrderTableSaleTopOrBottomRow(row: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderTableSaleTopOrBottomRow(row)
        }
    }

    private fun setOrderTakeawaySaleShown(shown: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderTakeawaySaleShown(shown)
        }
    }

    private fun setOrderTakeawaySaleTopOrBottomRow(row: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderTakeawaySaleTopOrBottomRow(row)
        }
    }

    /**
     * Font sizes are passed through as given, with no bounds or rounding applied here.
     */
    private fun setFontSizeFirstLineHeader(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateFirstLineHeader(value)
        }
    }

    private fun setFontSizeSecondLineHeader(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateSecondLineHeader(value)
        }
    }

    private fun setFontSizeSubHeader(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeader(value)
        }
    }

    private fun setFontSizeDepartmentLine(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateDepartmentLine(value)
        }
    }

    private fun setFontSizeItemLine(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateItemLine(value)
        }
    }

    private fun setFontSizeLinkedItemLine(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateLinkedItemLine(value)
        }
    }
}

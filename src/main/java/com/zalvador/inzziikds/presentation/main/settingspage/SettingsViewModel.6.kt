package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import kotlinx.coroutines.launch

/**
 * Each setter passes its Color unchanged to one matching repository update. The background color
 * and the font color of a sub-header are stored as separate values.
 */
class SettingsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {

    private fun setSubHeaderColorTableSaleDark(value: Color) {
        // The write runs in viewModelScope, so the setter returns before the color is stored. A
        // write still pending when the ViewModel is cleared is cancelled along with the scope.
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorTableSaleDark(value)
        }
    }

    private fun setSubHeaderFontColorTableSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorTableSaleDark(value)
        }
    }

    private fun setSubHeaderColorDeliverySaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorDeliverySaleDark(value)
        }
    }

    private fun setSubHeaderFontColorDeliverySaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorDeliverySaleDark(value)
        }
    }

    private fun setSubHeaderColorPickupSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorPickupSaleDark(value)
        }
    }

    private fun setSubHeaderFontColorPickupSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorPickupSaleDark(value)
        }
    }

    private fun setSubHeaderColorEatInSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorEatInSaleDark(value)
        }
    }

    private fun setSubHeaderFontColorEatInSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorEatInSaleDark(value)
        }
    }

    private fun setSubHeaderColorTakeawaySaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorTakeawaySaleDark(value)
        }
    }

    private fun setSubHeaderFontColorTakeawaySaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorTakeawaySaleDark(value)
        }
    }
}

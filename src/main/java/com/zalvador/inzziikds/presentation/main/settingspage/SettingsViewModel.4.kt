package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

// The private helpers below each launch a coroutine in the view model scope and save one display
// setting through the user preferences repository.
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val userPreferencesRepository: UserPreferencesRepository
) : ViewModel() {
    
    private fun setShowDepartmentColorForOrders(value: Boolean) {
        // The save runs in viewModelScope, so it is cancelled if the view model is cleared before
        // the repository call finishes. The caller returns without waiting for it.
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentColorForOrders(value)
        }
    }
    
    private fun setShowDepartmentNameForTotals(value: Boolean) {
        // Each call launches its own coroutine, so this code does not order two quick calls for
        // the same setting.
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentNameForTotals(value)
        }
    }
    
    private fun setShowDepartmentColorForTotals(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentColorForTotals(value)
        }
    }
    
    private fun setShowDepartmentNameForRecall(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentNameForRecall(value)
        }
    }
    
    private fun setShowDepartmentColorForRecall(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentColorForRecall(value)
        }
    }
    
    /**
     * This class does not check or parse the string. It is passed to the repository as given, an
     * empty one included.
     */
    private fun setSortedDepartmentsIds(value: String) {
        viewModelScope.launch {
            userPreferencesRepository.updateSortedDepartmentsIds(value)
        }
    }
    
    /**
     * The Compose Color is passed to the repository unchanged.
     */
    private fun setSubHeaderColorDirectSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorDirectSale(value)
        }
    }
    
    private fun setSubHeaderFontColorDirectSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorDirectSale(value)
        }
    }
    
    private fun setSubHeaderColorTableSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorTableSale(value)
        }
    }
    
    private fun setSubHeaderFontColorTableSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorTableSale(value)
        }
    }
}

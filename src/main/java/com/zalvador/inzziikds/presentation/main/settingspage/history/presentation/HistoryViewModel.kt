/*
 * Holds the release history screen state as three read-only StateFlows, each backed by a private
 * MutableStateFlow that only this class writes. loadHistory runs in viewModelScope, so a load is
 * cancelled when the model is cleared. The factory composable builds the model with a repository
 * over the application context.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.history.presentation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.presentation.main.settingspage.history.data.HistoryRepository
import com.zalvador.inzziikds.presentation.main.settingspage.history.domain.HistoryEntry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Loads the release history from the repository when created and on loadHistory. A failed load
 * leaves the entries as they were and puts its message in error until clearError.
 */
class HistoryViewModel(
    private val historyRepository: HistoryRepository
) : ViewModel() {
    private val _historyEntries = MutableStateFlow<List<HistoryEntry>>(emptyList())
    val historyEntries: StateFlow<List<HistoryEntry>> = _historyEntries

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    init {
        loadHistory()
    }

    /**
     * Each call launches a new coroutine, and calls are not merged. If two loads overlap, the one
     * that finishes last sets the entries, and the first to finish already sets isLoading to
     * false.
     */
    fun loadHistory() {
        viewModelScope.launch {
            // isLoading is set before the repository call, and the finally block resets it whether
            // the load succeeds or throws.
            _isLoading.value = true
            try {
                // A successful load replaces the whole list but leaves any earlier error message
                // in place.
                _historyEntries.value = historyRepository.getHistoryEntries()
            } catch (e: Exception) {
                // A null exception message appears as the text "null" after the prefix.
                _error.value = "Failed to load history: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Clears only the message and does not retry the load.
     */
    fun clearError() {
        _error.value = null
    }
}

/**
 * Builds HistoryViewModel with a repository over the application context's assets.
 */
@Composable
fun getHistoryViewModelFactory(): ViewModelProvider.Factory {
    // Using the application context rather than the activity keeps the repository, which lives as
    // long as the ViewModel, from holding an activity after it is destroyed.
    val context: Context = LocalContext.current.applicationContext
    return object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a HistoryViewModel, so this factory fits only
            // requests for that class. The provider calls create only when no model is stored yet.
            return HistoryViewModel(HistoryRepository(context)) as T
        }
    }
}

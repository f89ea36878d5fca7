/*
 * Shows a history list from a view model built by a factory, turning its loading and entry flows
 * into Compose state so each emission recomposes the screen. The loading flag is checked before
 * the list, and an empty list shows a message whose click calls loadHistory again. Error messages
 * come from a separate flow and go to a snackbar host that is remembered across recompositions.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.history.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.collectLatest

@Composable
fun HistoryScreen() {
    val context = LocalContext.current
    val historyViewModelFactory = getHistoryViewModelFactory()
    // viewModel returns the stored instance on later recompositions, so the factory is only used
    // when none exists yet.
    val historyViewModel: HistoryViewModel = viewModel(factory = historyViewModelFactory)
    val historyEntries = historyViewModel.historyEntries.collectAsState()
    val isLoading = historyViewModel.isLoading.collectAsState()
    val error = historyViewModel.error

    val snackbarHostState = remember { SnackbarHostState() }

    // Show each new error once in the snackbar, then clear it
    LaunchedEffect(error) {
        // collectLatest cancels a snackbar still on screen when a newer message arrives, so
        // clearError runs only once showSnackbar returns; null messages are skipped.
        error.collectLatest { errorMessage ->
            errorMessage?.let {
                snackbarHostState.showSnackbar(it)
                historyViewModel.clearError()
            }
        }
    }

    Scaffold(
        topBar = { },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Checking loading first keeps an empty list during a reload from showing the retry
            // message.
            if (isLoading.value) {
                // Show loading indicator
                LoadingIndicator()
            } else if (historyEntries.value.isEmpty()) {
                ErrorMessage(text = "No history available", onClick = { historyViewModel.loadHistory() })
            } else {
                 // Display history entries
                 LazyColumn {
                         items(historyEntries.value.size) { index ->
                         val historyEntry = historyEntries.value[index]
                         HistoryItem(historyEntry = historyEntry)
                     }
                 }
            }

        }

    }
}

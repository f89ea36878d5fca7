/*
 * Shows a screen that lists application log lines from a Hilt-provided view model, lets the user
 * narrow them with a search box, and offers delete, refresh and upload buttons. LogViewer passes
 * the token to the view model and leaves the layout to LogViewerContent. LogViewerContent reads
 * filteredLogs and filter as Compose state, so the list and search field recompose whenever the
 * view model emits new values. Typing changes the filter only through updateFilter, and each shown
 * line is colored by the level tag it contains.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.logviewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import kotlinx.coroutines.launch

@Composable
fun LogViewer(token: String) {
    val model = hiltViewModel<LogViewerViewModel>()

    // Keyed on token, so setToken runs on first composition and again whenever a different token
    // is passed, but not on recompositions with the same token.
    LaunchedEffect(token) {
        model.setToken(token)
    }

    LogViewerContent(
        viewModel = model,
        modifier = Modifier
            .fillMaxSize()
    )
}

@Composable
fun LogViewerContent(
    viewModel: LogViewerViewModel,
    modifier: Modifier = Modifier
) {
    val filteredLogs by viewModel.filteredLogs.collectAsState()
    val filter by viewModel.filter.collectAsState()
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so this refresh runs once each time the content enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.refreshLogs()
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Application Logs",
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(Modifier.width(5.dp))
            TextField(
                value = filter.searchQuery,
                onValueChange = { viewModel.updateFilter(filter.copy(searchQuery = it)) },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Search") },
                leadingIcon = {
                    Icon(
                        Icons.Default.Search,
                        contentDescription = "Search"
                    )
                },
                trailingIcon = {
                    // Clear button only while a search query is entered
                    if (filter.searchQuery.isNotEmpty()) {
                        IconButton(onClick = { viewModel.updateFilter(filter.copy(searchQuery = "")) }) {
                            Icon(Icons.Filled.Clear, contentDescription = "Clear")
                        }
                    }
                },
                singleLine = true
            )
            Spacer(Modifier.width(5.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Delete button
                Button(
                    onClick = {
                        scope.launch {
                            // Both calls share one coroutine, so refreshLogs is only called after
                            // deleteLogFile has returned.
                            viewModel.deleteLogFile()
                            viewModel.refreshLogs()
                        }
                    },
                ) {
                    Text("Delete")
                }

                // Refresh button
                Button(
                    onClick = {
                        scope.launch {
                            viewModel.refreshLogs()
                        }
                    },
                ) {
                    Text("Refresh")
                }

                // Upload button
                Button(
                    onClick = {
                        viewModel.uploadFile()
                    },
                ) {
                    Text("Upload")
                }
            }
        }

        // Weight lets the card fill the height left below the header row, so the list scrolls
        // inside it instead of pushing the page.
        Card(
            modifier = Modifier
            .weight(1f)
        ) {
            // An empty filteredLogs shows the placeholder. This covers both having no logs at all
            // and a search query that matches no line.
            if (filteredLogs.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text("No logs available")
                }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    items(filteredLogs) { log ->
                        val logColor = when {
                            log.contains("ERROR:", ignoreCase = true) ->
                                MaterialTheme.colorScheme.error
                            log.contains("DEBUG:", ignoreCase = true) ->
                                MaterialTheme.colorScheme.tertiary
                            log.contains("INFO:", ignoreCase = true) ->
                                MaterialTheme.colorScheme.primary
                            else -> MaterialTheme.colorScheme.onSurface
                        }

                        Text(
                            text = log,
                            style = MaterialTheme.typography.bodyMedium,
                            color = logColor
                        )
                    }
                }
            }
        }
    }
}

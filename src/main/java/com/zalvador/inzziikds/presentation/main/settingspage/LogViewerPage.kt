/*
 * Shows the app's log lines in a Compose screen where the user can filter them by search text,
 * clear the log file, reload it, or send it by email. LogViewer creates a MyLogger and a
 * LogViewerViewModel and hands them to LogViewerContent. LogViewerContent collects the view
 * model's filteredLogs and filter flows as Compose state. It triggers a refresh once when it first
 * appears, and every control sends its action back through the view model. Each line is coloured
 * according to the level marker found in its text.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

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
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Refresh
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalvador.inzziikds.utils.MyLogger
import kotlinx.coroutines.launch

/**
 * The logger and view model are held with remember and no keys, so they are built once and reused
 * across recompositions. New ones are created if LogViewer leaves the composition and comes back.
 */
@Composable
fun LogViewer() {
    val context = LocalContext.current
    val logger = remember { MyLogger(context) }
    val viewModel = remember { LogViewerViewModel(logger) }
    LogViewerContent(
        viewModel = viewModel,
        modifier = Modifier.fillMaxSize(),
    )
}

@Composable
fun LogViewerContent(
    viewModel: LogViewerViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Reading these through collectAsState makes the screen recompose each time the view model
    // emits a new list or filter.
    val filteredLogs by viewModel.filteredLogs.collectAsState()
    val filter by viewModel.filter.collectAsState()
    val scope = rememberCoroutineScope()

    // The Unit key means this refresh runs only when the content first enters the composition, not
    // on later recompositions.
    LaunchedEffect(Unit) {
        viewModel.refreshLogs()
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Title and Search
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Application Logs",
                style = MaterialTheme.typography.headlineSmall
            )

            Spacer(Modifier.width(5.dp))

            // Search Field
            TextField(
                value = filter.searchQuery,
                onValueChange = {
                    viewModel.updateFilter(
                        filter.copy(searchQuery = it)
                    )
                },
                placeholder = { Text("Search logs") },
                modifier = Modifier.weight(1f),
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = "Search") },
                trailingIcon = {
                    if (filter.searchQuery.isNotEmpty()) {
                        // The clear icon is shown only while the query is non-empty. Like the
                        // search field, it replaces the filter through copy, so every other field
                        // of the current filter stays as it was.
                        IconButton(onClick = {
                            viewModel.updateFilter(
                                filter.copy(searchQuery = "")
                            )
                        }) {
                            Icon(Icons.Default.Clear, contentDescription = "Clear")
                        }
                    }
                },
                singleLine = true
            )
            Spacer(Modifier.width(5.dp))
        }

        // Control Buttons
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Button(onClick = {
                scope.launch {
                    // Both calls run in order inside one coroutine, so the reload starts only
                    // after the delete call has returned.
                    viewModel.deleteLogFile()
                    viewModel.refreshLogs()
                }
            }) {
                Icon(Icons.Default.Delete, contentDescription = "Clear Logs")
                Text("Clear Logs")
            }

            Button(onClick = {
                scope.launch {
                    // Refresh is launched in the composable's coroutine scope, so it is cancelled
                    // if the screen leaves the composition.
                    viewModel.refreshLogs()
                }
            }) {
                Icon(Icons.Default.Refresh, contentDescription = "Refresh")
                Text("Refresh")
            }

            // The Context taken from LocalContext is passed through, because the view model is
            // given no Context when it is built.
            Button(onClick = { viewModel.sendLogsViaEmail(context) }) {
                Icon(Icons.Default.Email, contentDescription = "Send")
                Text("Send")
            }
        }

        // Log Display
        Card(modifier = Modifier.weight(1f)) {
            // Whenever the filtered list is empty, a centred placeholder is shown instead of the
            // list.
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
                    // Rows have no explicit key, so each one is identified by its position in
                    // filteredLogs.
                    items(filteredLogs) { log ->
                        Text(
                            text = log,
                            color = when {
                                // The checks run in order and the first match wins, as a
                                // case-insensitive substring match anywhere in the line. For
                                // example, "info: ERROR: x" is coloured as an error, and a line
                                // containing none of the three markers uses onSurface.
                                log.contains("ERROR:", ignoreCase = true) -> MaterialTheme.colorScheme.error
                                log.contains("DEBUG:", ignoreCase = true) -> MaterialTheme.colorScheme.tertiary
                                log.contains("INFO:", ignoreCase = true) -> MaterialTheme.colorScheme.primary
                                else -> MaterialTheme.colorScheme.onSurface
                            },
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}

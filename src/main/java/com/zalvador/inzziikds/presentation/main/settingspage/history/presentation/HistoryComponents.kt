/*
 * Provides the display pieces for the release history screen: a card per history entry, a centred
 * progress spinner and a full-screen error text. None of them hold state; the caller chooses which
 * one to show from its own loading and error values.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.history.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.presentation.main.settingspage.history.domain.HistoryEntry

/**
 * One release: its version and date above the list of its changes.
 */
@Composable
fun HistoryItem(historyEntry: HistoryEntry) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // The header joins the two fields with " - ". A version of 1.2 gives "Version 1.2 - "
            // followed by the date exactly as the entry stores it.
            Text(
                text = "Version ${historyEntry.version} - ${historyEntry.date}",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // Changes appear one per line in list order, each prefixed with "- ". An empty list
            // leaves only the header in the card.
            historyEntry.changes.forEach { change ->
                Text(
                    text = "- $change",
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
    }
}

@Composable
fun LoadingIndicator() {
    // fillMaxSize with centre alignment places the spinner in the middle of whatever space the
    // caller gives it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

/**
 * The message fills the screen; a tap on it calls onClick.
 */
@Composable
fun ErrorMessage(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // Using the theme's onBackground colour makes the text follow the light or dark scheme
        // chosen in SeldatecKDSTheme.
        Text(
            text = text,
            fontSize = 20.sp,
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

/*
 * Holds one parsed release: its version, date text and change lines.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.history.domain

data class HistoryEntry(
    val version: String,
    val date: String,
    val changes: List<String>
)

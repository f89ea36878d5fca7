/*
 * Keeps the raw lines read from logger, the current filter and the lines that pass it, exposing
 * each as a StateFlow. Nothing is loaded until refreshLogs is called. Both refreshLogs and
 * updateFilter rerun applyFilters, so filteredLogs always matches the latest lines and filter.
 * sendLogsViaEmail shares the current log file with a mail app through a FileProvider URI.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.utils.MyLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LogViewerViewModel(
    private val logger: MyLogger,
    private val supportEmail: String = "support@company.example"
) : ViewModel() {

    private val _logLines = MutableStateFlow<List<String>>(emptyList())
    val logLines: StateFlow<List<String>> = _logLines

    private val _filter = MutableStateFlow(LogFilter())
    val filter: StateFlow<LogFilter> = _filter

    private val _filteredLogs = MutableStateFlow<List<String>>(emptyList())
    val filteredLogs: StateFlow<List<String>> = _filteredLogs

    /**
     * Only the file is removed; lines already in logLines and filteredLogs stay until refreshLogs
     * reads again.
     */
    fun deleteLogFile() {
        logger.deleteCurrentLogFile()
    }

    fun updateFilter(filter: LogFilter) {
        _filter.value = filter
        applyFilters()
    }

    fun refreshLogs() {
        _logLines.value = logger.readLog()
        applyFilters()
    }

    private fun applyFilters() {
        val currentFilter = _filter.value
        // Both checks must pass and both ignore case. With query "usb" and level ERROR, "ERROR:
        // USB lost" is kept and "INFO: usb ok" is dropped.
        _filteredLogs.value = _logLines.value.filter { line ->
            val matchesSearch = currentFilter.searchQuery.isEmpty() ||
                    line.contains(currentFilter.searchQuery, ignoreCase = true)

            val matchesLevel = when (currentFilter.logLevel) {
                LogLevel.ALL -> true
                // The level test matches the tag anywhere in the line, so a message that quotes
                // another level's tag also matches.
                LogLevel.INFO -> line.contains("INFO:", ignoreCase = true)
                LogLevel.DEBUG -> line.contains("DEBUG:", ignoreCase = true)
                LogLevel.ERROR -> line.contains("ERROR:", ignoreCase = true)
            }

            matchesSearch && matchesLevel
        }
    }

    fun sendLogsViaEmail(context: Context) {
        val logFile = logger.getCurrentLogFile()
        // The authority must match the FileProvider declared for this package, and the file must
        // sit under a path it exposes; otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            logFile
        )

        // Create intent for email
        val intent = Intent(Intent.ACTION_SEND).apply {
            // This MIME type steers the chooser toward email apps.
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
            putExtra(Intent.EXTRA_SUBJECT, "Application Logs - ${logFile.name}")
            putExtra(Intent.EXTRA_TEXT, "Please find attached the log file.")
            putExtra(Intent.EXTRA_STREAM, uri)
            // Gives the receiving app temporary read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        try {
            context.startActivity(Intent.createChooser(intent, "Send logs via:"))
        } catch (e: Exception) {
            // Ignored when the chooser can't be started
        }
    }
}

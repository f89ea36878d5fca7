/*
 * Keeps log lines read from an injected logger that may be null, and exposes a filtered copy of
 * them to the UI, along with actions to delete, email or upload the current log file. Raw lines
 * live in _logLines and the active LogFilter in _filter. Any change to either goes through
 * applyFilters, which rebuilds _filteredLogs, so filteredLogs stays empty until refreshLogs or
 * updateFilter runs. When no logger is injected, every log action here does nothing.
 */
package com.zalvador.inzziikds.presentation.main.settingspage.logviewer

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.utils.MessagesUtils
import com.zalvador.inzziikds.presentation.main.settingspage.LogFilter
import com.zalvador.inzziikds.presentation.main.settingspage.LogLevel
import com.seldatec.loggerlib.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LogViewerViewModel @Inject constructor(
    private val logger: Logger?
) : ViewModel() {
    private val supportEmail = "support@vendor.example"
    /**
     * Written only by setToken and read only by uploadFile, which passes it to the upload call
     * unchecked.
     */
    private var token="";

    fun setToken(t:String) {
        token=t;
    }

    fun deleteLogFile() {
        logger?.deleteCurrentLogFile()
    }

    private val _logLines = MutableStateFlow<List<String>>(emptyList())
    val logLines: StateFlow<List<String>> = _logLines

    private val _filter = MutableStateFlow(LogFilter())
    val filter: StateFlow<LogFilter> = _filter

    private val _filteredLogs = MutableStateFlow<List<String>>(emptyList())
    val filteredLogs: StateFlow<List<String>> = _filteredLogs

    /**
     * The new filter is applied at once to the lines already loaded, without reading the log
     * again.
     */
    fun updateFilter(filter: LogFilter) {
        _filter.value = filter
        applyFilters()
    }

    fun refreshLogs() {
        logger?.let {
            // Lines are cleared first and then replaced by the result of readLog; applyFilters
            // then runs on the new list.
            _logLines.value = emptyList()
            _logLines.value = it.readLog()
            applyFilters()
        }
    }

    /**
     * A line is kept only when it passes both tests. For example, query "timeout" with level ERROR
     * keeps "ERROR: Timeout on socket" because case is ignored, but drops "INFO: timeout". An
     * empty query passes every line.
     */
    private fun applyFilters() {
        val logs = _logLines.value
        val filter = _filter.value

        _filteredLogs.value = logs.filter { line ->
            val matchesSearch = filter.searchQuery.isEmpty() ||
                    line.contains(filter.searchQuery, ignoreCase = true)

            val matchesLevel = when (filter.logLevel) {
                LogLevel.ALL -> true
                // A tag matches only with its colon, anywhere in the line, so the bare word "info"
                // without a colon does not count.
                LogLevel.INFO -> line.contains("INFO:", ignoreCase = true)
                LogLevel.DEBUG -> line.contains("DEBUG:", ignoreCase = true)
                LogLevel.ERROR -> line.contains("ERROR:", ignoreCase = true)
            }

            matchesSearch && matchesLevel
        }
    }

    fun sendLogsViaEmail(context: Context) {
        logger?.let {
            val logFile = logger.getCurrentLogFile()
            // The authority is built from the package name, so it must match a declared
            // FileProvider; otherwise getUriForFile throws outside the try below.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                logFile
            )

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
                putExtra(Intent.EXTRA_SUBJECT, "Application Logs - ${logFile.name}")
                putExtra(Intent.EXTRA_TEXT, "Please find attached the log file.")
                putExtra(Intent.EXTRA_STREAM, uri)
                // This lets the chosen mail app read the content URI it receives.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            try {
                context.startActivity(Intent.createChooser(intent, "Send logs via:"))
            } catch (e: Exception) {
                // Ignored when no app can handle the chooser
            }
        }
    }

    fun uploadFile() {
        // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        // A true result shows the success toast and anything else shows the failure toast.
        viewModelScope.launch {
            val result = logger?.uploadCurrentLogFile(token)
            logger?.let {
                if (result!!) MessagesUtils.ShowToast("Log file uploaded successfully.",
                    Toast.LENGTH_LONG)
                else MessagesUtils.ShowToast("Upload failed.",
                    Toast.LENGTH_LONG)
            }
        }
    }
}

/*
 * Search text plus level for log lines; defaults keep every line.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

data class LogFilter(
    val searchQuery: String = "",
    val logLevel: LogLevel = LogLevel.ALL
)

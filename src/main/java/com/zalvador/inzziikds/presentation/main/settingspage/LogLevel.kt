/*
 * Levels for filtering log lines; ALL skips the level check entirely.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

enum class LogLevel {
    ALL, INFO, DEBUG, ERROR
}

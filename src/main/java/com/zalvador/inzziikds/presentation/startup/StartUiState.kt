package com.zalvador.inzziikds.presentation.startup

import com.zalvador.inzziikds.domain.Settings

/**
 * Ui state for the start screen
 */
data class StartUiState(
    val settings: Settings = Settings(),
    val startGuiValues: StartGuiValues = StartGuiValues(),
    val getScreenNumberOfRetries: Int = 0
)

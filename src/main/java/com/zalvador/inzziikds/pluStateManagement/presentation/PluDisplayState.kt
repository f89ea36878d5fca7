package com.zalvador.inzziikds.pluStateManagement.presentation

/**
 * What the PLU screens show: a loading screen, the content, or nothing on an error.
 */
sealed class PluDisplayState {
    data object Loading : PluDisplayState()
    data object Success : PluDisplayState()
    data class Error(val message: String) : PluDisplayState()
}

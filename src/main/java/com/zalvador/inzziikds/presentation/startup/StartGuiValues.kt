/*
 * Immutable snapshot of startup screen state: visibility, connectivity and last HTTP status.
 */
package com.zalvador.inzziikds.presentation.startup

data class StartGuiValues(
    val showStartScreen: Boolean =  true,
    val internetConnectionStatus: Boolean = true,
    val httpResponseStatusValue: Long = 0L,
    val httpResponseStatusDescription: String = ""
)

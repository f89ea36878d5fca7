/*
 * Immutable UI state; its defaults show the start screen, assume a connection and select page
 * zero.
 */
package com.zalvador.inzziikds.presentation.main

data class GuiValues(
    val showStartScreen: Boolean = true,
    val internetConnectionStatus: Boolean = true,
    val httpResponseStatusValue: Long = 0,
    val httpResponseStatusDescription: String = "",
    val activePageIndex: Int = 0
)

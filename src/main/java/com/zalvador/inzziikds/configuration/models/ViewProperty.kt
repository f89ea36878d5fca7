/*
 * Holds view settings; getDefault returns an instance built entirely from the constructor
 * defaults.
 */
package com.zalvador.inzziikds.configuration.models

data class ViewProperty(
    val ColumnsCount: Int = 5,
    val TicketLineFontSize: Float = 13f,
    val TicketHeaderFontSize: Float = 10f) {
    companion object {
        @JvmStatic
        fun getDefault() = ViewProperty()
    }
}

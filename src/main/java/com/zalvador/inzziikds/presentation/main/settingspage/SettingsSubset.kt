/*
 * Names twelve settings groups. Their declaration order sets each ordinal and the order that
 * entries returns.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

enum class SettingsSubset {
    Language,
    TicketCardWidthAndFonts,
    TickerCardSubHeaderColors,
    TicketsLayout,
    TicketsProcessing,
    DepartmentSorting,
    PluStatus,
    Printer,
    SettingsFromCloud,
    NetMonitor,
    LogFile,
    History
}

/*
 * Defines the four ticket layout values, in declaration order, that callers choose between.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

enum class TicketsLayout {
    ColumnFlow,
    ColumnFlowCompact,
    RowFlow,
    TwoRowsFlow,
}

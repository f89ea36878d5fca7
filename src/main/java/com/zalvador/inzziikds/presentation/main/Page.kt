/*
 * Lists the navigation pages, each with a display title and a note on how it shows its icon and
 * label, and maps a stored integer position back to a page.
 */
package com.zalvador.inzziikds.presentation.main

enum class Page(val title: String, val content: String) {
    HOME("Orders", "Show only icon"),
    TOTALS("Totals", "Show icon with label"),
    DELAYED_ORDERS("Delays", "Show only icon"),
    RECALL("Recall", "Show icon with label"),
    ODS("ODS", "Show icon with label"),
    PLU_STATUS("PLU Status", "Show icon with label"),
    PRINT_ALL("Print all", "Show icon with label"),
    SETTINGS("Settings", "Show icon /Show the label only when selected"),
    REFRESH("Refresh", ""),
    HIDDEN_SETTINGS("Hidden settings", "Show nothing");

    companion object {
        // Out-of-range values fall back to the first page
        fun fromInt(value: Int): Page {
            // For example, 3 gives RECALL, while -1 or 10 gives HOME because there are only ten
            // entries.
            val index = if (value < 0 || value >= Page.entries.size) 0 else value
            return Page.entries.first { it.ordinal == index }
        }
    }
}

/*
 * Lists the ticket menu actions with their display titles and maps an integer position back to an
 * action.
 */
package com.zalvador.inzziikds.presentation.main

enum class TicketMenuItem(val title: String) {
    Forward(title = "Forward"),
    Backward(title = "Backward"),
    First(title = "First"),
    Last(title = "Last"),
    Delay(title = "Delay");

    companion object {
        fun fromInt(value: Int): TicketMenuItem {
            // Out-of-range values fall back to the first entry
            val index =
                if (value < 0 || value >= TicketMenuItem.entries.size)
                    0 else value

            // The index is always in range here, so the lookup finds an entry; for example 7
            // becomes 0, giving Forward.
            return TicketMenuItem.entries.find { it.ordinal == index }!!
        }
    }
}

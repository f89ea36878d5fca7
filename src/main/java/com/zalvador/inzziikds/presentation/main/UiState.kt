/*
 * Holds one immutable snapshot of the main screen's state: ticket counters, ticket lists, the
 * ticket picked from a context menu, the settings, and lookup lists of KDS names, departments,
 * courses and stations.
 */
package com.zalvador.inzziikds.presentation.main

import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.Course
import com.zalvador.inzziikds.domain.data.remote.models.Department
import com.zalvador.inzziikds.domain.data.remote.models.KdsName
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.Station

/**
 * Every property has a default, so UiState() starts with settings Loading, zero counters, empty
 * lists, no selected ticket and Forward direction. Because all properties are vals, changes are
 * made through the data class copy().
 */
data class UiState(
    val settings: Settings = Settings(),
    val guiValues: GuiValues = GuiValues(),
    val activeTickets: Int = 0,
    val doneTickets: Int = 0,
    val takenTickets: Int = 0,
    val printAllTickets: Int = 0,
    val ticketsTotals: List<KitchenTicket> = emptyList(),
    val delayedOrders: List<KitchenTicket> = emptyList(),
    val ticketSelectedByContextMenu: KitchenTicket? = null,
    val selectedTicketMenuItemDirection: TicketMenuItem = TicketMenuItem.Forward,
    val settingsState: SettingsState = SettingsState.Loading,
    val kdsNamesWithLinkedKPs: List<KdsName> = emptyList(),
    val departments: List<Department> = emptyList(),
    val courses: List<Course> = emptyList(),
    val stations: List<Station> = emptyList()
)

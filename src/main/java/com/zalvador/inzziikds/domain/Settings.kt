/*
 * Holds the device's whole configuration as an immutable data class in which every field has a
 * default, so a bare Settings() is already a complete value. Because the fields are vals, a
 * changed setting needs copy(). Its one method reads the sort mode stored in ticketCardProperties.
 */
package com.zalvador.inzziikds.domain

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

data class Settings(
    val hardwareUniqueId: String = "",
    val token: String = "",
    val kdsName: String = "",
    val branchOfficeId: Long = 0L,

    val writeTheRestOfTheOrderInKitchenTicket: Boolean = false,
    val kitchenPrinters: KitchenPrinters = KitchenPrinters(),
    val languageCode: String = "en",
    val deviceConfig: DeviceConfig = DeviceConfig(),
    val ticketsLayoutOnScreen: TicketsLayoutOnScreen = TicketsLayoutOnScreen(),
    val ticketCardProperties: TicketCardProperties = TicketCardProperties(),
    val netMonitorProperties: NetMonitorProperties = NetMonitorProperties(),
    val scheduledTimes: List<LocalTime> = listOf(),
    val lastShownDates: Map<String, LocalDate> = emptyMap()
)
{
    /**
     * Returns true for the two modes that sort by tags first, whether alone or before departments,
     * and false for departments-first modes. The when covers all four SortMode entries with no
     * else branch, so adding an entry forces this method to be updated.
     */
    fun primarySortingByCourses(): Boolean {
        return when (ticketCardProperties.sortMode) {
            SortMode.SortOnlyByDepartments -> false
            SortMode.SortOnlyByTags -> true
            SortMode.SortByDepartmentsThenByTags -> false
            SortMode.SortByTagsThenByDepartments -> true
        }
    }
}

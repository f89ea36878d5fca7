package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.domain.data.remote.models.Department

/**
 * Holds no state of its own and takes no constructor arguments, so every settings change goes
 * through the setters that onAction calls.
 */
class SettingsViewModel() : ViewModel() {
    // Puts departments in the saved id order first, then appends the rest; found entries are removed from originalList.
    fun sortDepartmentsByUserPreference(
        originalList: MutableList<Department>,
        sortedDepartmentsIds: List<String>,
    ): List<Department> {
        // This is a new list, while originalList is changed in place. After the call, the caller's
        // list holds only the departments that no saved id matched. Pass a copy if the full list
        // is still needed.
        val sortedList: MutableList<Department> = mutableListOf()
        // With no saved ids, nothing is moved, and the result is originalList in its original
        // order.
        if (sortedDepartmentsIds.isNotEmpty()) {
            for (departmentId in sortedDepartmentsIds) {
                // Departments are matched on their random field, not on a field named id, and find
                // takes the first match. A saved id with no matching department is skipped
                // silently, so ids for departments that no longer exist do no harm.
                val department = originalList.find { it.random == departmentId }
                department?.let {
                    sortedList.add(it)
                    // Removing the match is what stops a department from appearing twice: once
                    // here and again when the leftovers are appended. It also means a repeated id
                    // in sortedDepartmentsIds matches only once, because its department is already
                    // gone on the second lookup. Each lookup scans the remaining list, so the cost
                    // grows with the number of ids times the number of departments.
                    originalList.remove(it)
                }
            }
        }
        // The leftovers keep their relative order from originalList and always come after every
        // department placed by a saved id. For example, with departments A, B, C whose random
        // values are "a", "b", "c", and saved ids ["c", "x", "a"], the result is [C, A, B] and
        // originalList is left as [B].
        if (originalList.isNotEmpty()) {
            sortedList.addAll(originalList)
        }
        return sortedList
    }

    /**
     * Maps each SettingsAction to exactly one setter. A new SettingsAction type needs its own
     * branch here, or selecting it changes nothing. Most branches pass action.value through
     * unchanged. DeletePrintQueue carries no value, and LastShownDates passes its lastShownDates
     * property instead.
     */
    fun onAction(action: SettingsAction) {
        when (action) {
            is SettingsAction.Language -> setLanguage(action.code)
            is SettingsAction.AutoStartPeriod -> setAutoStartPeriod(action.value)
            is SettingsAction.AutoDonePeriod -> setAutoDonePeriod(action.value)
            is SettingsAction.AutoTakenPeriod -> setAutoTakenPeriod(action.value)
            is SettingsAction.WarningPeriod -> setWarningPeriod(action.value)
            is SettingsAction.LatePeriod -> setLatePeriod(action.value)
            is SettingsAction.AutoRefresh -> setAutoRefresh(action.value)
            is SettingsAction.AutoRefreshInterval ->
                setAutoRefreshInterval(
                    action.value,
                )
            is SettingsAction.ConsolidateItemsOnTicket ->
                setConsolidateItemsOnTicket(
                    action.value,
                )
            is SettingsAction.ConsolidateItems -> setConsolidateItems(action.value)
            is SettingsAction.AveragePreparationTime ->
                setAveragePreparationTime(
                    action.value,
                )
            is SettingsAction.PrinterModel -> setPrinterModel(action.value)
            is SettingsAction.ConnectionType -> setConnectionType(action.value)
            is SettingsAction.IncludeAddOnInTotals ->
                setIncludeAddOnInTotals(
                    action.value,
                )
            is SettingsAction.PrinterWidth -> setPrintWidth(action.value)
            is SettingsAction.NumberOfCharactersPerLine ->
                setNumberOfCharactersPerLine(
                    action.value,
                )
            is SettingsAction.PrintTicketWithFont0 -> setPrintTicketWithFont0(action.value)
            is SettingsAction.PrintAll -> setPrintAll(action.value)
            is SettingsAction.PrintTicketWhenStatusChangeToReady ->
                setPrintTicketWhenStatusChangeToReady(
                    action.value,
                )
            is SettingsAction.PrintButtonOnTicketCard ->
                setPrintButtonOnTicketCard(
                    action.value,
                )
            is SettingsAction.AutoPrintTicketOnArrival ->
                setAutoPrintTicketOnArrival(
                    action.value,
                )
            is SettingsAction.AutoPrintTicketNumberOfCopies ->
                setAutoPrintTicketNumberOfCopies(
                    action.value,
                )
            is SettingsAction.DeletePrintQueue -> deletePrintQueue()
            is SettingsAction.PrintOrderInfoAtBottom ->
                setPrintOrderInfoAtBottom(
                    action.value,
                )
            is SettingsAction.PrintOrderInfoAtTop -> setPrintOrderInfoAtTop(action.value)
            is SettingsAction.PrinterIpAddress -> setPrinterIpAddress(action.value)
            is SettingsAction.PrinterPort -> setPrinterPort(action.value)
            is SettingsAction.SmartSunmiPrinter ->
                setSmartSunmiPrinter(
                    action.value,
                )
            is SettingsAction.SendDataInPackages -> setSendDataInPackages(action.value)
            is SettingsAction.TicketCardsLayout -> setTicketCardsLayout(action.value)
            is SettingsAction.OrderDeliverySaleShown -> {
                // The Order…Shown and Order…TopOrBottomRow pairs exist once per sale type:
                // delivery, direct, eat-in, pickup, table and takeaway. A new sale type needs both
                // branches added.
                setOrderDeliverySaleShown(
                    action.value,
                )
            }
            is SettingsAction.OrderDeliverySaleTopOrBottomRow -> {
                setOrderDeliverySaleTopOrBottomRow(
                    action.value,
                )
            }
            is SettingsAction.OrderDirectSaleShown -> {
                setOrderDirectSaleShown(
                    action.value,
                )
            }
            is SettingsAction.OrderDirectSaleTopOrBottomRow -> {
                setOrderDirectSaleTopOrBottomRow(
                    action.value,
                )
            }
            is SettingsAction.OrderEatInSaleShown -> {
                setOrderEatInSaleShown(
                    action.value,
                )
            }
            is SettingsAction.OrderEatInSaleTopOrBottomRow -> {
                setOrderEatInSaleTopOrBottomRow(
                    action.value,
                )
            }
            is SettingsAction.OrderPickupSaleShown -> {
                setOrderPickupSaleShown(
                    action.value,
                )
            }
            is SettingsAction.OrderPickupSaleTopOrBottomRow -> {
                setOrderPickupSaleTopOrBottomRow(
                    action.value,
                )
            }
            is SettingsAction.OrderTableSaleShown -> {
                setOrderTableSaleShown(
                    action.value,
                )
            }
            is SettingsAction.OrderTableSaleTopOrBottomRow -> {
                setOrderTableSaleTopOrBottomRow(
                    action.value,
                )
            }
            is SettingsAction.OrderTakeawaySaleShown -> {
                setOrderTakeawaySaleShown(
                    action.value,
                )
            }
            is SettingsAction.OrderTakeawaySaleTopOrBottomRow -> {
                setOrderTakeawaySaleTopOrBottomRow(
                    action.value,
                )
            }
            is SettingsAction.FontSizeFirstLineHeader -> {
                // The font-size actions cover each printed line kind separately: first and second
                // header line, sub header, department line, item line and linked item line.
                setFontSizeFirstLineHeader(
                    action.value,
                )
            }
            is SettingsAction.FontSizeSecondLineHeader -> {
                setFontSizeSecondLineHeader(
                    action.value,
                )
            }
            is SettingsAction.FontSizeSubHeader -> setFontSizeSubHeader(action.value)
            is SettingsAction.FontSizeDepartmentLine ->
                setFontSizeDepartmentLine(
                    action.value,
                )
            is SettingsAction.FontSizeItemLine -> setFontSizeItemLine(action.value)
            is SettingsAction.FontSizeLinkedItemLine ->
                setFontSizeLinkedItemLine(
                    action.value,
                )
            is SettingsAction.NumberOfColumns -> setNumberOfColumns(action.value)
            is SettingsAction.ShowCourseNameForOrders ->
                setShowCourseNameForOrders(
                    action.value,
                )
            is SettingsAction.ShowCourseColorForOrders ->
                setShowCourseColorForOrders(
                    action.value,
                )
            is SettingsAction.ShowCourseNameForTotals ->
                setShowCourseNameForTotals(
                    action.value,
                )
            is SettingsAction.ShowCourseColorForTotals ->
                setShowCourseColorForTotals(
                    action.value,
                )
            is SettingsAction.ShowCourseNameForRecall ->
                setShowCourseNameForRecall(
                    action.value,
                )
            is SettingsAction.ShowCourseColorForRecall ->
                setShowCourseColorForRecall(
                    action.value,
                )
            is SettingsAction.SortMode -> setSortMode(action.value)
            is SettingsAction.SubHeaderColorDirectSale ->
                setSubHeaderColorDirectSale(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorDirectSale ->
                setSubHeaderFontColorDirectSale(
                    action.value,
                )
            is SettingsAction.SubHeaderColorTableSale ->
                setSubHeaderColorTableSale(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorTableSale ->
                setSubHeaderFontColorTableSale(
                    action.value,
                )
            is SettingsAction.SubHeaderColorDeliverySale ->
                setSubHeaderColorDeliverySale(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorDeliverySale ->
                setSubHeaderFontColorDeliverySale(
                    action.value,
                )
            is SettingsAction.SubHeaderColorPickupSale ->
                setSubHeaderColorPickupSale(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorPickupSale ->
                setSubHeaderFontColorPickupSale(
                    action.value,
                )
            is SettingsAction.SubHeaderColorEatInSale ->
                setSubHeaderColorEatInSale(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorEatInSale ->
                setSubHeaderFontColorEatInSale(
                    action.value,
                )
            is SettingsAction.SubHeaderColorTakeawaySale ->
                setSubHeaderColorTakeawaySale(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorTakeawaySale ->
                setSubHeaderFontColorTakeawaySale(
                    action.value,
                )
            is SettingsAction.MarkTicketAsDoneWhenAllItemsAreDone ->
                setMarkTicketAsDoneWhenAllItemsAreDone(
                    action.value,
                )
            is SettingsAction.SubHeaderColorDirectSaleDark ->
                setSubHeaderColorDirectSaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorDirectSaleDark ->
                setSubHeaderFontColorDirectSaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderColorTableSaleDark ->
                setSubHeaderColorTableSaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorTableSaleDark ->
                setSubHeaderFontColorTableSaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderColorDeliverySaleDark ->
                setSubHeaderColorDeliverySaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorDeliverySaleDark ->
                setSubHeaderFontColorDeliverySaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderColorPickupSaleDark ->
                setSubHeaderColorPickupSaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorPickupSaleDark ->
                setSubHeaderFontColorPickupSaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderColorEatInSaleDark ->
                setSubHeaderColorEatInSaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorEatInSaleDark ->
                setSubHeaderFontColorEatInSaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderColorTakeawaySaleDark ->
                setSubHeaderColorTakeawaySaleDark(
                    action.value,
                )
            is SettingsAction.SubHeaderFontColorTakeawaySaleDark ->
                setSubHeaderFontColorTakeawaySaleDark(
                    action.value,
                )
            is SettingsAction.ShowDepartmentNameForOrders ->
                setShowDepartmentNameForOrders(
                    action.value,
                )
            is SettingsAction.ShowDepartmentColorForOrders ->
                setShowDepartmentColorForOrders(
                    action.value,
                )
            is SettingsAction.ShowDepartmentNameForTotals ->
                setShowDepartmentNameForTotals(
                    action.value,
                )
            is SettingsAction.ShowDepartmentColorForTotals ->
                setShowDepartmentColorForTotals(
                    action.value,
                )
            is SettingsAction.ShowDepartmentNameForRecall ->
                setShowDepartmentNameForRecall(
                    action.value,
                )
            is SettingsAction.ShowDepartmentColorForRecall ->
                setShowDepartmentColorForRecall(
                    action.value,
                )
            is SettingsAction.SortedDepartmentsIds -> setSortedDepartmentsIds(action.value)
            is SettingsAction.ScheduledTimes -> setScheduledTimes(action.value)
            is SettingsAction.LastShownDates -> setLastShownDates(action.lastShownDates)
            is SettingsAction.NetMonitorMaxLatency -> setNetMonitorMaxLatency(action.value)
            is SettingsAction.NetMonitorCheckInterval ->
                setNetMonitorCheckInterval(
                    action.value,
                )
        }
    }
}

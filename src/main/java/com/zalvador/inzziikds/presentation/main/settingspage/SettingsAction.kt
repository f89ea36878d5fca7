/*
 * Models changes to settings as subtypes of one sealed class, so a handler can branch on them with
 * an exhaustive when. Nearly every subtype is a data class wrapping the new value of a single
 * setting. DeletePrintQueue carries no value at all. Payload types are plain Kotlin primitives and
 * strings, plus Compose Color, kotlinx.datetime LocalDate and LocalTime, and TicketsLayout.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import androidx.compose.ui.graphics.Color
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

/**
 * Because the hierarchy is sealed, adding a subtype makes every exhaustive when over
 * SettingsAction fail to compile until it handles the new case. Removing one does the same for
 * branches that name it.
 */
sealed class SettingsAction {
    /**
     * Data classes compare by value. Two actions of the same subtype with the same value are
     * equal, for example AutoDonePeriod(5) == AutoDonePeriod(5).
     */
    data class AutoDonePeriod(val value: Int) : SettingsAction()
    data class AutoPrintTicketNumberOfCopies(val value: Int) : SettingsAction()
    data class AutoPrintTicketOnArrival(val value: Boolean) : SettingsAction()
    data class AutoRefresh(val value: Boolean) : SettingsAction()
    data class AutoRefreshInterval(val value: Long) : SettingsAction()
    data class AutoStartPeriod(val value: Int) : SettingsAction()
    data class AutoTakenPeriod(val value: Int) : SettingsAction()
    data class AveragePreparationTime(val value: Int) : SettingsAction()

    /**
     * ConnectionType, PrinterModel, SortMode and Language carry raw strings rather than enums, so
     * nothing at the type level rejects a value that a receiver does not recognise.
     */
    data class ConnectionType(val value: String) : SettingsAction()
    data class ConsolidateItems(val value: Boolean) : SettingsAction()
    data class ConsolidateItemsOnTicket(val value: Boolean) : SettingsAction()

    /**
     * Font sizes travel as Float. No range is enforced here, so zero or negative values reach the
     * receiver unchanged.
     */
    data class FontSizeDepartmentLine(val value: Float) : SettingsAction()
    data class FontSizeFirstLineHeader(val value: Float) : SettingsAction()
    data class FontSizeItemLine(val value: Float) : SettingsAction()
    data class FontSizeLinkedItemLine(val value: Float) : SettingsAction()
    data class FontSizeSecondLineHeader(val value: Float) : SettingsAction()
    data class FontSizeSubHeader(val value: Float) : SettingsAction()

    data class IncludeAddOnInTotals(val value: Boolean) : SettingsAction()
    data class Language(
        val code: String,
    ) : SettingsAction()

    /**
     * The whole map is sent in one action, so a receiver gets the full set of String-keyed dates
     * rather than a single entry. LocalDate holds no time zone or time of day.
     */
    data class LastShownDates(val lastShownDates: Map<String, LocalDate>) : SettingsAction()
    data class LatePeriod(val value: Int) : SettingsAction()

    data class MarkTicketAsDoneWhenAllItemsAreDone(val value: Boolean) : SettingsAction()

    /**
     * Both network-monitor settings use Long, like AutoRefreshInterval, while the various period
     * settings use Int.
     */
    data class NetMonitorCheckInterval(val value: Long) : SettingsAction()
    data class NetMonitorMaxLatency(val value: Long) : SettingsAction()
    data class NumberOfCharactersPerLine(val value: Int) : SettingsAction()
    data class NumberOfColumns(val value: Int) : SettingsAction()

    /**
     * Each of the six sale types (delivery, direct, eat-in, pickup, table, takeaway) has a Shown
     * Boolean and a TopOrBottomRow Int. A change to one type never touches the others.
     */
    data class OrderDeliverySaleShown(val value: Boolean) : SettingsAction()
    data class OrderDeliverySaleTopOrBottomRow(val value: Int) : SettingsAction()
    data class OrderDirectSaleShown(val value: Boolean) : SettingsAction()
    data class OrderDirectSaleTopOrBottomRow(val value: Int) : SettingsAction()
    data class OrderEatInSaleShown(val value: Boolean) : SettingsAction()
    data class OrderEatInSaleTopOrBottomRow(val value: Int) : SettingsAction()

    data class OrderPickupSaleShown(val value: Boolean) : SettingsAction()
    data class OrderPickupSaleTopOrBottomRow(val value: Int) : SettingsAction()
    data class OrderTableSaleShown(val value: Boolean) : SettingsAction()
    data class OrderTableSaleTopOrBottomRow(val value: Int) : SettingsAction()
    data class OrderTakeawaySaleShown(val value: Boolean) : SettingsAction()
    data class OrderTakeawaySaleTopOrBottomRow(val value: Int) : SettingsAction()
    data class PrintAll(val value: Boolean) : SettingsAction()
    data class PrintButtonOnTicketCard(val value: Boolean) : SettingsAction()
    data class PrintOrderInfoAtBottom(val value: Boolean) : SettingsAction()
    data class PrintOrderInfoAtTop(val value: Boolean) : SettingsAction()

    data class PrintTicketWhenStatusChangeToReady(val value: Boolean) : SettingsAction()
    data class PrintTicketWithFont0(val value: Boolean) : SettingsAction()
    /**
     * The address is a free String and the port an Int, with no format or range check in this
     * type.
     */
    data class PrinterIpAddress(val value: String) : SettingsAction()
    data class PrinterModel(val value: String) : SettingsAction()
    data class PrinterPort(val value: Int) : SettingsAction()
    data class PrinterWidth(val value: Float) : SettingsAction()

    /**
     * The list replaces the schedule as a whole. Equality compares elements in order, so the same
     * times in a different order form a different action.
     */
    data class ScheduledTimes(val value: List<LocalTime>) : SettingsAction()

    data class SendDataInPackages(val value: Boolean) : SettingsAction()
    data class ShowCourseColorForOrders(val value: Boolean) : SettingsAction()
    data class ShowCourseColorForRecall(val value: Boolean) : SettingsAction()
    data class ShowCourseColorForTotals(val value: Boolean) : SettingsAction()
    data class ShowCourseNameForOrders(val value: Boolean) : SettingsAction()
    data class ShowCourseNameForRecall(val value: Boolean) : SettingsAction()
    data class ShowCourseNameForTotals(val value: Boolean) : SettingsAction()
    data class ShowDepartmentColorForOrders(val value: Boolean) : SettingsAction()
    data class ShowDepartmentColorForRecall(val value: Boolean) : SettingsAction()
    data class ShowDepartmentColorForTotals(val value: Boolean) : SettingsAction()
    data class ShowDepartmentNameForOrders(val value: Boolean) : SettingsAction()
    data class ShowDepartmentNameForRecall(val value: Boolean) : SettingsAction()
    data class ShowDepartmentNameForTotals(val value: Boolean) : SettingsAction()
    data class SmartSunmiPrinter(val value: Boolean) : SettingsAction()
    data class SortMode(val value: String) : SettingsAction()
    /**
     * Department ids arrive packed into a single String. Its separator or format is decided by
     * whoever builds and reads it, not by this class.
     */
    data class SortedDepartmentsIds(val value: String) : SettingsAction()

    /**
     * There are twenty-four colour subtypes: background and font colour, each in a normal and a
     * Dark variant, for each of the six sale types (2 × 2 × 6). Each one carries one Compose
     * Color.
     */
    data class SubHeaderColorDeliverySale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorDeliverySaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorDirectSale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorDirectSaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorEatInSale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorEatInSaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorPickupSale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorPickupSaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorTableSale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorTableSaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorTakeawaySale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderColorTakeawaySaleDark(
        val value: Color,
    ) : SettingsAction()

    /**
     * The font-colour subtypes mirror the background ones above one for one. Adding a sale type
     * means adding four subtypes in total.
     */
    data class SubHeaderFontColorDeliverySale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorDeliverySaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorDirectSale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorDirectSaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorEatInSale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorEatInSaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorPickupSale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorPickupSaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorTableSale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorTableSaleDark(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorTakeawaySale(
        val value: Color,
    ) : SettingsAction()

    data class SubHeaderFontColorTakeawaySaleDark(
        val value: Color,
    ) : SettingsAction()

    /**
     * Carries a TicketsLayout value instead of a primitive.
     */
    data class TicketCardsLayout(val value: TicketsLayout) : SettingsAction()
    /**
     * A change made on the sub-header colours page; sendTo turns it into the sub-header colour
     * actions above.
     */
    data class TicketCardPropertiesChanged(val value: TicketCardPropertiesParameter) : SettingsAction()
    data class WarningPeriod(val value: Int) : SettingsAction()
    /**
     * A data object is a single instance with no payload, so it acts as a command rather than a
     * setting value. Its toString prints just the name.
     */
    data object DeletePrintQueue : SettingsAction()
}

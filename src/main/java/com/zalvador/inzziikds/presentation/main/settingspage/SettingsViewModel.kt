/*
 * Backs the settings screen by turning each user action into a saved preference. The screen reads
 * the current state from the settings flow and sends each change to onAction as a SettingsAction.
 * onAction routes it to a private setter, which starts a coroutine that writes one value through
 * the preferences repository; the screen then sees the change when the flow emits again. A
 * language change is also applied to the app's locales through the platform, and one action
 * empties the print job queue. A separate helper orders departments by the saved id list.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.app.LocaleManager
import android.os.Build
import android.os.LocaleList
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.graphics.Color
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.Department
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

/**
 * Hilt creates this view model and injects both repositories. The preferences repository is
 * internal, so other code in the same module can reach it through this instance.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    internal val userPreferencesRepository: UserPreferencesRepository,
    private val printJobRepository: PrintJobRepository
) : ViewModel() {

    /**
     * The view model keeps no copy of the settings; it passes on the repository's flow as it is. A
     * setter therefore changes what the screen shows only after the repository has stored the
     * value and the flow has emitted it.
     */
    val settings: StateFlow<Settings> = userPreferencesRepository.settings

    /**
     * Saves the code first and then applies it to the running app. The save is launched in a
     * coroutine while the locale switch happens at once, so the app may change language before the
     * stored value is written.
     */
    private fun setLanguage(code: String) {
        setLanguageCode(code)
        // From API 33 on, the platform LocaleManager holds per-app locales; earlier releases go
        // through AppCompat, which handles the switch itself. A single code such as "es" becomes a
        // one-element locale list on either path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // on newer versions, we just use the new API
            updateAppLocales(Locale.forLanguageTag(code))
        } else {
            // below TIRAMISU, we use the AppCompat API
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
        }
    }

    /**
     * Accepts any number of locales and hands them to LocaleManager as one LocaleList, whose order
     * sets their priority. setLanguage calls it only on API 33 and above.
     */
    private fun updateAppLocales(vararg locales: Locale) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            TODO("VERSION.SDK_INT < TIRAMISU")
        }
        // Uses the application-wide context, since the view model holds no context of its own.
        val context = KdsApplication.appContext
        // The safe call means nothing is changed if the system returns no LocaleManager; no error
        // is raised and no fallback is tried.
        context.getSystemService(LocaleManager::class.java)
            ?.applicationLocales = LocaleList(*locales)
    }

    /**
     * Forwards the TicketsLayout value unchanged.
     */
    private fun setTicketCardsLayout(ticketsLayout: TicketsLayout) {
        // launch returns at once, so onAction never waits for the write, and no success or failure
        // flows back to the caller. The coroutine belongs to viewModelScope and is cancelled if
        // the view model is cleared before the write finishes.
        viewModelScope.launch {
            userPreferencesRepository.updateTicketsLayout(ticketsLayout = ticketsLayout)
        }
    }

    /**
     * One of a pair for the delivery sale type: this one stores whether the type is shown, and the
     * next one stores its row. Each is saved in its own coroutine, so the code sets no order
     * between the two writes.
     */
    private fun setOrderDeliverySaleShown(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderDeliverySaleShown(value = value)
        }
    }

    /**
     * The row is an Int passed through unchecked. Any range check has to happen in the screen or
     * the repository.
     */
    private fun setOrderDeliverySaleTopOrBottomRow(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderDeliverySaleTopOrBottomRow(value = value)
        }
    }

    /**
     * Stores only the shown flag for direct sales. The row position is kept separately by the next
     * setter.
     */
    private fun setOrderDirectSaleShown(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderDirectSaleShown(value = value)
        }
    }

    /**
     * Same as the other row setters: the Int goes to the repository without any check.
     */
    private fun setOrderDirectSaleTopOrBottomRow(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderDirectSaleTopOrBottomRow(value = value)
        }
    }

    /**
     * Eat-in counterpart of the shown flag.
     */
    private fun setOrderEatInSaleShown(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderEatInSaleShown(value = value)
        }
    }

    /**
     * Eat-in counterpart of the row setter.
     */
    private fun setOrderEatInSaleTopOrBottomRow(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderEatInSaleTopOrBottomRow(value = value)
        }
    }

    /**
     * Pickup counterpart of the shown flag.
     */
    private fun setOrderPickupSaleShown(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderPickupSaleShown(value = value)
        }
    }

    /**
     * Pickup counterpart of the row setter.
     */
    private fun setOrderPickupSaleTopOrBottomRow(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderPickupSaleTopOrBottomRow(value = value)
        }
    }

    // Private helpers that each save one settings value (order table and takeaway sale display,
    // and font sizes for the receipt lines) to the user preferences repository on the view model scope.

    private fun setOrderTableSaleShown(shown: Boolean) {
        // Unlike the setters above, this group passes its argument by position rather than by
        // name. The effect is the same.
        viewModelScope.launch {
            userPreferencesRepository.updateOrderTableSaleShown(shown)
        }
    }

    /**
     * Table-sale row, passed as an Int and not checked.
     */
    private fun setOrderTableSaleTopOrBottomRow(row: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderTableSaleTopOrBottomRow(row)
        }
    }

    /**
     * Takeaway is the last sale type that has a shown flag and row pair.
     */
    private fun setOrderTakeawaySaleShown(shown: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderTakeawaySaleShown(shown)
        }
    }

    private fun setOrderTakeawaySaleTopOrBottomRow(row: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderTakeawaySaleTopOrBottomRow(row)
        }
    }

    /**
     * The font sizes are Floats forwarded as given. No scaling or clamping happens here.
     */
    private fun setFontSizeFirstLineHeader(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateFirstLineHeader(value)
        }
    }

    /**
     * Second header line size, saved separately from the first.
     */
    private fun setFontSizeSecondLineHeader(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateSecondLineHeader(value)
        }
    }

    /**
     * Size for the sub-header line, stored as given.
     */
    private fun setFontSizeSubHeader(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeader(value)
        }
    }

    /**
     * Size for department lines on the card.
     */
    private fun setFontSizeDepartmentLine(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateDepartmentLine(value)
        }
    }

    /**
     * Item lines and linked item lines have separate sizes, so changing one does not change the
     * other.
     */
    private fun setFontSizeItemLine(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateItemLine(value)
        }
    }

    /**
     * Size for linked item lines, kept apart from the item line size.
     */
    private fun setFontSizeLinkedItemLine(value: Float) {
        viewModelScope.launch {
            userPreferencesRepository.updateLinkedItemLine(value)
        }
    }


    /**
     * The column count goes to the repository's updateColumnsCount unchecked; zero or a negative
     * number is not rejected here.
     */
    private fun setNumberOfColumns(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateColumnsCount(value)
        }
    }

    /**
     * The course name and color flags exist separately for orders, totals and recall. Each of the
     * six is its own preference with its own setter.
     */
    private fun setShowCourseNameForOrders(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseNameForOrders(value)
        }
    }

    private fun setShowCourseColorForOrders(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseColorForOrders(value)
        }
    }
    /**
     * Affects the totals view only; the order and recall flags are separate.
     */
    private fun setShowCourseNameForTotals(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseNameForTotals(value)
        }
    }

    private fun setShowCourseColorForTotals(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseColorForTotals(value)
        }
    }

    /**
     * Recall-view counterpart of the course flags.
     */
    private fun setShowCourseNameForRecall(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseNameForRecall(value)
        }
    }

    private fun setShowCourseColorForRecall(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowCourseColorForRecall(value)
        }
    }

    /**
     * Takes the sort mode as text and converts it before storing, so the repository receives a
     * name taken from SortMode and not the raw input.
     */
    private fun setSortMode(value: String) {
        viewModelScope.launch {
            // The lookup runs inside the coroutine, so whatever getSortMode does with unrecognised
            // text happens off the caller's path.
            val newSortMode = SortMode.getSortMode(value)
            // Storing .name keeps the saved text equal to the SortMode name even when the input
            // was a different label.
            userPreferencesRepository.updateSortMode(newSortMode.name)
        }
    }

    /**
     * A single boolean, stored as given.
     */
    private fun setMarkTicketAsDoneWhenAllItemsAreDone(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateMarkTicketAsDoneWhenAllItemsAreDone(value)
        }
    }

    /**
     * The department name and color flags mirror the course flags, again one each for orders,
     * totals and recall.
     */
    private fun setShowDepartmentNameForOrders(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentNameForOrders(value)
        }
    }

    // The private helpers below each launch a coroutine in the view model scope and save one display
    // setting through the user preferences repository.
    private fun setShowDepartmentColorForOrders(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentColorForOrders(value)
        }
    }
    
    /**
     * Totals-view department name flag.
     */
    private fun setShowDepartmentNameForTotals(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentNameForTotals(value)
        }
    }
    
    private fun setShowDepartmentColorForTotals(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentColorForTotals(value)
        }
    }
    
    /**
     * Recall-view department name flag.
     */
    private fun setShowDepartmentNameForRecall(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentNameForRecall(value)
        }
    }
    
    private fun setShowDepartmentColorForRecall(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateShowDepartmentColorForRecall(value)
        }
    }
    
    /**
     * The department order is stored as one String. sortDepartmentsByUserPreference takes the ids
     * as a List, so they are split apart somewhere before that call.
     */
    private fun setSortedDepartmentsIds(value: String) {
        viewModelScope.launch {
            userPreferencesRepository.updateSortedDepartmentsIds(value)
        }
    }
    
    /**
     * The sub-header colors come in pairs, one background and one font color for each sale type.
     * Each pair is stored twice, once for the light look and once for the Dark-suffixed one.
     */
    private fun setSubHeaderColorDirectSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorDirectSale(value)
        }
    }
    
    /**
     * Font color that pairs with the direct-sale background.
     */
    private fun setSubHeaderFontColorDirectSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorDirectSale(value)
        }
    }
    
    private fun setSubHeaderColorTableSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorTableSale(value)
        }
    }
    
    private fun setSubHeaderFontColorTableSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorTableSale(value)
        }
    }


    /**
     * Delivery-sale background color for the light variant.
     */
    private fun setSubHeaderColorDeliverySale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorDeliverySale(value)
        }
    }

    private fun setSubHeaderFontColorDeliverySale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorDeliverySale(value)
        }
    }

    /**
     * Pickup-sale background color for the light variant.
     */
    private fun setSubHeaderColorPickupSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorPickupSale(value)
        }
    }

    private fun setSubHeaderFontColorPickupSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorPickupSale(value)
        }
    }

    /**
     * Eat-in background color for the light variant.
     */
    private fun setSubHeaderColorEatInSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorEatInSale(value)
        }
    }

    private fun setSubHeaderFontColorEatInSale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorEatInSale(value)
        }
    }

    /**
     * Takeaway background color for the light variant; the font setter after it completes the
     * light set.
     */
    private fun setSubHeaderColorTakeawaySale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorTakeawaySale(value)
        }
    }

    private fun setSubHeaderFontColorTakeawaySale(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorTakeawaySale(value)
        }
    }

    /**
     * From here on, the setters store the Dark variants. They are kept apart from the light values
     * above, so changing one never changes its counterpart.
     */
    private fun setSubHeaderColorDirectSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorDirectSaleDark(value)
        }
    }

    private fun setSubHeaderFontColorDirectSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorDirectSaleDark(value)
        }
    }


    /**
     * Dark table-sale background color.
     */
    private fun setSubHeaderColorTableSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorTableSaleDark(value)
        }
    }

    private fun setSubHeaderFontColorTableSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorTableSaleDark(value)
        }
    }

    /**
     * Dark delivery-sale background color.
     */
    private fun setSubHeaderColorDeliverySaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorDeliverySaleDark(value)
        }
    }

    private fun setSubHeaderFontColorDeliverySaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorDeliverySaleDark(value)
        }
    }

    /**
     * Dark pickup-sale background color.
     */
    private fun setSubHeaderColorPickupSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorPickupSaleDark(value)
        }
    }

    private fun setSubHeaderFontColorPickupSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorPickupSaleDark(value)
        }
    }

    /**
     * Dark eat-in background color.
     */
    private fun setSubHeaderColorEatInSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorEatInSaleDark(value)
        }
    }

    private fun setSubHeaderFontColorEatInSaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorEatInSaleDark(value)
        }
    }

    /**
     * Dark takeaway background color; its font color follows, and that ends the color setters.
     */
    private fun setSubHeaderColorTakeawaySaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderColorTakeawaySaleDark(value)
        }
    }

    private fun setSubHeaderFontColorTakeawaySaleDark(value: Color) {
        viewModelScope.launch {
            userPreferencesRepository.updateSubHeaderFontColorTakeawaySaleDark(value)
        }
    }

    // Private setters that forward settings values to the user preferences repository
    // on the view model scope.
    private fun setNetMonitorMaxLatency(value: Long) {
        // A Long forwarded unchanged. This code does not fix its unit.
        viewModelScope.launch {
            userPreferencesRepository.updateNetMonitorMaxLatency(value)
        }
    }

    /**
     * The check interval is a Long stored as given, separate from the maximum latency.
     */
    private fun setNetMonitorCheckInterval(value: Long) {
        viewModelScope.launch {
            userPreferencesRepository.updateNetMonitorCheckInterval(value)
        }
    }

    /**
     * The whole list of times is handed over in a single call. Duplicates and order are left to
     * the repository.
     */
    private fun setScheduledTimes(value: List<LocalTime>) {
        viewModelScope.launch {
            userPreferencesRepository.updateScheduledTimes(value)
        }
    }

    /**
     * Takes a map from a String key to a LocalDate. onAction fills it from the action's
     * lastShownDates field, while every other action uses value.
     */
    private fun setLastShownDates(value: Map<String, LocalDate>) {
        viewModelScope.launch {
            userPreferencesRepository.updateLastShownDates(value)
        }
    }

    /**
     * Warning and late periods are separate Ints, and nothing here forces one to be smaller than
     * the other.
     */
    private fun setWarningPeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateWarningPeriod(value)
        }
    }

    /**
     * Late period, stored as given.
     */
    private fun setLatePeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateLatePeriod(value)
        }
    }

    /**
     * Only switches auto refresh on or off; the interval is a separate Long preference.
     */
    private fun setAutoRefresh(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoRefresh(value)
        }
    }

    /**
     * Auto refresh interval as a Long, not checked.
     */
    private fun setAutoRefreshInterval(value: Long) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoRefreshInterval(value)
        }
    }

    /**
     * Two separate consolidation flags: this one applies on the ticket, and the next one is the
     * general setting. Each is stored on its own.
     */
    private fun setConsolidateItemsOnTicket(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateConsolidateItemsOnTicket(value)
        }
    }

    private fun setConsolidateItems(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateConsolidateItems(value)
        }
    }

    /**
     * Average preparation time as an Int, passed through.
     */
    private fun setAveragePreparationTime(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAveragePreparationTime(value)
        }
    }

    // Private setters that push individual settings from the view model to the user preferences repository.

    private fun setAutoStartPeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoStartPeriod(value)
        }
    }

    /**
     * Auto-done period as an Int, passed through.
     */
    private fun setAutoDonePeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoDonePeriod(value)
        }
    }

    /**
     * Same pattern as the other period setters, with a log line added.
     */
    private fun setAutoTakenPeriod(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoTakenPeriod(value)
        }
        // The log runs right after launch returns, so it records the requested value, not a
        // confirmed save.
        Log.i("KdsDebug", "deviceConfig.autoTakenPeriod to set $value")
    }

    /**
     * The repository method is named updateAddOnsInTotals, not after this setter's name.
     */
    private fun setIncludeAddOnInTotals(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateAddOnsInTotals(value)
        }
    }

    /**
     * The top and bottom order-info flags are independent preferences, and this code does not make
     * them exclusive.
     */
    private fun setPrintOrderInfoAtBottom(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintOrderInfoAtBottom(value)
        }
    }

    private fun setPrintOrderInfoAtTop(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintOrderInfoAtTop(value)
        }
    }

    /**
     * Like setSortMode, it converts text to a typed value inside the coroutine, here a
     * PrinterModel, and the repository stores that typed value.
     */
    private fun setPrinterModel(value: String) {
        viewModelScope.launch {
            val printerModel = PrinterModel.getPrinterModel(value)
            userPreferencesRepository.updatePrinterModel(printerModel)
        }
    }

    /**
     * Converts the text through ConnectionType.getConnectionType before saving.
     */
    private fun setConnectionType(value: String) {
        viewModelScope.launch {
            val connectionType = ConnectionType.getConnectionType(value)
            userPreferencesRepository.updateConnectionType(connectionType)
        }
    }

    /**
     * A Float width is mapped to a PrinterWidth value. The repository never sees the raw number.
     */
    private fun setPrintWidth(value: Float) {
        viewModelScope.launch {
            val printerWidth = PrinterWidth.getPrinterWidth(value)
            userPreferencesRepository.updatePrinterWidth(printerWidth)
        }
    }

    /**
     * Characters per line as an Int, stored without a link to the printer width set above.
     */
    private fun setNumberOfCharactersPerLine(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateNumberOfCharactersPerLine(value)
        }
    }

    /**
     * Print flags such as this one are booleans stored as given.
     */
    private fun setPrintTicketWithFont0(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintTicketWithFont0(value)
        }
    }

    private fun setPrintAll(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintAll(value)
        }
    }

    /**
     * Stores whether a ticket is printed when its status changes to ready.
     */
    private fun setPrintTicketWhenStatusChangeToReady(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintTicketWhenStatusChangeToReady(value)
        }
    }

    private fun setPrintButtonOnTicketCard(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrintButtonOnTicketCard(value)
        }
    }

    /**
     * Turns printing on ticket arrival on or off; the number of copies is a separate Int setter.
     */
    private fun setAutoPrintTicketOnArrival(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoPrintTicketOnArrival(value)
        }
    }

    /**
     * The copy count is not checked, so zero or a negative number reaches the repository as given.
     */
    private fun setAutoPrintTicketNumberOfCopies(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateAutoPrintTicketNumberOfCopies(value)
        }
    }

    /**
     * The only method here that uses printJobRepository. It removes every queued print job and
     * leaves all preferences untouched.
     */
    private fun deletePrintQueue() {
        viewModelScope.launch {
            printJobRepository.deleteAllPrintJobs()
        }
    }

    /**
     * The address text is stored as given, with no format check here.
     */
    private fun setPrinterIpAddress(value: String) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrinterAddress(value)
        }
    }

    /**
     * The port is an Int forwarded without a range check.
     */
    private fun setPrinterPort(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updatePrinterPort(value)
        }
    }

    /**
     * A boolean printer option, stored as given.
     */
    private fun setSmartSunmiPrinter(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateSmartSunmiPrinter(value)
        }
    }

    /**
     * Stores whether data is sent in packages.
     */
    private fun setSendDataInPackages(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateSendDataInPackages(value)
        }
    }

    /**
     * Public, unlike the other setters. It only saves the code; to also apply the locale, go
     * through onAction with a Language action, which calls setLanguage.
     */
    fun setLanguageCode(code: String) {
        viewModelScope.launch {
            userPreferencesRepository.updateLanguageCode(code)
        }
    }

    // No state of its own is needed here: every settings change goes through the setters that
    // onAction calls.

    // Puts departments in the saved id order first, then appends the rest; found entries are removed from originalList.
    fun sortDepartmentsByUserPreference(
        originalList: MutableList<Department>,
        sortedDepartmentsIds: List<String>,
    ): List<Department> {
        // The result is a new list, but the function also empties matched entries out of the
        // caller's mutable list.
        val sortedList: MutableList<Department> = mutableListOf()
        if (sortedDepartmentsIds.isNotEmpty()) {
            // Walks the saved ids in order. An id that matches no department is skipped.
            for (departmentId in sortedDepartmentsIds) {
                // Matches each id against the department's random field, and find takes the first
                // match. Because matches are removed at once, a repeated id finds nothing the
                // second time, so no department appears twice.
                val department = originalList.find { it.random == departmentId }
                department?.let {
                    sortedList.add(it)
                    // Removing the match is what keeps it from being added again by addAll below.
                    originalList.remove(it)
                }
            }
        }
        // Departments not in the saved order keep their original relative order at the end.
        // Example: with [A, B, C] and ids ["C", "A"], the result is [C, A, B], and the caller's
        // list is left holding [B]. With no ids, the result is the whole list in its given order.
        if (originalList.isNotEmpty()) {
            sortedList.addAll(originalList)
        }
        return sortedList
    }

    /**
     * The single entry point from the screen. Each action type maps to exactly one private setter,
     * except TicketCardPropertiesChanged, which passes onAction itself to value.sendTo. That lets
     * the value feed further actions back through this same dispatcher, so one card change can
     * turn into several setter calls.
     */
    fun onAction(action: SettingsAction) {
        // Every branch only starts work and returns; no branch returns a value or waits for a
        // write.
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
                // This branch and the ones after it use braces only for layout; the behavior is
                // the same as the one-line branches.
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
                // Font size actions map one to one onto the font setters.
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
            is SettingsAction.TicketCardPropertiesChanged -> action.value.sendTo(::onAction)
        }
    }
}

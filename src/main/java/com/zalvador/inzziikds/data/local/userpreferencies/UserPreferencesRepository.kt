/*
 * Maps the app's settings to and from a Preferences DataStore. PreferencesKeys fixes the stored
 * name and type of each value; mapUserPreferences builds the nested Settings from one snapshot,
 * using the matching field of a fresh default object wherever a key is absent or its stored enum
 * name no longer matches. Writes come in two shapes: updateUserPreferences stores a whole Settings
 * at once, while each single update… call is its own edit. Enums are kept by name, colors under
 * Long keys, department ids as one joined string, and times and dates as JSON text.
 */
package com.zalvador.inzziikds.data.local.userpreferencies

import androidx.compose.ui.graphics.Color
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.data.local.mappers.convertCommaSeparatedStringToList
import com.zalvador.inzziikds.domain.DeviceConfig
import com.zalvador.inzziikds.domain.DeviceIdentity
import com.zalvador.inzziikds.domain.KitchenPrinters
import com.zalvador.inzziikds.domain.NetMonitorProperties
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.SortMode
import com.zalvador.inzziikds.domain.SubHeaderColors
import com.zalvador.inzziikds.domain.TicketCardProperties
import com.zalvador.inzziikds.domain.TicketsLayoutOnScreen
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import com.zalvador.inzziikds.presentation.main.settingspage.TicketsLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.serialization.json.Json

/**
 * The app's settings, kept in the user_preferences DataStore. Every update… member writes its keys
 * in one edit, and the change comes back through settings.
 */
class UserPreferencesRepository(
    private val dataStore: DataStore<Preferences>
) {

    /**
     * The name string of each key is what lives on disk: renaming one makes the old value
     * unreachable so reads fall back to the default, and reusing a name with another type makes
     * reading the old value fail with a ClassCastException.
     */
    object PreferencesKeys {
        /**
         * Read both by mapUserPreferences and by getDeviceConfig; an absent id or token reads back
         * as an empty string.
         */
        val HARDWARE_UNIQUE_ID = stringPreferencesKey("hardware_unique_id")
        val TOKEN = stringPreferencesKey("token")
        val KDS_NAME = stringPreferencesKey("kds_name")
        /**
         * A Long key; an absent value reads as branch office 0.
         */
        val BRANCH_OFFICE_ID = longPreferencesKey("branch_office_id")
        /**
         * Falls back to false when absent, like the KP flags, rather than to a default object.
         */
        val WRITE_THE_REST_OF_THE_ORDER_IN_KITCHEN_TICKET =
            booleanPreferencesKey("write_the_rest_of_the_order_in_kitchen_ticket")
        /**
         * KP1 to KP8 are read together into one KitchenPrinters, each false when absent.
         */
        val KP1 = booleanPreferencesKey("kp1")
        val KP2 = booleanPreferencesKey("kp2")
        val KP3 = booleanPreferencesKey("kp3")
        val KP4 = booleanPreferencesKey("kp4")
        val KP5 = booleanPreferencesKey("kp5")
        val KP6 = booleanPreferencesKey("kp6")
        val KP7 = booleanPreferencesKey("kp7")
        val KP8 = booleanPreferencesKey("kp8")
        /**
         * An absent key falls back to the language code of a default Settings.
         */
        val LANGUAGE_CODE = stringPreferencesKey("language_code")

        /**
         * The period keys are Ints, each falling back to the same field of a default DeviceConfig.
         */
        val WARNING_PERIOD = intPreferencesKey("warning_period")
        /**
         * Written directly in both updateUserPreferences and updateLatePeriod, with no helper in
         * between.
         */
        val LATE_PERIOD = intPreferencesKey("late_period")
        val AUTO_START_PERIOD = intPreferencesKey("auto_start_period")
        val AUTO_DONE_PERIOD = intPreferencesKey("auto_done_period")
        val AUTO_TAKEN_PERIOD = intPreferencesKey("auto_taken_period")
        /**
         * Read into autoRefresh; the stored name is auto_refresh, so the constant's spelling has
         * no effect on stored data.
         */
        val AUTO_FRESH = booleanPreferencesKey("auto_refresh")
        /**
         * A Long key, unlike the Int period keys above.
         */
        val AUTO_REFRESH_INTERVAL = longPreferencesKey("auto_refresh_interval")
        val CONSOLIDATE_ITEMS_ON_TICKET = booleanPreferencesKey("consolidate_items_on_ticket")
        val CONSOLIDATE_ITEMS = booleanPreferencesKey("consolidate_items")
        val KEEP_DONE_TICKETS_ON_SCREEN = booleanPreferencesKey("keep_done_tickets_on_screen")
        val MARK_TICKET_AS_DONE_WHEN_ALL_ITEMS_ARE_DONE =
            booleanPreferencesKey("mark_ticket_as_done_when_all_items_are_done")
        val AVERAGE_PREPARATION_TIME = intPreferencesKey("average_preparation_time")
        val PRINT_ORDER_INFO_AT_TOP = booleanPreferencesKey("print_order_info_at_top")
        val PRINT_ORDER_INFO_AT_BOTTOM = booleanPreferencesKey("print_order_info_at_bottom")
        val ADDONS_IN_TOTALS = booleanPreferencesKey("addons_in_totals")
        val PRINT_ALL = booleanPreferencesKey("print_all")
        val PRINT_TICKET_WITH_FONT0 = booleanPreferencesKey("print_ticket_with_font0")
        val PRINT_TICKET_WHEN_STATUS_CHANGE_TO_READY =
            booleanPreferencesKey("print_ticket_when_status_change_to_ready")
        val PRINT_BUTTON_ON_TICKET_CARD = booleanPreferencesKey("print_button_on_ticket_card")
        val AUTO_PRINT_TICKET_ON_ARRIVAL = booleanPreferencesKey("auto_print_ticket_on_arrival")
        val AUTO_PRINT_TICKET_NUMBER_OF_COPIES = intPreferencesKey("auto_print_ticket_number_of_copies")
        /**
         * Holds a PrinterWidth constant's name; a name no constant has, for example after a
         * rename, reads back as the default width.
         */
        val PRINTER_WIDTH = stringPreferencesKey("printer_width")
        /**
         * Kept apart from the printer width; nothing in this class derives one from the other.
         */
        val NUMBER_OF_CHARACTERS_PER_LINE = intPreferencesKey("number_of_characters_per_line")
        /**
         * Stored under printer_model; on read the Int goes through PrinterModel.getPrinterModel,
         * and a null result gives the default model.
         */
        val PRINT_MODEL = intPreferencesKey("printer_model")
        /**
         * Stored as text and turned back by ConnectionType.getConnectionType; a null result gives
         * the default connection type.
         */
        val CONNECTION_TYPE = stringPreferencesKey("connection_type")
        val PRINTER_ADDRESS = stringPreferencesKey("printer_address")
        val PRINTER_PORT = intPreferencesKey("printer_port")
        val SMART_SUNMI_PRINTER = booleanPreferencesKey("smart_sunmi_printer")
        val SEND_DATA_IN_PACKAGES = booleanPreferencesKey("send_data_in_packages")
        /**
         * Holds the department ids joined into one string; an empty string reads back as the
         * default list, not as an empty one.
         */
        val SORTED_DEPARTMENT_IDS = stringPreferencesKey("sorted_department_ids")

        /**
         * Holds a TicketsLayout constant's name, matched exactly on read.
         */
        val TICKETS_LAYOUT = stringPreferencesKey("tickets_layout")
        /**
         * Each of the six sale types has a shown flag and an Int row value; every one falls back
         * to the same field of a default TicketsLayoutOnScreen.
         */
        val ORDER_DIRECT_SALE_SHOWN = booleanPreferencesKey("order_direct_sale_shown")
        val ORDER_DIRECT_SALE_TOP_OR_BOTTOM_ROW = intPreferencesKey("order_direct_sale_top_or_bottom_row")
        val ORDER_TABLE_SALE_SHOWN = booleanPreferencesKey("order_table_sale_shown")
        val ORDER_TABLE_SALE_TOP_OR_BOTTOM_ROW = intPreferencesKey("order_table_sale_top_or_bottom_row")
        val ORDER_DELIVERY_SALE_SHOWN = booleanPreferencesKey("order_delivery_sale_shown")
        val ORDER_DELIVERY_SALE_TOP_OR_BOTTOM_ROW = intPreferencesKey("order_delivery_sale_top_or_bottom_row")
        val ORDER_PICKUP_SALE_SHOWN = booleanPreferencesKey("order_pickup_sale_shown")
        val ORDER_PICKUP_SALE_TOP_OR_BOTTOM_ROW = intPreferencesKey("order_pickup_sale_top_or_bottom_row")
        val ORDER_EAT_IN_SALE_SHOWN = booleanPreferencesKey("order_eat_in_sale_shown")
        val ORDER_EAT_IN_SALE_TOP_OR_BOTTOM_ROW = intPreferencesKey("order_eat_in_sale_top_or_bottom_row")
        val ORDER_TAKEAWAY_SALE_SHOWN = booleanPreferencesKey("order_takeaway_sale_shown")
        val ORDER_TAKEAWAY_SALE_TOP_OR_BOTTOM_ROW = intPreferencesKey("order_takeaway_sale_top_or_bottom_row")

        /**
         * Font sizes are Floats, each falling back to the same field of a default
         * TicketCardProperties.
         */
        val FONT_FIRST_LINE_HEADER = floatPreferencesKey("font_first_line_header")
        val FONT_SECOND_LINE_HEADER = floatPreferencesKey("font_second_line_header")
        val FONT_SUB_HEADER = floatPreferencesKey("font_sub_header")
        val FONT_DEPARTMENT_LINE = floatPreferencesKey("font_department_line")
        val FONT_ITEM_LINE = floatPreferencesKey("font_item_line")
        val FONT_LINKED_ITEM_LINE = floatPreferencesKey("font_linked_item_line")
        val COLUMNS_COUNT = intPreferencesKey("columns_count")
        /**
         * Departments and courses each get a name flag and a color flag for orders, totals and
         * recall, twelve keys in all.
         */
        val SHOW_DEPARTMENT_NAME_FOR_ORDERS = booleanPreferencesKey("show_department_name_for_orders")
        val SHOW_DEPARTMENT_COLOR_FOR_ORDERS = booleanPreferencesKey("show_department_color_for_orders")
        val SHOW_DEPARTMENT_NAME_FOR_TOTALS = booleanPreferencesKey("show_department_name_for_totals")
        val SHOW_DEPARTMENT_COLOR_FOR_TOTALS = booleanPreferencesKey("show_department_color_for_totals")
        val SHOW_DEPARTMENT_NAME_FOR_RECALL = booleanPreferencesKey("show_department_name_for_recall")
        val SHOW_DEPARTMENT_COLOR_FOR_RECALL = booleanPreferencesKey("show_department_color_for_recall")
        val SHOW_COURSE_NAME_FOR_ORDERS = booleanPreferencesKey("show_course_name_for_orders")
        val SHOW_COURSE_COLOR_FOR_ORDERS = booleanPreferencesKey("show_course_color_for_orders")
        val SHOW_COURSE_NAME_FOR_TOTALS = booleanPreferencesKey("show_course_name_for_totals")
        val SHOW_COURSE_COLOR_FOR_TOTALS = booleanPreferencesKey("show_course_color_for_totals")
        val SHOW_COURSE_NAME_FOR_RECALL = booleanPreferencesKey("show_course_name_for_recall")
        val SHOW_COURSE_COLOR_FOR_RECALL = booleanPreferencesKey("show_course_color_for_recall")
        /**
         * Holds a SortMode name; updateSortMode stores any string, and one that names no constant
         * reads back as the default mode.
         */
        val SORT_MODE = stringPreferencesKey("sort_mode")

        /**
         * Each color key holds a Long that toColor turns back into a Color; light and dark keys
         * come in name pairs, and subHeaderColors picks one side of each pair.
         */
        val SUB_HEADER_COLOR_DIRECT_SALE = longPreferencesKey("sub_header_color_direct_sale")
        val SUB_HEADER_FONT_COLOR_DIRECT_SALE = longPreferencesKey("sub_header_font_color_direct_sale")
        val SUB_HEADER_COLOR_TABLE_SALE = longPreferencesKey("sub_header_color_table_sale")
        val SUB_HEADER_FONT_COLOR_TABLE_SALE = longPreferencesKey("sub_header_font_color_table_sale")
        val SUB_HEADER_COLOR_DELIVERY_SALE = longPreferencesKey("sub_header_color_delivery_sale")
        val SUB_HEADER_FONT_COLOR_DELIVERY_SALE = longPreferencesKey("sub_header_font_color_delivery_sale")
        val SUB_HEADER_COLOR_PICKUP_SALE = longPreferencesKey("sub_header_color_pickup_sale")
        val SUB_HEADER_FONT_COLOR_PICKUP_SALE = longPreferencesKey("sub_header_font_color_pickup_sale")
        val SUB_HEADER_COLOR_EAT_IN_SALE = longPreferencesKey("sub_header_color_eat_in_sale")
        val SUB_HEADER_FONT_COLOR_EAT_IN_SALE = longPreferencesKey("sub_header_font_color_eat_in_sale")
        val SUB_HEADER_COLOR_TAKEAWAY_SALE = longPreferencesKey("sub_header_color_takeaway_sale")
        val SUB_HEADER_FONT_COLOR_TAKEAWAY_SALE = longPreferencesKey("sub_header_font_color_takeaway_sale")
        /**
         * Dark counterparts in the same order as the light keys above; their stored names only add
         * _dark.
         */
        val SUB_HEADER_COLOR_DIRECT_SALE_DARK = longPreferencesKey("sub_header_color_direct_sale_dark")
        val SUB_HEADER_FONT_COLOR_DIRECT_SALE_DARK = longPreferencesKey("sub_header_font_color_direct_sale_dark")
        val SUB_HEADER_COLOR_TABLE_SALE_DARK = longPreferencesKey("sub_header_color_table_sale_dark")
        val SUB_HEADER_FONT_COLOR_TABLE_SALE_DARK = longPreferencesKey("sub_header_font_color_table_sale_dark")
        val SUB_HEADER_COLOR_DELIVERY_SALE_DARK = longPreferencesKey("sub_header_color_delivery_sale_dark")
        val SUB_HEADER_FONT_COLOR_DELIVERY_SALE_DARK = longPreferencesKey("sub_header_font_color_delivery_sale_dark")
        val SUB_HEADER_COLOR_PICKUP_SALE_DARK = longPreferencesKey("sub_header_color_pickup_sale_dark")
        val SUB_HEADER_FONT_COLOR_PICKUP_SALE_DARK = longPreferencesKey("sub_header_font_color_pickup_sale_dark")
        val SUB_HEADER_COLOR_EAT_IN_SALE_DARK = longPreferencesKey("sub_header_color_eat_in_sale_dark")
        val SUB_HEADER_FONT_COLOR_EAT_IN_SALE_DARK = longPreferencesKey("sub_header_font_color_eat_in_sale_dark")
        val SUB_HEADER_COLOR_TAKEAWAY_SALE_DARK = longPreferencesKey("sub_header_color_takeaway_sale_dark")
        val SUB_HEADER_FONT_COLOR_TAKEAWAY_SALE_DARK = longPreferencesKey("sub_header_font_color_takeaway_sale_dark")

        /**
         * Long values read into maxLatencyMs and checkIntervalMs of NetMonitorProperties.
         */
        val NET_MONITOR_MAX_LATENCY = longPreferencesKey("net_monitor_max_latency")
        val NET_MONITOR_CHECK_INTERVAL = longPreferencesKey("net_monitor_check_interval")
        /**
         * A JSON array of LocalTime values; absent reads as an empty list.
         */
        val SCHEDULED_TIMES = stringPreferencesKey("scheduled_times")
        /**
         * A JSON object from a scheduled time's text to a LocalDate; absent reads as an empty map.
         */
        val LAST_SHOWN_DATES = stringPreferencesKey("last_shown_dates")
    }

    /**
     * The stored settings, starting from the defaults until the first read completes. A failed
     * read gives the defaults.
     */
    val settings: StateFlow<Settings> =
        mapPreferencesFlow(dataStore.data.catch { emitEmptyPreferencesOnIOException(it) })
            .catch { emitDefaultSettingsOnIOException(it) }
            .stateIn(CoroutineScope(SupervisorJob() + Dispatchers.IO), SharingStarted.Eagerly, Settings())

    /**
     * Reads once: first() suspends until the DataStore delivers its current data, then stops
     * collecting. Unlike settings it maps through mapPreferencesFlowSecond, and an exception from
     * the DataStore is passed to emitEmptyPreferencesOnIOException before mapping.
     */
    suspend fun getInitialPreferences(): Settings =
        mapPreferencesFlowSecond(dataStore.data.catch { emitEmptyPreferencesOnIOException(it) }).first()

    /**
     * Takes a single snapshot, with exceptions handled as in the other reads, and returns only the
     * hardware id and token, each an empty string when absent, without building a whole Settings.
     */
    suspend fun getDeviceConfig(): DeviceIdentity {
        val preferences = dataStore.data.catch { emitEmptyPreferencesOnIOException(it) }.first()
        return DeviceIdentity(
            hardwareUniqueId = preferences[PreferencesKeys.HARDWARE_UNIQUE_ID] ?: "",
            token = preferences[PreferencesKeys.TOKEN] ?: "",
        )
    }

    /**
     * Maps one snapshot and touches no storage: every absent key, and every stored enum name that
     * matches no constant, yields the matching field of one of the default objects built at the
     * top of this call. The two JSON keys are decoded with kotlinx Json, and text that does not
     * parse throws from here instead of falling back.
     */
    fun mapUserPreferences(preferences: Preferences): Settings {
        // Defaults for the device section; every DeviceConfig field below falls back to its field
        // here, so changing a default changes what an absent key reads as.
        val defaultDeviceConfig = DeviceConfig()
        // Defaults for the on-screen layout section.
        val defaultLayout = TicketsLayoutOnScreen()
        // Defaults for the ticket card, apart from the two palettes, which subHeaderColors builds
        // from its own defaults.
        val defaultCard = TicketCardProperties()
        // Defaults for the two latency-monitor values.
        val defaultNetMonitor = NetMonitorProperties()
        return Settings(
            hardwareUniqueId = preferences[PreferencesKeys.HARDWARE_UNIQUE_ID] ?: "",
            token = preferences[PreferencesKeys.TOKEN] ?: "",
            kdsName = preferences[PreferencesKeys.KDS_NAME] ?: "",
            branchOfficeId = preferences[PreferencesKeys.BRANCH_OFFICE_ID] ?: 0L,
            writeTheRestOfTheOrderInKitchenTicket =
                preferences[PreferencesKeys.WRITE_THE_REST_OF_THE_ORDER_IN_KITCHEN_TICKET] ?: false,
            kitchenPrinters = KitchenPrinters(
                kp1 = preferences[PreferencesKeys.KP1] ?: false,
                kp2 = preferences[PreferencesKeys.KP2] ?: false,
                kp3 = preferences[PreferencesKeys.KP3] ?: false,
                kp4 = preferences[PreferencesKeys.KP4] ?: false,
                kp5 = preferences[PreferencesKeys.KP5] ?: false,
                kp6 = preferences[PreferencesKeys.KP6] ?: false,
                kp7 = preferences[PreferencesKeys.KP7] ?: false,
                kp8 = preferences[PreferencesKeys.KP8] ?: false,
            ),
            languageCode = preferences[PreferencesKeys.LANGUAGE_CODE] ?: Settings().languageCode,
            deviceConfig = DeviceConfig(
                warningPeriod = preferences[PreferencesKeys.WARNING_PERIOD] ?: defaultDeviceConfig.warningPeriod,
                latePeriod = preferences[PreferencesKeys.LATE_PERIOD] ?: defaultDeviceConfig.latePeriod,
                autoStartPeriod = preferences[PreferencesKeys.AUTO_START_PERIOD] ?: defaultDeviceConfig.autoStartPeriod,
                autoDonePeriod = preferences[PreferencesKeys.AUTO_DONE_PERIOD] ?: defaultDeviceConfig.autoDonePeriod,
                autoTakenPeriod = preferences[PreferencesKeys.AUTO_TAKEN_PERIOD] ?: defaultDeviceConfig.autoTakenPeriod,
                autoRefresh = preferences[PreferencesKeys.AUTO_FRESH] ?: defaultDeviceConfig.autoRefresh,
                autoRefreshInterval = preferences[PreferencesKeys.AUTO_REFRESH_INTERVAL]
                    ?: defaultDeviceConfig.autoRefreshInterval,
                consolidateItemsOnTicket = preferences[PreferencesKeys.CONSOLIDATE_ITEMS_ON_TICKET]
                    ?: defaultDeviceConfig.consolidateItemsOnTicket,
                consolidateItems = preferences[PreferencesKeys.CONSOLIDATE_ITEMS] ?: defaultDeviceConfig.consolidateItems,
                keepDoneTicketsOnScreen = preferences[PreferencesKeys.KEEP_DONE_TICKETS_ON_SCREEN]
                    ?: defaultDeviceConfig.keepDoneTicketsOnScreen,
                markTicketAsDoneWhenAllItemsAreDone =
                    preferences[PreferencesKeys.MARK_TICKET_AS_DONE_WHEN_ALL_ITEMS_ARE_DONE]
                        ?: defaultDeviceConfig.markTicketAsDoneWhenAllItemsAreDone,
                averagePreparationTime = preferences[PreferencesKeys.AVERAGE_PREPARATION_TIME]
                    ?: defaultDeviceConfig.averagePreparationTime,
                printOrderInfoAtTop = preferences[PreferencesKeys.PRINT_ORDER_INFO_AT_TOP]
                    ?: defaultDeviceConfig.printOrderInfoAtTop,
                printOrderInfoAtBottom = preferences[PreferencesKeys.PRINT_ORDER_INFO_AT_BOTTOM]
                    ?: defaultDeviceConfig.printOrderInfoAtBottom,
                addOnsInTotals = preferences[PreferencesKeys.ADDONS_IN_TOTALS] ?: defaultDeviceConfig.addOnsInTotals,
                printAll = preferences[PreferencesKeys.PRINT_ALL] ?: defaultDeviceConfig.printAll,
                printTicketWithFont0 = preferences[PreferencesKeys.PRINT_TICKET_WITH_FONT0]
                    ?: defaultDeviceConfig.printTicketWithFont0,
                printTicketWhenStatusChangeToReady =
                    preferences[PreferencesKeys.PRINT_TICKET_WHEN_STATUS_CHANGE_TO_READY]
                        ?: defaultDeviceConfig.printTicketWhenStatusChangeToReady,
                printButtonOnTicketCard = preferences[PreferencesKeys.PRINT_BUTTON_ON_TICKET_CARD]
                    ?: defaultDeviceConfig.printButtonOnTicketCard,
                autoPrintTicketOnArrival = preferences[PreferencesKeys.AUTO_PRINT_TICKET_ON_ARRIVAL]
                    ?: defaultDeviceConfig.autoPrintTicketOnArrival,
                autoPrintTicketNumberOfCopies = preferences[PreferencesKeys.AUTO_PRINT_TICKET_NUMBER_OF_COPIES]
                    ?: defaultDeviceConfig.autoPrintTicketNumberOfCopies,
                printerWidth = PrinterWidth.entries.firstOrNull { it.name == preferences[PreferencesKeys.PRINTER_WIDTH] }
                    ?: defaultDeviceConfig.printerWidth,
                numberOfCharactersPerLine = preferences[PreferencesKeys.NUMBER_OF_CHARACTERS_PER_LINE]
                    ?: defaultDeviceConfig.numberOfCharactersPerLine,
                printerModel = preferences[PreferencesKeys.PRINT_MODEL]?.let { PrinterModel.getPrinterModel(it) }
                    ?: defaultDeviceConfig.printerModel,
                connectionType = preferences[PreferencesKeys.CONNECTION_TYPE]?.let { ConnectionType.getConnectionType(it) }
                    ?: defaultDeviceConfig.connectionType,
                printerAddress = preferences[PreferencesKeys.PRINTER_ADDRESS] ?: defaultDeviceConfig.printerAddress,
                printerPort = preferences[PreferencesKeys.PRINTER_PORT] ?: defaultDeviceConfig.printerPort,
                smartSunmiPrinter = preferences[PreferencesKeys.SMART_SUNMI_PRINTER] ?: defaultDeviceConfig.smartSunmiPrinter,
                sendDataInPackages = preferences[PreferencesKeys.SEND_DATA_IN_PACKAGES]
                    ?: defaultDeviceConfig.sendDataInPackages,
                sortedDepartmentsIds = preferences[PreferencesKeys.SORTED_DEPARTMENT_IDS]?.takeIf { it.isNotEmpty() }
                    ?.let { convertCommaSeparatedStringToList(it) } ?: defaultDeviceConfig.sortedDepartmentsIds,
            ),
            ticketsLayoutOnScreen = TicketsLayoutOnScreen(
                ticketsLayoutType = TicketsLayout.entries.firstOrNull { it.name == preferences[PreferencesKeys.TICKETS_LAYOUT] }
                    ?: defaultLayout.ticketsLayoutType,
                orderDirectSaleShown = preferences[PreferencesKeys.ORDER_DIRECT_SALE_SHOWN] ?: defaultLayout.orderDirectSaleShown,
                orderDirectSaleTopOrBottomRow = preferences[PreferencesKeys.ORDER_DIRECT_SALE_TOP_OR_BOTTOM_ROW]
                    ?: defaultLayout.orderDirectSaleTopOrBottomRow,
                orderTableSaleShown = preferences[PreferencesKeys.ORDER_TABLE_SALE_SHOWN] ?: defaultLayout.orderTableSaleShown,
                orderTableSaleTopOrBottomRow = preferences[PreferencesKeys.ORDER_TABLE_SALE_TOP_OR_BOTTOM_ROW]
                    ?: defaultLayout.orderTableSaleTopOrBottomRow,
                orderDeliverySaleShown = preferences[PreferencesKeys.ORDER_DELIVERY_SALE_SHOWN]
                    ?: defaultLayout.orderDeliverySaleShown,
                orderDeliverySaleTopOrBottomRow = preferences[PreferencesKeys.ORDER_DELIVERY_SALE_TOP_OR_BOTTOM_ROW]
                    ?: defaultLayout.orderDeliverySaleTopOrBottomRow,
                orderPickupSaleShown = preferences[PreferencesKeys.ORDER_PICKUP_SALE_SHOWN] ?: defaultLayout.orderPickupSaleShown,
                orderPickupSaleTopOrBottomRow = preferences[PreferencesKeys.ORDER_PICKUP_SALE_TOP_OR_BOTTOM_ROW]
                    ?: defaultLayout.orderPickupSaleTopOrBottomRow,
                orderEatInSaleShown = preferences[PreferencesKeys.ORDER_EAT_IN_SALE_SHOWN] ?: defaultLayout.orderEatInSaleShown,
                orderEatInSaleTopOrBottomRow = preferences[PreferencesKeys.ORDER_EAT_IN_SALE_TOP_OR_BOTTOM_ROW]
                    ?: defaultLayout.orderEatInSaleTopOrBottomRow,
                orderTakeawaySaleShown = preferences[PreferencesKeys.ORDER_TAKEAWAY_SALE_SHOWN]
                    ?: defaultLayout.orderTakeawaySaleShown,
                orderTakeawaySaleTopOrBottomRow = preferences[PreferencesKeys.ORDER_TAKEAWAY_SALE_TOP_OR_BOTTOM_ROW]
                    ?: defaultLayout.orderTakeawaySaleTopOrBottomRow,
            ),
            ticketCardProperties = TicketCardProperties(
                fontSizeFirstLineHeader = preferences[PreferencesKeys.FONT_FIRST_LINE_HEADER]
                    ?: defaultCard.fontSizeFirstLineHeader,
                fontSizeSecondLineHeader = preferences[PreferencesKeys.FONT_SECOND_LINE_HEADER]
                    ?: defaultCard.fontSizeSecondLineHeader,
                fontSizeSubHeader = preferences[PreferencesKeys.FONT_SUB_HEADER] ?: defaultCard.fontSizeSubHeader,
                fontSizeDepartmentLine = preferences[PreferencesKeys.FONT_DEPARTMENT_LINE] ?: defaultCard.fontSizeDepartmentLine,
                fontSizeItemLine = preferences[PreferencesKeys.FONT_ITEM_LINE] ?: defaultCard.fontSizeItemLine,
                fontSizeLinkedItemLine = preferences[PreferencesKeys.FONT_LINKED_ITEM_LINE]
                    ?: defaultCard.fontSizeLinkedItemLine,
                columnsCount = preferences[PreferencesKeys.COLUMNS_COUNT] ?: defaultCard.columnsCount,
                showDepartmentNameForOrders = preferences[PreferencesKeys.SHOW_DEPARTMENT_NAME_FOR_ORDERS]
                    ?: defaultCard.showDepartmentNameForOrders,
                showDepartmentColorForOrders = preferences[PreferencesKeys.SHOW_DEPARTMENT_COLOR_FOR_ORDERS]
                    ?: defaultCard.showDepartmentColorForOrders,
                showDepartmentNameForTotals = preferences[PreferencesKeys.SHOW_DEPARTMENT_NAME_FOR_TOTALS]
                    ?: defaultCard.showDepartmentNameForTotals,
                showDepartmentColorForTotals = preferences[PreferencesKeys.SHOW_DEPARTMENT_COLOR_FOR_TOTALS]
                    ?: defaultCard.showDepartmentColorForTotals,
                showDepartmentNameForRecall = preferences[PreferencesKeys.SHOW_DEPARTMENT_NAME_FOR_RECALL]
                    ?: defaultCard.showDepartmentNameForRecall,
                showDepartmentColorForRecall = preferences[PreferencesKeys.SHOW_DEPARTMENT_COLOR_FOR_RECALL]
                    ?: defaultCard.showDepartmentColorForRecall,
                showCourseNameForOrders = preferences[PreferencesKeys.SHOW_COURSE_NAME_FOR_ORDERS]
                    ?: defaultCard.showCourseNameForOrders,
                showCourseColorForOrders = preferences[PreferencesKeys.SHOW_COURSE_COLOR_FOR_ORDERS]
                    ?: defaultCard.showCourseColorForOrders,
                showCourseNameForTotals = preferences[PreferencesKeys.SHOW_COURSE_NAME_FOR_TOTALS]
                    ?: defaultCard.showCourseNameForTotals,
                showCourseColorForTotals = preferences[PreferencesKeys.SHOW_COURSE_COLOR_FOR_TOTALS]
                    ?: defaultCard.showCourseColorForTotals,
                showCourseNameForRecall = preferences[PreferencesKeys.SHOW_COURSE_NAME_FOR_RECALL]
                    ?: defaultCard.showCourseNameForRecall,
                showCourseColorForRecall = preferences[PreferencesKeys.SHOW_COURSE_COLOR_FOR_RECALL]
                    ?: defaultCard.showCourseColorForRecall,
                sortMode = SortMode.entries.firstOrNull { it.name == preferences[PreferencesKeys.SORT_MODE] }
                    ?: defaultCard.sortMode,
                subHeaderColorsLight = subHeaderColors(preferences, dark = false),
                subHeaderColorsDark = subHeaderColors(preferences, dark = true),
            ),
            netMonitorProperties = NetMonitorProperties(
                maxLatencyMs = preferences[PreferencesKeys.NET_MONITOR_MAX_LATENCY] ?: defaultNetMonitor.maxLatencyMs,
                checkIntervalMs = preferences[PreferencesKeys.NET_MONITOR_CHECK_INTERVAL]
                    ?: defaultNetMonitor.checkIntervalMs,
            ),
            scheduledTimes = preferences[PreferencesKeys.SCHEDULED_TIMES]
                ?.let { Json.decodeFromString<List<LocalTime>>(it) } ?: listOf(),
            lastShownDates = lastShownDates(preferences),
        )
    }

    /**
     * Builds one palette for the light or the dark theme: each field reads the dark key when dark
     * is true and the light key otherwise, so with dark = true colorDirectSale comes from
     * SUB_HEADER_COLOR_DIRECT_SALE_DARK. Absent keys take the field of SubHeaderColors(), the same
     * default for both palettes.
     */
    private fun subHeaderColors(preferences: Preferences, dark: Boolean): SubHeaderColors {
        val defaultColors = SubHeaderColors()
        // Local helper capturing preferences and dark, so each call below only names the key pair
        // and its default.
        fun color(light: Preferences.Key<Long>, darkKey: Preferences.Key<Long>, default: Color): Color =
            preferences[if (dark) darkKey else light]?.toColor() ?: default
        // Twelve fields: a background and a font color for each of six sale types.
        return SubHeaderColors(
            colorDirectSale = color(PreferencesKeys.SUB_HEADER_COLOR_DIRECT_SALE,
                PreferencesKeys.SUB_HEADER_COLOR_DIRECT_SALE_DARK, defaultColors.colorDirectSale),
            fontColorDirectSale = color(PreferencesKeys.SUB_HEADER_FONT_COLOR_DIRECT_SALE,
                PreferencesKeys.SUB_HEADER_FONT_COLOR_DIRECT_SALE_DARK, defaultColors.fontColorDirectSale),
            colorTableSale = color(PreferencesKeys.SUB_HEADER_COLOR_TABLE_SALE,
                PreferencesKeys.SUB_HEADER_COLOR_TABLE_SALE_DARK, defaultColors.colorTableSale),
            fontColorTableSale = color(PreferencesKeys.SUB_HEADER_FONT_COLOR_TABLE_SALE,
                PreferencesKeys.SUB_HEADER_FONT_COLOR_TABLE_SALE_DARK, defaultColors.fontColorTableSale),
            colorDeliverySale = color(PreferencesKeys.SUB_HEADER_COLOR_DELIVERY_SALE,
                PreferencesKeys.SUB_HEADER_COLOR_DELIVERY_SALE_DARK, defaultColors.colorDeliverySale),
            fontColorDeliverySale = color(PreferencesKeys.SUB_HEADER_FONT_COLOR_DELIVERY_SALE,
                PreferencesKeys.SUB_HEADER_FONT_COLOR_DELIVERY_SALE_DARK, defaultColors.fontColorDeliverySale),
            colorPickupSale = color(PreferencesKeys.SUB_HEADER_COLOR_PICKUP_SALE,
                PreferencesKeys.SUB_HEADER_COLOR_PICKUP_SALE_DARK, defaultColors.colorPickupSale),
            fontColorPickupSale = color(PreferencesKeys.SUB_HEADER_FONT_COLOR_PICKUP_SALE,
                PreferencesKeys.SUB_HEADER_FONT_COLOR_PICKUP_SALE_DARK, defaultColors.fontColorPickupSale),
            colorEatInSale = color(PreferencesKeys.SUB_HEADER_COLOR_EAT_IN_SALE,
                PreferencesKeys.SUB_HEADER_COLOR_EAT_IN_SALE_DARK, defaultColors.colorEatInSale),
            fontColorEatInSale = color(PreferencesKeys.SUB_HEADER_FONT_COLOR_EAT_IN_SALE,
                PreferencesKeys.SUB_HEADER_FONT_COLOR_EAT_IN_SALE_DARK, defaultColors.fontColorEatInSale),
            colorTakeawaySale = color(PreferencesKeys.SUB_HEADER_COLOR_TAKEAWAY_SALE,
                PreferencesKeys.SUB_HEADER_COLOR_TAKEAWAY_SALE_DARK, defaultColors.colorTakeawaySale),
            fontColorTakeawaySale = color(PreferencesKeys.SUB_HEADER_FONT_COLOR_TAKEAWAY_SALE,
                PreferencesKeys.SUB_HEADER_FONT_COLOR_TAKEAWAY_SALE_DARK, defaultColors.fontColorTakeawaySale),
        )
    }

    /**
     * Shared by mapUserPreferences and updateLastShownTime, so both read the map the same way;
     * absent gives an empty map, and text that is not such a JSON object throws.
     */
    private fun lastShownDates(preferences: Preferences): Map<String, LocalDate> =
        preferences[PreferencesKeys.LAST_SHOWN_DATES]
            ?.let { Json.decodeFromString<Map<String, LocalDate>>(it) } ?: emptyMap()

    /**
     * Writes every setting of the given Settings in one edit, e.g. those loaded from the cloud.
     */
    suspend fun updateUserPreferences(settings: Settings) {
        // All writes below land in a single edit, so collectors see either all of them or none,
        // and an exception part way leaves the stored data as it was. The helpers come in several
        // call shapes, extension setters, update… extensions, Update… values invoked with
        // preferences and …Update classes with update(preferences), but each is handed this same
        // MutablePreferences.
        dataStore.edit { preferences ->
            preferences.setHardwareUniqueId(settings.hardwareUniqueId)
            preferences.setToken(settings.token)
            preferences.setKdsName(settings.kdsName)
            // UpdateBranchOfficeId(...) yields a transform that is invoked with preferences here,
            // the same value updateBranchOfficeId passes straight to dataStore.edit.
            UpdateBranchOfficeId(settings.branchOfficeId)(preferences)
            preferences.setWriteTheRestOfTheOrderInKitchenTicket(settings.writeTheRestOfTheOrderInKitchenTicket)
            preferences.setKitchenPrinters(settings.kitchenPrinters)
            preferences.setLanguageCode(settings.languageCode)

            // Every DeviceConfig field that mapUserPreferences reads is passed to a writer in this
            // section.
            val deviceConfig = settings.deviceConfig
            preferences.setWarningPeriod(deviceConfig.warningPeriod)
            // LATE_PERIOD and the other plain assignments store the value straight under its key,
            // with no helper.
            preferences[PreferencesKeys.LATE_PERIOD] = deviceConfig.latePeriod
            UpdateAutoStartPeriod(deviceConfig.autoStartPeriod)(preferences)
            setAutoDonePeriod(preferences, deviceConfig.autoDonePeriod)
            UpdateAutoTakenPeriod(deviceConfig.autoTakenPeriod)(preferences)
            UpdateAutoRefresh(deviceConfig.autoRefresh)(preferences)
            UpdateAutoRefreshInterval(deviceConfig.autoRefreshInterval)(preferences)
            preferences.setConsolidateItemsOnTicket(deviceConfig.consolidateItemsOnTicket)
            UpdateConsolidateItems(deviceConfig.consolidateItems)(preferences)
            preferences.setKeepDoneTicketsOnScreen(deviceConfig.keepDoneTicketsOnScreen)
            preferences[PreferencesKeys.MARK_TICKET_AS_DONE_WHEN_ALL_ITEMS_ARE_DONE] =
                deviceConfig.markTicketAsDoneWhenAllItemsAreDone
            UpdateAveragePreparationTime(deviceConfig.averagePreparationTime)(preferences)
            preferences.updatePrintOrderInfoAtTopPreference(deviceConfig.printOrderInfoAtTop)
            preferences.updatePrintOrderInfoAtBottomPreference(deviceConfig.printOrderInfoAtBottom)
            setAddOnsInTotals(preferences, deviceConfig.addOnsInTotals)
            preferences[PreferencesKeys.PRINT_ALL] = deviceConfig.printAll
            preferences.updatePrintTicketWithFont0Preference(deviceConfig.printTicketWithFont0)
            preferences.updatePrintTicketWhenStatusChangeToReadyPreference(deviceConfig.printTicketWhenStatusChangeToReady)
            preferences[PreferencesKeys.PRINT_BUTTON_ON_TICKET_CARD] = deviceConfig.printButtonOnTicketCard
            UpdateAutoPrintTicketOnArrival(deviceConfig.autoPrintTicketOnArrival)(preferences)
            setAutoPrintTicketNumberOfCopies(preferences, deviceConfig.autoPrintTicketNumberOfCopies)
            preferences.updatePrinterWidthPreference(deviceConfig.printerWidth)
            preferences[PreferencesKeys.NUMBER_OF_CHARACTERS_PER_LINE] = deviceConfig.numberOfCharactersPerLine
            preferences.updatePrinterModelPreference(deviceConfig.printerModel)
            UpdateConnectionType(deviceConfig.connectionType)(preferences)
            preferences.updatePrinterAddressPreference(deviceConfig.printerAddress)
            preferences.updatePrinterPortPreference(deviceConfig.printerPort)
            preferences.updateSmartSunmiPrinter(deviceConfig.smartSunmiPrinter)
            preferences[PreferencesKeys.SEND_DATA_IN_PACKAGES] = deviceConfig.sendDataInPackages
            // joinToString separates with ", ", so [4, 1, 7] is stored as "4, 1, 7" and an empty
            // list as "", which mapUserPreferences reads back as the default list, not as empty.
            preferences.updateSortedDepartmentsIds(deviceConfig.sortedDepartmentsIds.joinToString())

            // The layout type, then a shown flag and a row value for each of the six sale types.
            val layout = settings.ticketsLayoutOnScreen
            preferences.setTicketsLayout(layout.ticketsLayoutType)
            preferences[PreferencesKeys.ORDER_DIRECT_SALE_SHOWN] = layout.orderDirectSaleShown
            preferences[PreferencesKeys.ORDER_DIRECT_SALE_TOP_OR_BOTTOM_ROW] = layout.orderDirectSaleTopOrBottomRow
            preferences[PreferencesKeys.ORDER_TABLE_SALE_SHOWN] = layout.orderTableSaleShown
            preferences[PreferencesKeys.ORDER_TABLE_SALE_TOP_OR_BOTTOM_ROW] = layout.orderTableSaleTopOrBottomRow
            preferences[PreferencesKeys.ORDER_DELIVERY_SALE_SHOWN] = layout.orderDeliverySaleShown
            preferences[PreferencesKeys.ORDER_DELIVERY_SALE_TOP_OR_BOTTOM_ROW] = layout.orderDeliverySaleTopOrBottomRow
            preferences[PreferencesKeys.ORDER_PICKUP_SALE_SHOWN] = layout.orderPickupSaleShown
            preferences[PreferencesKeys.ORDER_PICKUP_SALE_TOP_OR_BOTTOM_ROW] = layout.orderPickupSaleTopOrBottomRow
            preferences[PreferencesKeys.ORDER_EAT_IN_SALE_SHOWN] = layout.orderEatInSaleShown
            preferences[PreferencesKeys.ORDER_EAT_IN_SALE_TOP_OR_BOTTOM_ROW] = layout.orderEatInSaleTopOrBottomRow
            preferences[PreferencesKeys.ORDER_TAKEAWAY_SALE_SHOWN] = layout.orderTakeawaySaleShown
            preferences[PreferencesKeys.ORDER_TAKEAWAY_SALE_TOP_OR_BOTTOM_ROW] = layout.orderTakeawaySaleTopOrBottomRow

            // The card section: six font sizes, the column count, the twelve department and course
            // flags, then the sort mode by name.
            val card = settings.ticketCardProperties
            preferences.setFirstLineHeader(card.fontSizeFirstLineHeader)
            preferences.updateSecondLineHeaderPreference(card.fontSizeSecondLineHeader)
            preferences.updateSubHeader(card.fontSizeSubHeader)
            preferences.setDepartmentLine(card.fontSizeDepartmentLine)
            preferences.setItemLine(card.fontSizeItemLine)
            preferences[PreferencesKeys.FONT_LINKED_ITEM_LINE] = card.fontSizeLinkedItemLine
            UpdateColumnsCount(card.columnsCount)(preferences)
            preferences.updateShowDepartmentNameForOrders(card.showDepartmentNameForOrders)
            preferences[PreferencesKeys.SHOW_DEPARTMENT_COLOR_FOR_ORDERS] = card.showDepartmentColorForOrders
            preferences.updateShowDepartmentNameForTotals(card.showDepartmentNameForTotals)
            preferences[PreferencesKeys.SHOW_DEPARTMENT_COLOR_FOR_TOTALS] = card.showDepartmentColorForTotals
            preferences.updateShowDepartmentNameForRecall(card.showDepartmentNameForRecall)
            preferences[PreferencesKeys.SHOW_DEPARTMENT_COLOR_FOR_RECALL] = card.showDepartmentColorForRecall
            preferences[PreferencesKeys.SHOW_COURSE_NAME_FOR_ORDERS] = card.showCourseNameForOrders
            preferences[PreferencesKeys.SHOW_COURSE_COLOR_FOR_ORDERS] = card.showCourseColorForOrders
            preferences[PreferencesKeys.SHOW_COURSE_NAME_FOR_TOTALS] = card.showCourseNameForTotals
            preferences[PreferencesKeys.SHOW_COURSE_COLOR_FOR_TOTALS] = card.showCourseColorForTotals
            preferences[PreferencesKeys.SHOW_COURSE_NAME_FOR_RECALL] = card.showCourseNameForRecall
            preferences[PreferencesKeys.SHOW_COURSE_COLOR_FOR_RECALL] = card.showCourseColorForRecall
            // Stored by constant name, so mapUserPreferences finds the constant again as long as
            // it keeps that name.
            preferences.updateSortMode(card.sortMode.name)

            // Light palette first, then dark; each stores a background and a font color for the
            // six sale types.
            val light = card.subHeaderColorsLight
            preferences.updateSubHeaderColorDirectSale(light.colorDirectSale)
            SubHeaderFontColorDirectSaleUpdate(light.fontColorDirectSale).update(preferences)
            preferences.setSubHeaderColorTableSale(light.colorTableSale)
            SubHeaderFontColorTableSaleUpdate(light.fontColorTableSale).update(preferences)
            preferences.updateSubHeaderColorDeliverySale(light.colorDeliverySale)
            SubHeaderFontColorDeliverySaleUpdate(light.fontColorDeliverySale).update(preferences)
            preferences.setSubHeaderColorPickupSale(light.colorPickupSale)
            SubHeaderFontColorPickupSaleUpdate(light.fontColorPickupSale).update(preferences)
            preferences.setSubHeaderColorEatInSale(light.colorEatInSale)
            SubHeaderFontColorEatInSaleUpdate(light.fontColorEatInSale).update(preferences)
            preferences.setSubHeaderColorTakeawaySale(light.colorTakeawaySale)
            preferences.setSubHeaderFontColorTakeawaySale(light.fontColorTakeawaySale)
            // The dark palette mirrors the light one field for field and is read back by
            // subHeaderColors with dark = true.
            val dark = card.subHeaderColorsDark
            preferences.setSubHeaderColorDirectSaleDark(dark.colorDirectSale)
            SubHeaderFontColorDirectSaleDarkUpdate(dark.fontColorDirectSale).update(preferences)
            preferences.setSubHeaderColorTableSaleDark(dark.colorTableSale)
            preferences.setSubHeaderFontColorTableSaleDark(dark.fontColorTableSale)
            preferences.updateSubHeaderColorDeliverySaleDark(dark.colorDeliverySale)
            SubHeaderFontColorDeliverySaleDarkUpdate(dark.fontColorDeliverySale).update(preferences)
            preferences.setSubHeaderColorPickupSaleDark(dark.colorPickupSale)
            SubHeaderFontColorPickupSaleDarkUpdate(dark.fontColorPickupSale).update(preferences)
            preferences.setSubHeaderColorEatInSaleDark(dark.colorEatInSale)
            SubHeaderFontColorEatInSaleDarkUpdate(dark.fontColorEatInSale).update(preferences)
            preferences.setSubHeaderColorTakeawaySaleDark(dark.colorTakeawaySale)
            preferences.setSubHeaderFontColorTakeawaySaleDark(dark.fontColorTakeawaySale)

            // Both monitor values are written straight under their Long keys.
            preferences[PreferencesKeys.NET_MONITOR_MAX_LATENCY] = settings.netMonitorProperties.maxLatencyMs
            preferences[PreferencesKeys.NET_MONITOR_CHECK_INTERVAL] = settings.netMonitorProperties.checkIntervalMs
            // The scheduled-times list and the last-shown map are written last, still inside the
            // same edit.
            preferences.updateScheduledTimesPreference(settings.scheduledTimes)
            preferences.setLastShownDates(settings.lastShownDates)
        }
    }

    /**
     * Each single update… method below is its own edit: it changes one setting, leaves the rest as
     * stored, and the new value reaches settings after that edit completes.
     */
    suspend fun updateHardwareUniqueId(hardwareUniqueId: String) {
        dataStore.edit { it.setHardwareUniqueId(hardwareUniqueId) }
    }

    /**
     * The token is read back by getDeviceConfig as well as through settings.
     */
    suspend fun updateToken(token: String) {
        dataStore.edit { it.setToken(token) }
    }

    suspend fun updateKdsName(kdsName: String) {
        dataStore.edit { it.setKdsName(kdsName) }
    }

    /**
     * Passes UpdateBranchOfficeId(...) itself as the edit's transform, the value
     * updateUserPreferences invokes by hand.
     */
    suspend fun updateBranchOfficeId(branchOfficeId: Long) {
        dataStore.edit(UpdateBranchOfficeId(branchOfficeId))
    }

    suspend fun updateKitchenPrinters(kp: KitchenPrinters) {
        dataStore.edit { it.setKitchenPrinters(kp) }
    }

    suspend fun updateWriteTheRestOfTheOrderInKitchenTicket(writeTheRestOfTheOrderInKitchenTicket: Boolean) {
        dataStore.edit { it.setWriteTheRestOfTheOrderInKitchenTicket(writeTheRestOfTheOrderInKitchenTicket) }
    }

    /**
     * On read only an absent key falls back to the default language; a stored empty string stays
     * empty.
     */
    suspend fun updateLanguageCode(languageCode: String) {
        dataStore.edit { it.setLanguageCode(languageCode) }
    }

    /**
     * The layout comes back by constant name, so a renamed TicketsLayout constant reads back as
     * the default layout.
     */
    suspend fun updateTicketsLayout(ticketsLayout: TicketsLayout) {
        dataStore.edit { it.setTicketsLayout(ticketsLayout) }
    }

    /**
     * The twelve sale-type updaters below each assign one layout key directly; a row value is
     * stored as the Int given, with no range check in this class.
     */
    suspend fun updateOrderDirectSaleShown(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.ORDER_DIRECT_SALE_SHOWN] = value }
    }

    suspend fun updateOrderDirectSaleTopOrBottomRow(value: Int) {
        dataStore.edit { it[PreferencesKeys.ORDER_DIRECT_SALE_TOP_OR_BOTTOM_ROW] = value }
    }

    suspend fun updateOrderTableSaleShown(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.ORDER_TABLE_SALE_SHOWN] = value }
    }

    suspend fun updateOrderTableSaleTopOrBottomRow(value: Int) {
        dataStore.edit { it[PreferencesKeys.ORDER_TABLE_SALE_TOP_OR_BOTTOM_ROW] = value }
    }

    suspend fun updateOrderDeliverySaleShown(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.ORDER_DELIVERY_SALE_SHOWN] = value }
    }

    suspend fun updateOrderDeliverySaleTopOrBottomRow(value: Int) {
        dataStore.edit { it[PreferencesKeys.ORDER_DELIVERY_SALE_TOP_OR_BOTTOM_ROW] = value }
    }

    suspend fun updateOrderPickupSaleShown(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.ORDER_PICKUP_SALE_SHOWN] = value }
    }

    suspend fun updateOrderPickupSaleTopOrBottomRow(value: Int) {
        dataStore.edit { it[PreferencesKeys.ORDER_PICKUP_SALE_TOP_OR_BOTTOM_ROW] = value }
    }

    suspend fun updateOrderEatInSaleShown(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.ORDER_EAT_IN_SALE_SHOWN] = value }
    }

    suspend fun updateOrderEatInSaleTopOrBottomRow(value: Int) {
        dataStore.edit { it[PreferencesKeys.ORDER_EAT_IN_SALE_TOP_OR_BOTTOM_ROW] = value }
    }

    suspend fun updateOrderTakeawaySaleShown(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.ORDER_TAKEAWAY_SALE_SHOWN] = value }
    }

    suspend fun updateOrderTakeawaySaleTopOrBottomRow(value: Int) {
        dataStore.edit { it[PreferencesKeys.ORDER_TAKEAWAY_SALE_TOP_OR_BOTTOM_ROW] = value }
    }

    /**
     * Font sizes are handed on as Floats with no range check in this class; a key never written
     * keeps reading the TicketCardProperties default.
     */
    suspend fun updateFirstLineHeader(firstLineHeader: Float) {
        dataStore.edit { it.setFirstLineHeader(firstLineHeader) }
    }

    suspend fun updateSecondLineHeader(secondLineHeader: Float) {
        dataStore.edit { it.updateSecondLineHeaderPreference(secondLineHeader) }
    }

    suspend fun updateSubHeader(subHeader: Float) {
        dataStore.edit { it.updateSubHeader(subHeader) }
    }

    suspend fun updateDepartmentLine(departmentLine: Float) {
        dataStore.edit { it.setDepartmentLine(departmentLine) }
    }

    suspend fun updateItemLine(itemLine: Float) {
        dataStore.edit { it.setItemLine(itemLine) }
    }

    /**
     * Written straight under FONT_LINKED_ITEM_LINE, the one font size without a helper.
     */
    suspend fun updateLinkedItemLine(linkedItemLine: Float) {
        dataStore.edit { it[PreferencesKeys.FONT_LINKED_ITEM_LINE] = linkedItemLine }
    }

    /**
     * No range check in this method; 0 or a negative count is handed to UpdateColumnsCount
     * unchanged.
     */
    suspend fun updateColumnsCount(columnsCount: Int) {
        dataStore.edit(UpdateColumnsCount(columnsCount))
    }

    suspend fun updateShowDepartmentNameForOrders(value: Boolean) {
        dataStore.edit { it.updateShowDepartmentNameForOrders(value) }
    }

    /**
     * Department color flags are assigned directly while the name flags go through helpers; both
     * fall back to the TicketCardProperties defaults when absent.
     */
    suspend fun updateShowDepartmentColorForOrders(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.SHOW_DEPARTMENT_COLOR_FOR_ORDERS] = value }
    }

    suspend fun updateShowDepartmentNameForTotals(value: Boolean) {
        dataStore.edit { it.updateShowDepartmentNameForTotals(value) }
    }

    suspend fun updateShowDepartmentColorForTotals(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.SHOW_DEPARTMENT_COLOR_FOR_TOTALS] = value }
    }

    suspend fun updateShowDepartmentNameForRecall(value: Boolean) {
        dataStore.edit { it.updateShowDepartmentNameForRecall(value) }
    }

    suspend fun updateShowDepartmentColorForRecall(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.SHOW_DEPARTMENT_COLOR_FOR_RECALL] = value }
    }

    /**
     * Course flags have no helpers; each of these methods assigns its key directly.
     */
    suspend fun updateShowCourseNameForOrders(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.SHOW_COURSE_NAME_FOR_ORDERS] = value }
    }

    suspend fun updateShowCourseColorForOrders(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.SHOW_COURSE_COLOR_FOR_ORDERS] = value }
    }

    suspend fun updateShowCourseNameForTotals(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.SHOW_COURSE_NAME_FOR_TOTALS] = value }
    }

    suspend fun updateShowCourseColorForTotals(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.SHOW_COURSE_COLOR_FOR_TOTALS] = value }
    }

    suspend fun updateShowCourseNameForRecall(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.SHOW_COURSE_NAME_FOR_RECALL] = value }
    }

    suspend fun updateShowCourseColorForRecall(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.SHOW_COURSE_COLOR_FOR_RECALL] = value }
    }

    /**
     * Takes a raw string, not a SortMode: only an exact constant name survives a read, and any
     * other text, including a different letter case, reads back as the default mode.
     */
    suspend fun updateSortMode(sortMode: String) {
        dataStore.edit { it.updateSortMode(sortMode) }
    }

    suspend fun updateMarkTicketAsDoneWhenAllItemsAreDone(value: Boolean) {
        dataStore.edit { it[PreferencesKeys.MARK_TICKET_AS_DONE_WHEN_ALL_ITEMS_ARE_DONE] = value }
    }

    /**
     * Takes the already joined string; an empty string reads back as the default department list,
     * since the mapping skips empty text.
     */
    suspend fun updateSortedDepartmentsIds(sortedDepartmentsIds: String) {
        dataStore.edit { it.updateSortedDepartmentsIds(sortedDepartmentsIds) }
    }

    /**
     * The mapping reads these colors per theme: light keys only into subHeaderColorsLight and dark
     * keys only into subHeaderColorsDark, so setting a light color leaves dark mode as it was.
     */
    suspend fun updateSubHeaderColorDirectSale(color: Color) {
        dataStore.edit { it.updateSubHeaderColorDirectSale(color) }
    }

    /**
     * Light font colors go through …Update classes with update(preferences), except takeaway,
     * which uses an extension setter.
     */
    suspend fun updateSubHeaderFontColorDirectSale(color: Color) {
        dataStore.edit { SubHeaderFontColorDirectSaleUpdate(color).update(it) }
    }

    suspend fun updateSubHeaderColorTableSale(color: Color) {
        dataStore.edit { it.setSubHeaderColorTableSale(color) }
    }

    suspend fun updateSubHeaderFontColorTableSale(color: Color) {
        dataStore.edit { SubHeaderFontColorTableSaleUpdate(color).update(it) }
    }

    suspend fun updateSubHeaderColorDeliverySale(color: Color) {
        dataStore.edit { it.updateSubHeaderColorDeliverySale(color) }
    }

    suspend fun updateSubHeaderFontColorDeliverySale(color: Color) {
        dataStore.edit { SubHeaderFontColorDeliverySaleUpdate(color).update(it) }
    }

    suspend fun updateSubHeaderColorPickupSale(color: Color) {
        dataStore.edit { it.setSubHeaderColorPickupSale(color) }
    }

    suspend fun updateSubHeaderFontColorPickupSale(color: Color) {
        dataStore.edit { SubHeaderFontColorPickupSaleUpdate(color).update(it) }
    }

    suspend fun updateSubHeaderColorEatInSale(color: Color) {
        dataStore.edit { it.setSubHeaderColorEatInSale(color) }
    }

    suspend fun updateSubHeaderFontColorEatInSale(color: Color) {
        dataStore.edit { SubHeaderFontColorEatInSaleUpdate(color).update(it) }
    }

    suspend fun updateSubHeaderColorTakeawaySale(color: Color) {
        dataStore.edit { it.setSubHeaderColorTakeawaySale(color) }
    }

    suspend fun updateSubHeaderFontColorTakeawaySale(color: Color) {
        dataStore.edit { it.setSubHeaderFontColorTakeawaySale(color) }
    }

    /**
     * Start of the dark-palette updaters; their keys are read only when subHeaderColors builds the
     * dark palette.
     */
    suspend fun updateSubHeaderColorDirectSaleDark(color: Color) {
        dataStore.edit { it.setSubHeaderColorDirectSaleDark(color) }
    }

    suspend fun updateSubHeaderFontColorDirectSaleDark(color: Color) {
        dataStore.edit { SubHeaderFontColorDirectSaleDarkUpdate(color).update(it) }
    }

    suspend fun updateSubHeaderColorTableSaleDark(color: Color) {
        dataStore.edit { it.setSubHeaderColorTableSaleDark(color) }
    }

    /**
     * Table and takeaway dark font colors use extension setters; the other four dark font colors
     * use …Update classes.
     */
    suspend fun updateSubHeaderFontColorTableSaleDark(color: Color) {
        dataStore.edit { it.setSubHeaderFontColorTableSaleDark(color) }
    }

    suspend fun updateSubHeaderColorDeliverySaleDark(color: Color) {
        dataStore.edit { it.updateSubHeaderColorDeliverySaleDark(color) }
    }

    suspend fun updateSubHeaderFontColorDeliverySaleDark(color: Color) {
        dataStore.edit { SubHeaderFontColorDeliverySaleDarkUpdate(color).update(it) }
    }

    suspend fun updateSubHeaderColorPickupSaleDark(color: Color) {
        dataStore.edit { it.setSubHeaderColorPickupSaleDark(color) }
    }

    suspend fun updateSubHeaderFontColorPickupSaleDark(color: Color) {
        dataStore.edit { SubHeaderFontColorPickupSaleDarkUpdate(color).update(it) }
    }

    suspend fun updateSubHeaderColorEatInSaleDark(color: Color) {
        dataStore.edit { it.setSubHeaderColorEatInSaleDark(color) }
    }

    suspend fun updateSubHeaderFontColorEatInSaleDark(color: Color) {
        dataStore.edit { SubHeaderFontColorEatInSaleDarkUpdate(color).update(it) }
    }

    suspend fun updateSubHeaderColorTakeawaySaleDark(color: Color) {
        dataStore.edit { it.setSubHeaderColorTakeawaySaleDark(color) }
    }

    suspend fun updateSubHeaderFontColorTakeawaySaleDark(color: Color) {
        dataStore.edit { it.setSubHeaderFontColorTakeawaySaleDark(color) }
    }

    /**
     * Both monitor values are assigned unchanged as Longs; no lower bound is applied here, so 0 is
     * stored as 0.
     */
    suspend fun updateNetMonitorMaxLatency(maxLatencyMs: Long) {
        dataStore.edit { it[PreferencesKeys.NET_MONITOR_MAX_LATENCY] = maxLatencyMs }
    }

    suspend fun updateNetMonitorCheckInterval(checkIntervalMs: Long) {
        dataStore.edit { it[PreferencesKeys.NET_MONITOR_CHECK_INTERVAL] = checkIntervalMs }
    }

    /**
     * The key must end up holding a JSON array of LocalTime, the form mapUserPreferences decodes;
     * other text makes decoding throw.
     */
    suspend fun updateScheduledTimes(scheduledTimes: List<LocalTime>) {
        dataStore.edit { it.updateScheduledTimesPreference(scheduledTimes) }
    }

    /**
     * Hands the whole map to setLastShownDates; updateLastShownTime builds such a map from the
     * stored one plus one entry.
     */
    suspend fun updateLastShownDates(lastShownDates: Map<String, LocalDate>) {
        dataStore.edit { it.setLastShownDates(lastShownDates) }
    }

    /**
     * Records the date on which the reminder of one scheduled time was shown, keeping the others.
     */
    suspend fun updateLastShownTime(scheduledTime: LocalTime, date: LocalDate) {
        // The read and the write happen inside one edit, so no other edit can slip between them
        // and lose an entry. The key is the time's text, e.g. 14:30 for LocalTime(14, 30); an
        // entry already stored for that time is overwritten by the + operator, and scheduledTimes
        // is not touched.
        dataStore.edit { it.setLastShownDates(lastShownDates(it) + (scheduledTime.toString() to date)) }
    }

    /**
     * Warning and late periods are separate Ints; nothing in this class checks how they compare.
     */
    suspend fun updateWarningPeriod(warningPeriod: Int) {
        dataStore.edit { it.setWarningPeriod(warningPeriod) }
    }

    suspend fun updateLatePeriod(latePeriod: Int) {
        dataStore.edit { it[PreferencesKeys.LATE_PERIOD] = latePeriod }
    }

    /**
     * The Update… transforms passed to edit here are the same ones updateUserPreferences invokes,
     * so a single change and a full save write a setting the same way.
     */
    suspend fun updateAutoRefresh(autoRefresh: Boolean) {
        dataStore.edit(UpdateAutoRefresh(autoRefresh))
    }

    suspend fun updateAutoRefreshInterval(autoRefreshInterval: Long) {
        dataStore.edit(UpdateAutoRefreshInterval(autoRefreshInterval))
    }

    /**
     * The two consolidation flags are independent settings with separate keys.
     */
    suspend fun updateConsolidateItemsOnTicket(consolidateItemsOnTicket: Boolean) {
        dataStore.edit { it.setConsolidateItemsOnTicket(consolidateItemsOnTicket) }
    }

    suspend fun updateConsolidateItems(consolidateItems: Boolean) {
        dataStore.edit(UpdateConsolidateItems(consolidateItems))
    }

    suspend fun updateAveragePreparationTime(averagePreparationTime: Int) {
        dataStore.edit(UpdateAveragePreparationTime(averagePreparationTime))
    }

    /**
     * Auto start, done and taken periods are three Ints with separate defaults in DeviceConfig;
     * nothing here orders them.
     */
    suspend fun updateAutoStartPeriod(autoStartPeriod: Int) {
        dataStore.edit(UpdateAutoStartPeriod(autoStartPeriod))
    }

    /**
     * setAutoDonePeriod takes preferences as its first argument instead of being an extension;
     * updateUserPreferences calls it the same way.
     */
    suspend fun updateAutoDonePeriod(autoDonePeriod: Int) {
        dataStore.edit { setAutoDonePeriod(it, autoDonePeriod) }
    }

    suspend fun updateAutoTakenPeriod(autoTakenPeriod: Int) {
        dataStore.edit(UpdateAutoTakenPeriod(autoTakenPeriod))
    }

    /**
     * setAddOnsInTotals takes preferences first, like setAutoDonePeriod.
     */
    suspend fun updateAddOnsInTotals(addOnsInTotals: Boolean) {
        dataStore.edit { setAddOnsInTotals(it, addOnsInTotals) }
    }

    suspend fun updatePrintOrderInfoAtTop(printOrderInfoAtTop: Boolean) {
        dataStore.edit { it.updatePrintOrderInfoAtTopPreference(printOrderInfoAtTop) }
    }

    suspend fun updatePrintOrderInfoAtBottom(printOrderInfoAtBottom: Boolean) {
        dataStore.edit { it.updatePrintOrderInfoAtBottomPreference(printOrderInfoAtBottom) }
    }

    /**
     * Each printer setting is its own edit, so changing model, connection type, address and port
     * one after another can show a mixed printer setup in settings between the calls;
     * updateUserPreferences writes them all in one edit.
     */
    suspend fun updatePrinterModel(printerModel: PrinterModel) {
        dataStore.edit { it.updatePrinterModelPreference(printerModel) }
    }

    suspend fun updateConnectionType(connectionType: ConnectionType) {
        dataStore.edit(UpdateConnectionType(connectionType))
    }

    suspend fun updatePrinterWidth(printerWidth: PrinterWidth) {
        dataStore.edit { it.updatePrinterWidthPreference(printerWidth) }
    }

    suspend fun updateNumberOfCharactersPerLine(numberOfCharactersPerLine: Int) {
        dataStore.edit { it[PreferencesKeys.NUMBER_OF_CHARACTERS_PER_LINE] = numberOfCharactersPerLine }
    }

    suspend fun updatePrintTicketWithFont0(printTicketWithFont0: Boolean) {
        dataStore.edit { it.updatePrintTicketWithFont0Preference(printTicketWithFont0) }
    }

    suspend fun updatePrintAll(printAll: Boolean) {
        dataStore.edit { it[PreferencesKeys.PRINT_ALL] = printAll }
    }

    suspend fun updatePrintTicketWhenStatusChangeToReady(printTicketWhenStatusChangeToReady: Boolean) {
        dataStore.edit { it.updatePrintTicketWhenStatusChangeToReadyPreference(printTicketWhenStatusChangeToReady) }
    }

    suspend fun updatePrintButtonOnTicketCard(printButtonOnTicketCard: Boolean) {
        dataStore.edit { it[PreferencesKeys.PRINT_BUTTON_ON_TICKET_CARD] = printButtonOnTicketCard }
    }

    /**
     * Arrival printing and its copy count are separate edits; updateAutoPrintTicketNumberOfCopies
     * does not look at whether arrival printing is on.
     */
    suspend fun updateAutoPrintTicketOnArrival(autoPrintTicketOnArrival: Boolean) {
        dataStore.edit(UpdateAutoPrintTicketOnArrival(autoPrintTicketOnArrival))
    }

    suspend fun updateAutoPrintTicketNumberOfCopies(autoPrintTicketNumberOfCopies: Int) {
        dataStore.edit { setAutoPrintTicketNumberOfCopies(it, autoPrintTicketNumberOfCopies) }
    }

    suspend fun updatePrinterAddress(printerAddress: String) {
        dataStore.edit { it.updatePrinterAddressPreference(printerAddress) }
    }

    /**
     * No range check in this method; a port outside 0 to 65535 is handed on as given.
     */
    suspend fun updatePrinterPort(printerPort: Int) {
        dataStore.edit { it.updatePrinterPortPreference(printerPort) }
    }

    suspend fun updateSmartSunmiPrinter(smartSunmiPrinter: Boolean) {
        dataStore.edit { it.updateSmartSunmiPrinter(smartSunmiPrinter) }
    }

    suspend fun updateSendDataInPackages(sendDataInPackages: Boolean) {
        dataStore.edit { it[PreferencesKeys.SEND_DATA_IN_PACKAGES] = sendDataInPackages }
    }
}

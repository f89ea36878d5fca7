/*
 * Renders the settings screen as a set of named subsections and shows one subsection's page at a
 * time. SettingsPage keeps the selected subsection in remembered state, reads the current Settings
 * from the view model's flow and sorts the departments. It then picks one of two layouts by
 * orientation: a permanent side drawer in landscape, or a scrolling tab strip above the page in
 * portrait. Both layouts get the same arguments, list every SettingsSubset entry with labels from
 * getTextForLayout, write the chosen entry back through setSettingsSubset, and send every edit to
 * the view model through one changeSettings callback.
 */
package com.zalvador.inzziikds.presentation.main.settingspage

import android.bluetooth.BluetoothDevice
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.PermanentDrawerSheet
import androidx.compose.material3.PermanentNavigationDrawer
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziikds.R
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.Department
import com.zalvador.inzziikds.presentation.main.BluetoothUiState
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.settingspage.history.presentation.HistoryScreen
import com.zalvador.inzziikds.presentation.main.settingspage.logviewer.LogViewer

/**
 * Maps each subsection to the label shown in both the drawer and the tabs; it calls
 * stringResource, so it must run inside composition.
 */
@Composable
fun getTextForLayout(settingsSubset: SettingsSubset): String {
    // Because this when produces the return value, the compiler requires a branch for every
    // SettingsSubset entry, so a new entry will not build until it gets a label here.
    return when (settingsSubset) {
        SettingsSubset.Language -> stringResource(R.string.language)
        SettingsSubset.TicketCardWidthAndFonts -> stringResource(R.string.ticket_card_width_fonts)
        SettingsSubset.TickerCardSubHeaderColors -> stringResource(R.string.ticket_card_sub_header_colors)
        SettingsSubset.TicketsLayout -> stringResource(R.string.tickets_layout_on_screen)
        SettingsSubset.TicketsProcessing -> stringResource(R.string.tickets_processing)
        SettingsSubset.DepartmentSorting -> stringResource(R.string.department_sorting)
        // This label and the last two are literal text rather than string resources, so they read
        // the same whatever language is selected.
        SettingsSubset.PluStatus -> "PLU Status"
        SettingsSubset.Printer -> stringResource(R.string.printer)
        SettingsSubset.SettingsFromCloud -> stringResource(R.string.synchronize_with_the_cloud)
        SettingsSubset.NetMonitor -> stringResource(R.string.net_monitor)
        SettingsSubset.LogFile -> "Log File"
        SettingsSubset.History -> "History"
    }
}

/**
 * Entry point for the settings screen; the API 26 requirement carries over, so callers must carry
 * the same annotation or check the SDK level first.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun SettingsPage(
    viewModel: SettingsViewModel,
    viewModelTickets: TicketsViewModel,
    departments: List<Department>,
    modifier: Modifier,
    screenWidth: Dp,
    loadSettingsFromCloud: () -> Unit,
    saveSettingsToCloud: () -> Unit,
    btState: BluetoothUiState,
    onStartScan: () -> Unit,
    onStopScan: () -> Unit,
    onSelectBtDevice: (BluetoothDevice) -> Unit
) {
    // Selection starts on the ticket card page; both layouts read and write this one state object,
    // so drawer and tabs always show the same subsection as selected.
    val selectedSettingsSubset = remember { mutableStateOf(SettingsSubset.TicketCardWidthAndFonts) }
    // Orientation is read from the current configuration, so an orientation change recomposes this
    // function and swaps the layout.
    val orientation = LocalConfiguration.current.orientation
    val isLandscape: Boolean = orientation == Configuration.ORIENTATION_LANDSCAPE

    // collectAsState subscribes to the settings flow; each new Settings value recomposes the
    // screen and reaches the pages as settings.value.
    val settings = viewModel.settings.collectAsState()
    // The sort gets a fresh mutable copy made by toMutableList, so departments itself is not the
    // list handed to it; this runs on every recomposition, not only when departments change.
    val sortedDepartments =
        viewModelTickets.sortDepartmentsByUserPreference(departments.toMutableList())
    Surface(modifier = modifier) {
        // Both branches take identical arguments and differ only in container, so any new
        // parameter has to be passed through both.
        if (isLandscape) {
            PermanentNavigationDrawer(
                viewModel = viewModelTickets,
                selectedSettingsSubset = selectedSettingsSubset.value,
                setSettingsSubset = { setting -> selectedSettingsSubset.value = setting },
                settings = settings.value,
                departments = sortedDepartments,
                screenWidth = screenWidth,
                changeSettings = viewModel::onAction,
                loadSettingsFromCloud = loadSettingsFromCloud,
                saveSettingsToCloud = saveSettingsToCloud,
                btState = btState,
                onStartScan = onStartScan,
                onStopScan = onStopScan,
                onSelectBtDevice = onSelectBtDevice
            )
        } else {
            ScrollableTabRow(
                viewModel = viewModelTickets,
                selectedSettingsSubset = selectedSettingsSubset.value,
                setSettingsSubset = { setting -> selectedSettingsSubset.value = setting },
                settings = settings.value,
                departments = sortedDepartments,
                screenWidth = screenWidth,
                changeSettings = viewModel::onAction,
                loadSettingsFromCloud = loadSettingsFromCloud,
                saveSettingsToCloud = saveSettingsToCloud,
                btState = btState,
                onStartScan = onStartScan,
                onStopScan = onStopScan,
                onSelectBtDevice = onSelectBtDevice
            )
        }
    }
}

/**
 * Landscape layout: a fixed 240 dp drawer on the left lists the subsections and the area to its
 * right shows the selected page. It shares its name with the Material3 composable; calls from
 * SettingsPage resolve here because of the viewModel and settings arguments.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun PermanentNavigationDrawer(
    viewModel: TicketsViewModel,
    selectedSettingsSubset: SettingsSubset,
    setSettingsSubset: (SettingsSubset) -> Unit,
    settings: Settings,
    departments: List<Department>,
    screenWidth: Dp,
    changeSettings: (SettingsAction) -> Unit,
    loadSettingsFromCloud: () -> Unit,
    saveSettingsToCloud: () -> Unit,
    btState: BluetoothUiState,
    onStartScan: () -> Unit,
    onStopScan: () -> Unit,
    onSelectBtDevice: (BluetoothDevice) -> Unit
) {
    // This inner call takes drawerContent and a trailing content lambda, which only the Material3
    // PermanentNavigationDrawer accepts, so it is not a recursive call to the wrapper.
    PermanentNavigationDrawer(
        drawerContent = {
            PermanentDrawerSheet(
                modifier = Modifier.width(240.dp),
            ) {
                // The drawer heading is literal text, not a string resource, so it is not
                // translated with the labels that use resources.
                Text(
                    "Settings",
                    modifier = Modifier.padding(start = 26.dp, top = 20.dp, bottom = 12.dp),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                Spacer(Modifier.height(20.dp))
                // Items appear in SettingsSubset declaration order, each with 5 dp of space above
                // it; a click only updates the selection state, and the page swap follows on
                // recomposition.
                SettingsSubset.entries.forEach { item ->
                    Spacer(Modifier.height(5.dp))
                    val selected = item == selectedSettingsSubset
                    NavigationDrawerItem(
                        label = { Text(getTextForLayout(item), fontSize = 20.sp, fontWeight = FontWeight.ExtraLight) },
                        selected = selected,
                        onClick = {
                            setSettingsSubset(item)
                        },
                        modifier = Modifier
                            .padding(start = 12.dp, top = 2.dp, bottom = 2.dp)
                            .height(IntrinsicSize.Min),
                        shape = RectangleShape
                    )
                }
                // The weighted spacer takes all height left in the sheet, which pins the two
                // footer lines to its bottom edge.
                Spacer(Modifier.weight(1f))
                Text(
                    "v.1.5.1 - build: 29",
                    modifier = Modifier.padding(start = 5.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraLight
                )
                Text(
                    "System from kds-vendor.example",
                    modifier = Modifier.padding(start = 5.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraLight
                )
            }
        },
    ) {
        // Pages get 16 dp of padding here plus the 20 dp most of them add, so their content starts
        // 36 dp from the edge of the content area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each branch passes only the part of Settings its page needs; pages report edits
            // through changeSettings, which is the settings view model's onAction.
            when (selectedSettingsSubset) {
                // weight(1f) is available because this when sits in the Column's scope; together
                // with fillMaxHeight it gives the page the column's remaining height.
                SettingsSubset.Language -> LanguagePage(
                    supportedLanguages,
                    getLocalFrom(settings.languageCode),
                    changeSettings,
                    Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(20.dp)
                )

                SettingsSubset.TicketCardWidthAndFonts -> TicketCardPropertiesPage(
                    viewModel,
                    settings,
                    screenWidth,
                    changeSettings,
                    loadSettingsFromCloud,
                    Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(20.dp)
                )

                SettingsSubset.TickerCardSubHeaderColors -> SubHeaderColorsPage(
                    settings,
                    screenWidth,
                    changeSettings,
                    Modifier.padding(20.dp)
                )

                SettingsSubset.TicketsLayout -> TicketsLayoutPage(
                    settings.ticketsLayoutOnScreen,
                    changeSettings
                )

                // Unlike the tab layout, this page gets no modifier here and falls back to its own
                // default.
                SettingsSubset.TicketsProcessing -> TicketsProcessingPage(
                    settings,
                    changeSettings
                )

                // The list arrives already sorted by user preference, so the reorder page starts
                // from the saved order.
                SettingsSubset.DepartmentSorting -> ReorderDepartments(
                    departments,
                    Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    changeSettings
                )

                SettingsSubset.PluStatus -> PluStatusPage(
                    settings.scheduledTimes,
                    settings.lastShownDates,
                    changeSettings
                )

                SettingsSubset.Printer -> PrinterSettingsPage(
                    settings,
                    changeSettings,
                    btState,
                    onStartScan,
                    onStopScan,
                    onSelectBtDevice
                )

                SettingsSubset.SettingsFromCloud -> LoadSettingsFromCloudPage(
                    Modifier.fillMaxWidth(),
                    loadSettingsFromCloud,
                    saveSettingsToCloud
                )

                SettingsSubset.NetMonitor -> NetMonitorPage(
                    settings.netMonitorProperties,
                    changeSettings
                )

                // The log viewer gets only settings.token and the history screen takes no
                // arguments, so neither reports edits through changeSettings.
                SettingsSubset.LogFile -> LogViewer(settings.token)
                SettingsSubset.History -> HistoryScreen()
            }
        }
    }
}

/**
 * Portrait layout: a horizontally scrolling tab strip sits above the selected page, and a footer
 * is pushed to the bottom of the same column. Like the drawer wrapper, it shares its name with a
 * Material3 composable; the inner call with selectedTabIndex resolves to the library one.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun ScrollableTabRow(
    viewModel: TicketsViewModel,
    selectedSettingsSubset: SettingsSubset,
    setSettingsSubset: (SettingsSubset) -> Unit,
    settings: Settings,
    departments: List<Department>,
    screenWidth: Dp,
    changeSettings: (SettingsAction) -> Unit,
    loadSettingsFromCloud: () -> Unit,
    saveSettingsToCloud: () -> Unit,
    btState: BluetoothUiState,
    onStartScan: () -> Unit,
    onStopScan: () -> Unit,
    onSelectBtDevice: (BluetoothDevice) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // selectedTabIndex is the enum ordinal, which matches the tab position only because the
        // tabs below are emitted in SettingsSubset.entries order; reordering or filtering the tabs
        // would highlight the wrong one.
        ScrollableTabRow(
            selectedTabIndex = selectedSettingsSubset.ordinal,
            containerColor = MaterialTheme.colorScheme.secondaryContainer
        ) {
            SettingsSubset.entries.forEach { item ->
                val selected = item == selectedSettingsSubset
                // Each label is fixed to a sixth of screenWidth, so with a 1200 dp width every
                // label is 200 dp wide and the labels alone fill the screen after six tabs, beyond
                // which the row scrolls.
                Tab(
                    selected = selected,
                    onClick = { setSettingsSubset(item) },
                    modifier = Modifier
                        .padding(vertical = 10.dp),
                    text = {
                        Text(
                            getTextForLayout(item),
                            modifier = Modifier
                                .width(screenWidth / 6)
                                .height(IntrinsicSize.Min)
                                .padding(vertical = 5.dp), fontSize = 20.sp,
                            fontWeight = FontWeight.ExtraLight
                        )
                    }
                )
            }
        }

        // Same dispatch as the drawer but with different modifiers: the processing, sorting and
        // cloud pages get 50 dp insets, and the ticket card page gets padding only, with no weight
        // or height fill.
        when (selectedSettingsSubset) {
            SettingsSubset.Language -> LanguagePage(
                supportedLanguages,
                getLocalFrom(settings.languageCode),
                changeSettings,
                Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(20.dp)
            )
            SettingsSubset.TicketCardWidthAndFonts -> TicketCardPropertiesPage(
                viewModel,
                settings,
                screenWidth,
                changeSettings,
                loadSettingsFromCloud,
                Modifier.padding(20.dp)
            )
            SettingsSubset.TickerCardSubHeaderColors -> SubHeaderColorsPage(
                settings,
                screenWidth,
                changeSettings,
                Modifier.padding(20.dp)
            )
            SettingsSubset.TicketsLayout -> TicketsLayoutPage(
                settings.ticketsLayoutOnScreen,
                changeSettings
            )
            // This page and the spacer below both carry weight(1f), so they split the leftover
            // height evenly; with 800 dp free, each gets 400 dp. The language page is split the
            // same way.
            SettingsSubset.TicketsProcessing -> TicketsProcessingPage(
                settings,
                changeSettings,
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(start = 50.dp, end = 50.dp, top = 50.dp)
            )
            SettingsSubset.DepartmentSorting -> ReorderDepartments(
                departments,
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 50.dp, vertical = 50.dp),
                changeSettings
            )
            SettingsSubset.PluStatus -> PluStatusPage(
                settings.scheduledTimes,
                settings.lastShownDates,
                changeSettings
            )
            SettingsSubset.Printer -> PrinterSettingsPage(
                settings,
                changeSettings,
                btState,
                onStartScan,
                onStopScan,
                onSelectBtDevice
            )
            SettingsSubset.SettingsFromCloud -> LoadSettingsFromCloudPage(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 50.dp, vertical = 50.dp),
                loadSettingsFromCloud,
                saveSettingsToCloud
            )
            SettingsSubset.NetMonitor -> NetMonitorPage(
                settings.netMonitorProperties,
                changeSettings
            )
            SettingsSubset.LogFile -> LogViewer(settings.token)
            SettingsSubset.History -> HistoryScreen()
        }

        // When the selected page has no weight, this spacer alone takes the free height and the
        // two footer lines sit at the bottom of the column.
        Spacer(Modifier.weight(1f))
        // The footer text repeats the drawer's footer, so changing the version or vendor line
        // means editing both places.
        Text(
            "v.1.5.1 - build: 29",
            modifier = Modifier.padding(start = 5.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight
        )
        Text(
            "System from kds-vendor.example",
            modifier = Modifier.padding(start = 5.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight
        )
    }
}

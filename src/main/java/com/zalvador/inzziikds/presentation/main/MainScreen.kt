/*
 * Builds the main screen as a row holding a navigation rail and a content area that fills the
 * remaining width. The rail and the content both read the same active page index from uiState. A
 * rail tap goes through openPage, which updates the view model's index, and the new uiState then
 * picks both the highlighted rail item and the page shown. Badge counts come from uiState. Each
 * page gets the view model's methods as callbacks and the width measured by BoxWithConstraints.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.zalvador.inzziikds.pluStateManagement.presentation.PluStateScreen
import com.zalvador.inzziikds.pluStateManagement.presentation.PluStateWarningScreen
import com.zalvador.inzziikds.presentation.components.MyNavigationRailItem
import com.zalvador.inzziikds.presentation.main.delayedorderspage.DelayedOrdersPage
import com.zalvador.inzziikds.presentation.main.odspage.ODSPage
import com.zalvador.inzziikds.presentation.main.orderspage.OrdersOverviewPage
import com.zalvador.inzziikds.presentation.main.passwordpage.PasswordPage
import com.zalvador.inzziikds.presentation.main.recallpage.RecallPage
import com.zalvador.inzziikds.presentation.main.settingspage.SettingsPage
import com.zalvador.inzziikds.presentation.main.totalspage.TotalsPage

/**
 * The navigation rail over Page and the page of the active index. PRINT_ALL and REFRESH are
 * actions and keep the current page; HIDDEN_SETTINGS has no rail item and is reached through the
 * password page.
 */
@Composable
fun MainScreen(
    viewModel: TicketsViewModel,
    uiState: UiState
) {
    // The stored index is a Page ordinal, because openPage writes page.ordinal, so the order of
    // Page's entries and this mapping must stay in step.
    val activePage = Page.fromInt(uiState.guiValues.activePageIndex)
    // Collected with the lifecycle, so the PLU page switches variant as soon as the reminder flag
    // changes.
    val showReminder by viewModel.showReminder.collectAsStateWithLifecycle()
    val settings = uiState.settings
    // Read once here and handed to every page, so all pages follow the system theme together.
    val darkTheme = isSystemInDarkTheme()

    // Leaving the PLU page closes the reminder, so the page shows the plain PLU screen next time.
    fun openPage(page: Page) {
        // Checked before the index changes, because the check reads the last active page, which
        // the next line overwrites.
        if (viewModel.lastActivePageIndexIsPluStatus() && page != Page.PLU_STATUS) {
            viewModel.removeWarningScreen()
        }
        // Opening the page that is already active writes the same index again.
        viewModel.setActivePageIndex(page.ordinal)
    }

    // The rail takes its own width first, and the content box gets the rest through weight(1f).
    Row(modifier = Modifier.fillMaxSize()) {
        // Rail items are emitted in the declaration order of Page.entries, so reordering the enum
        // reorders the rail. Each branch decides whether its item has a label and a badge.
        NavigationRail(header = ComposableSingletonsMainScreen.navigationRailContent) {
            Page.entries.forEach { page ->
                when (page) {
                    // Like the delayed orders item, this one has no label, only an icon and a
                    // badge. The badge shows the number of active tickets.
                    Page.HOME -> MyNavigationRailItem(
                        selected = activePage == page,
                        onClick = { openPage(page) },
                        icon = ComposableSingletonsMainScreen.ordersIcon,
                        badgeCount = uiState.activeTickets
                    )

                    Page.TOTALS -> MyNavigationRailItem(
                        selected = activePage == page,
                        onClick = { openPage(page) },
                        icon = ComposableSingletonsMainScreen.totalsIcon,
                        label = { RailLabel(page.title) }
                    )

                    // The badge counts the delayed orders held in uiState.
                    Page.DELAYED_ORDERS -> MyNavigationRailItem(
                        selected = activePage == page,
                        onClick = { openPage(page) },
                        icon = ComposableSingletonsMainScreen.delayedOrdersIcon,
                        badgeCount = uiState.delayedOrders.size
                    )

                    // The badge counts done tickets, the ones the recall page lists.
                    Page.RECALL -> MyNavigationRailItem(
                        selected = activePage == page,
                        onClick = { openPage(page) },
                        icon = ComposableSingletonsMainScreen.recallIcon,
                        badgeCount = uiState.doneTickets,
                        label = { RailLabel(page.title) }
                    )

                    Page.ODS -> MyNavigationRailItem(
                        selected = activePage == page,
                        onClick = { openPage(page) },
                        icon = ComposableSingletonsMainScreen.odsIcon,
                        badgeCount = uiState.takenTickets,
                        label = { RailLabel(page.title) }
                    )

                    Page.PLU_STATUS -> MyNavigationRailItem(
                        selected = activePage == page,
                        onClick = { openPage(page) },
                        icon = ComposableSingletonsMainScreen.pluStatusIcon,
                        label = { RailLabel(page.title) }
                    )

                    // Shown only while the "Print all" setting is on; the badge counts down the
                    // tickets still to print.
                    Page.PRINT_ALL -> if (settings.deviceConfig.printAll) {
                        // Never shown as selected, because tapping it prints instead of switching
                        // page.
                        MyNavigationRailItem(
                            selected = false,
                            onClick = { viewModel.printAll() },
                            icon = ComposableSingletonsMainScreen.printIcon,
                            badgeCount = uiState.printAllTickets,
                            label = ComposableSingletonsMainScreen.printAllText
                        )
                    }

                    // Also highlighted while the hidden settings page is open, since that page has
                    // no rail item of its own.
                    Page.SETTINGS -> MyNavigationRailItem(
                        selected = activePage == page || viewModel.lastActivePageIndexIsHiddenSettings(),
                        onClick = { openPage(page) },
                        icon = { Icon(imageVector = Icons.Filled.Settings, contentDescription = page.title) },
                        label = ComposableSingletonsMainScreen.settingsText,
                        alwaysShowLabel = false
                    )

                    // Refresh only triggers a manual fetch and never becomes the active page
                    // through the rail.
                    Page.REFRESH -> MyNavigationRailItem(
                        selected = false,
                        onClick = { viewModel.manualFetchTickets() },
                        icon = ComposableSingletonsMainScreen.ordersAutorenewIcon
                    )

                    // Emits nothing, so the hidden page cannot be opened from the rail.
                    Page.HIDDEN_SETTINGS -> {}
                }
            }
        }

        // Measures the width left after the rail, which the pages use to size their cards.
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        ) {
            // maxWidth is this box's constraint, not the device width. For example, a 1280 dp
            // window with a rail taking 80 dp gives 1200 dp.
            val screenWidth = maxWidth
            val modifier = Modifier.fillMaxSize()

            // Every Page value has a branch here, so an index that maps to PRINT_ALL or REFRESH
            // still shows the orders overview.
            when (activePage) {
                // The orders overview gets the view model's status, delay and print methods
                // directly as callbacks.
                Page.HOME, Page.PRINT_ALL, Page.REFRESH -> OrdersOverviewPage(
                    viewModel = viewModel,
                    modifier = modifier,
                    darkTheme = darkTheme,
                    screenWidth = screenWidth,
                    ticketsLayoutOnScreen = settings.ticketsLayoutOnScreen,
                    settings = settings,
                    courses = uiState.courses,
                    changeTicketStatus = viewModel::changeTicketStatus,
                    changeItemStatus = viewModel::changeItemStatus,
                    changeCourseStatus = viewModel::changeCourseStatus,
                    onDelayOrder = viewModel::delayOrder,
                    printTicket = viewModel::printTicketOnButtonTap,
                    printMarkedItems = viewModel::printTicketWithMarkedItemsTap
                )

                Page.TOTALS -> {
                    // Totals are recalculated on opening the page and whenever the number of
                    // active tickets changes.
                    LaunchedEffect(uiState.activeTickets) {
                        // Runs in the effect's coroutine, which is cancelled when the page is left
                        // or the key changes.
                        viewModel.calcTotalTickets()
                    }
                    TotalsPage(
                        totals = uiState.ticketsTotals,
                        courses = uiState.courses,
                        modifier = modifier,
                        settings = settings,
                        darkTheme = darkTheme,
                        screenWidth = screenWidth
                    )
                }

                // Delayed orders come from uiState, and a reactivated ticket goes back through
                // reactivateKitchenTicket.
                Page.DELAYED_ORDERS -> DelayedOrdersPage(
                    delayedOrders = uiState.delayedOrders,
                    modifier = modifier,
                    darkTheme = darkTheme,
                    screenWidth = screenWidth,
                    settings = settings,
                    courses = uiState.courses,
                    reactivateTicket = viewModel::reactivateKitchenTicket
                )

                // The done tickets are a paged flow collected here, so the recall page loads them
                // page by page rather than from uiState.
                Page.RECALL -> RecallPage(
                    viewModel = viewModel,
                    doneTickets = viewModel.listTicketsDone.collectAsLazyPagingItems(),
                    modifier = modifier,
                    darkTheme = darkTheme,
                    screenWidth = screenWidth,
                    settings = settings,
                    courses = uiState.courses,
                    changeTicketStatus = viewModel::changeTicketStatus,
                    printTicket = viewModel::printTicketOnButtonTap
                )

                // The ODS page reads its data from the view model itself and gets no settings.
                Page.ODS -> ODSPage(
                    viewModel = viewModel,
                    modifier = modifier,
                    darkTheme = darkTheme,
                    screenWidth = screenWidth
                )

                // The reminder opens this page with the warning variant until it is dismissed.
                Page.PLU_STATUS -> if (showReminder) PluStateWarningScreen() else PluStateScreen()

                // The password page gets its own Hilt view model. It calls setActivePageIndex with
                // the index to switch to, which is how HIDDEN_SETTINGS is reached.
                Page.SETTINGS -> PasswordPage(
                    viewModel = hiltViewModel(),
                    modifier = modifier,
                    settings = settings,
                    navigateToSettings = viewModel::setActivePageIndex
                )

                Page.HIDDEN_SETTINGS -> {
                    // The Bluetooth state is collected only while this page is shown.
                    val btState by viewModel.getBtState().collectAsStateWithLifecycle()
                    // Works with two view models: its own from Hilt, and the tickets one, which
                    // handles cloud load and save, scanning and device selection.
                    SettingsPage(
                        viewModel = hiltViewModel(),
                        viewModelTickets = viewModel,
                        departments = uiState.departments,
                        modifier = modifier,
                        screenWidth = screenWidth,
                        loadSettingsFromCloud = viewModel::loadSettingsFromCloud,
                        saveSettingsToCloud = viewModel::saveSettingsInCloud,
                        btState = btState,
                        onStartScan = viewModel::startScan,
                        onStopScan = viewModel::stopScan,
                        onSelectBtDevice = viewModel::onSelectBtDevice
                    )
                }
            }
        }
    }
}

// Label in the style of the rail's settings and print-all labels.
@Composable
private fun RailLabel(text: String) {
    // A fixed 18 sp ExtraLight style, so the labeled rail items match each other.
    Text(
        text = text,
        fontSize = 18.sp,
        fontWeight = FontWeight.ExtraLight,
    )
}

/*
 * Tests the printing paths without launching MainActivity. start() saves the printer config for a
 * linked screen on the server, then builds TicketsViewModel by hand on a Room database, a
 * DataStore preferences repository, the API client and a SignalR service. It then waits until the
 * settings are loaded and the hub is connected. Tickets added on the server arrive by push, and
 * the tests trigger auto-printing, the print button, marked-items printing and print all. They
 * read back the print job rows and the text the network printer received. Further tests cover
 * restarting the print queue, the printer settings page with Robolectric's Bluetooth shadows,
 * pairing by address, and sending over WiFi without a connection.
 */
package com.zalvador.inzziikds.presentation.main

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sunmi.externalprinterlibrary2.SunmiPrinterManager
import com.sunmi.externalprinterlibrary2.printer.CloudPrinter
import com.zalvador.inzziikds.AppTestSupport
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.configuration.models.PrinterWidth
import com.zalvador.inzziikds.data.bluetooth.AndroidBtController
import com.zalvador.inzziikds.data.local.AppDatabase
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.local.models.PrintJobEntity
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.data.remote.mappers.toKitchenScreenSettings
import com.zalvador.inzziikds.data.signalr.SignalRService
import com.zalvador.inzziikds.di.KdsApiServiceModule
import com.zalvador.inzziikds.di.RoomModule
import com.zalvador.inzziikds.domain.DeviceConfig
import com.zalvador.inzziikds.domain.KitchenPrinters
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import com.zalvador.inzziikds.domain.data.local.models.PrintJobStatus
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import com.zalvador.inzziikds.peripherals.eposprinter.PrinterManager
import com.zalvador.inzziikds.peripherals.eposprinter.utils.WifiUtil
import com.zalvador.inzziikds.pluStateManagement.data.remote.PluRepositoryImpl
import com.zalvador.inzziikds.presentation.main.settingspage.PrinterSettingsPage
import com.zalvador.inzziikds.presentation.main.settingspage.SettingsViewModel
import com.zalvador.inzziikds.stubs.printer.EscPosPrinterStandIn
import com.zalvador.inzziikds.stubs.server.Line
import com.zalvador.inzziikds.stubs.server.Ticket
import java.io.File
import java.net.Socket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PrintingTest {
    private val app = AppTestSupport()
    private val server = app.server
    private val context = app.context
    /**
     * A network printer on a local port. Its tickets list holds the text of each ticket it
     * received, and setting on to false makes prints fail, as the first test checks.
     */
    private val printer = EscPosPrinterStandIn()
    /**
     * SupervisorJob keeps one failing child from cancelling the scope. The scope hosts the
     * DataStore and is cancelled in tearDown.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * The ViewModel lives in this store, and clearing it in tearDown calls onCleared, which ends
     * its coroutines.
     */
    private val store = ViewModelStore()
    private val db: AppDatabase = RoomModule.provideRoom(context)
    private val printJobs = PrintJobRepository(db.getPrintJobDao())
    /**
     * The tests' own repositories sit on the same database the ViewModel is given, so they read
     * what it writes.
     */
    private val tickets = KitchenPrintJobRepository(db.getKitchenTicketsDao(), db.getExtraKitchenTicketsDao(), db.getKitchenItemsDao(), db.getDoneTicketsDao())
    private lateinit var preferences: UserPreferencesRepository
    private lateinit var vm: TicketsViewModel

    @get:Rule
    val compose = createEmptyComposeRule()

    private val wifiPrinter = DeviceConfig(
        printerModel = PrinterModel.METAPACE_T40, connectionType = ConnectionType.WiFi,
        printerAddress = printer.address, printerPort = printer.port, printButtonOnTicketCard = true,
    )

    /** A linked screen whose settings on the server hold [deviceConfig], and its TicketsViewModel started, which loads them. */
    private fun start(deviceConfig: DeviceConfig) {
        app.prepareDevice()
        val screen = server.linkScreen(HW, "Grill", listOf(1))
        // The preferences file has a name of its own under filesDir.
        preferences = UserPreferencesRepository(PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "print-test.preferences_pb") })
        // The token comes from linkScreen, and only kp1 is on, matching the screen's link to KP 1.
        val settings = Settings(hardwareUniqueId = HW, token = screen.token, kdsName = "Grill", branchOfficeId = 1, kitchenPrinters = KitchenPrinters(kp1 = true))
        val httpClient = KdsApiServiceModule.provideHttpClient(preferences)
        val api = KdsApiServiceImpl(httpClient)
        runBlocking {
            // The preferences are stored before the API call, because the HTTP client is built on
            // this repository.
            preferences.updateUserPreferences(settings)
            // The printer config is saved only on the server. The ViewModel has to load it from
            // there, which the wait below checks through settingsState.
            assertTrue(api.saveSettings(HW, settings.copy(deviceConfig = deviceConfig).toKitchenScreenSettings()))
        }
        val factory = viewModelFactory {
            initializer {
                TicketsViewModel(preferences, api, PluRepositoryImpl(httpClient), tickets, db, AndroidBtController(context), printJobs, SignalRService())
            }
        }
        // create on the store returns the instance for this class and builds it with the factory
        // the first time.
        vm = ViewModelProvider.create(store, factory)[TicketsViewModel::class.java]
        waitFor("settings from the cloud and the hub connection") {
            // All three conditions must hold: settings loaded, SignalR connected, and HW listed by
            // the server's hub. Only then do tickets added later arrive by push.
            vm._uiState.value.settingsState == SettingsState.Success && vm.isSignalRConnected.value && HW in server.hub.connectedClients
        }
        app.settle(vm)
    }

    /**
     * Every wait in this class allows 40 seconds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = app.waitUntil(what, timeoutMs = 40_000, condition = condition)

    private fun jobs(): List<PrintJobEntity> = runBlocking { printJobs.getAllPrintJobs() }

    /** The stored ticket with its items, as the orders page shows it. */
    private fun stored(id: Long): KitchenTicket = runBlocking {
        // The ticket entity carries no items, so the lines read by getDetails are copied in.
        tickets.getKitchenTicketEntityById(id)!!.toKitchenTicket().copy(lines = tickets.getDetails(id).map { it.toKitchenItem() }.toMutableList())
    }

    /** A ticket the POS sends to the screen, pushed on the hub. */
    private fun arrive(fastFoodNumber: Int): Ticket {
        // Two lines, so the paper should show "2 Burger" and "1 Fries". arrive returns only once
        // both lines are stored locally.
        val ticket = server.addTicket(Ticket(fastFoodNumber = fastFoodNumber, lines = listOf(Line(dataName = "Burger", quantity = 2.0), Line(dataName = "Fries", quantity = 1.0))))
        waitFor("ticket ${ticket.id} stored") { runBlocking { tickets.getDetails(ticket.id).size == 2 } }
        return ticket
    }

    /** The header line with the order number. */
    private fun header(number: Int) = { line: String -> line.contains("#$number") || line.trim().endsWith(" $number") }

    /** The ticket's order number and its items ("quantity name") are on the paper. */
    private fun assertPrinted(text: String, number: Int, vararg items: String) {
        assertTrue(text, text.lines().any(header(number)))
        // Spaces in an item become \s+, so "2 Burger" also matches padded text. The word
        // boundaries keep "12 Burger" from matching.
        items.forEach { item -> assertTrue("$item in\n$text", text.lines().any { Regex("\\b${item.replace(" ", "\\s+")}\\b").containsMatchIn(it) }) }
    }

    @After
    fun tearDown() {
        // The store is cleared first so the ViewModel's work ends before the app, printer, scope
        // and database close; the database closes last.
        store.clear()
        app.close()
        printer.close()
        scope.cancel()
        db.close()
    }

    @Test
    fun ticketArrivingIsAutoPrintedInTheConfiguredNumberOfCopies() {
        start(wifiPrinter.copy(autoPrintTicketOnArrival = true, autoPrintTicketNumberOfCopies = 2))
        // The printer is turned off before the ticket arrives.
        printer.on = false
        val ticket = arrive(57)
        waitFor("print job requested") { jobs().singleOrNull()?.statusPrintedOnArrival == PrintJobStatus.Requested }
        // The 3 s pause lets the queue run while the printer refuses.
        Thread.sleep(3000)
        // The printer is off: the job stays requested and the queue tries again
        assertEquals(PrintJobStatus.Requested, jobs().single().statusPrintedOnArrival)
        // No copy is counted while the printer is off.
        assertEquals(0, jobs().single().numberOfCopiesPrintedOnArrival)

        printer.on = true
        waitFor("two copies printed") { jobs().singleOrNull()?.statusPrintedOnArrival == PrintJobStatus.Completed }
        assertEquals(ticket.id, jobs().single().ticketId)
        assertEquals(2, jobs().single().numberOfCopiesPrintedOnArrival)
        assertEquals(2, printer.tickets.size)
        printer.tickets.forEachIndexed { i, text ->
            assertPrinted(text, 57, "2 Burger", "1 Fries")
            // Copy numbers start at 1.
            assertTrue(text, text.contains("Copy: #${i + 1}"))
        }
    }

    @Test
    fun printQueueRunsAgainAfterItWasStopped() {
        val runs = AtomicInteger()
        // The lambda counts each run of the queue.
        val manager = PrinterManager { runs.incrementAndGet() }
        manager.startPeriodicPrinting()
        waitFor("a print run") { runs.get() > 0 }
        manager.stopPrinting()
        // The count at the stop is kept; a later, higher count proves the restarted schedule ran.
        val stopped = runs.get()
        manager.startPeriodicPrinting()
        waitFor("a print run after the restart") { runs.get() > stopped }
        manager.stopPrinting()
    }

    @Test
    fun printButtonPrintsTheWholeTicketAndRecallReprintsIt() {
        // Printing on Ready is off, so that marking the ticket done prints nothing by itself and
        // only the two button prints reach the printer.
        start(wifiPrinter.copy(printTicketWhenStatusChangeToReady = false))
        val ticket = arrive(58)

        // Each ticket has a single job row, and the second print updates the same row.
        vm.printTicketOnButtonTap(stored(ticket.id))
        waitFor("ticket printed") { jobs().singleOrNull()?.statusPrintedOnExplicitRequest == PrintJobStatus.Completed }
        assertPrinted(printer.tickets.single(), 58, "2 Burger", "1 Fries")

        vm.changeTicketStatus(stored(ticket.id), false, KitchenTicketStatus.Preparing, null)
        waitFor("ticket started") { stored(ticket.id).status == KitchenTicketStatus.Preparing }
        vm.changeTicketStatus(stored(ticket.id), false, KitchenTicketStatus.Ready, null)
        waitFor("ticket done") { stored(ticket.id).status == KitchenTicketStatus.Ready }
        // The Recall page's print button, with the done ticket as Recall shows it
        vm.printTicketOnButtonTap(runBlocking { stored(ticket.id).mapDoneTicket(vm) })
        // The count and the status are stored one after the other: both are waited for.
        waitFor("ticket reprinted") { jobs().single().let { it.numberOfCopiesPrintedOnExplicitRequest == 2 && it.statusPrintedOnExplicitRequest == PrintJobStatus.Completed } }
        assertEquals(PrintJobStatus.Completed, jobs().single().statusPrintedOnExplicitRequest)
        assertEquals(2, printer.tickets.size)
        assertPrinted(printer.tickets[1], 58, "2 Burger", "1 Fries")
    }

    @Test
    fun printFabPrintsOnlyTheMarkedItemsAndMarksThemPrinted() {
        start(wifiPrinter)
        val ticket = arrive(59)
        vm.changeItemStatus(ticket.id, listOf(1), KitchenTicketStatus.Ready)
        waitFor("Burger marked") { stored(ticket.id).lines!!.first { it.lineNumber == 1 }.status == KitchenTicketStatus.Ready }

        vm.printTicketWithMarkedItemsTap(stored(ticket.id))
        waitFor("marked items printed") { jobs().singleOrNull()?.statusPrintedOnExplicitRequest == PrintJobStatus.Completed }
        assertPrinted(printer.tickets.single(), 59, "2 Burger")
        assertFalse(printer.tickets.single(), printer.tickets.single().contains("Fries"))
        // Only the printed line is flagged printed.
        assertEquals(listOf(true, false), stored(ticket.id).lines!!.sortedBy { it.lineNumber }.map { it.printed })

        // Marked later, Fries is printed on its own
        vm.changeItemStatus(ticket.id, listOf(2), KitchenTicketStatus.Ready)
        waitFor("Fries marked") { stored(ticket.id).lines!!.first { it.lineNumber == 2 }.status == KitchenTicketStatus.Ready }
        vm.printTicketWithMarkedItemsTap(stored(ticket.id))
        // The same job row counts 2 once the second print is done.
        waitFor("Fries printed") { jobs().single().numberOfCopiesPrintedOnExplicitRequest == 2 }
        assertPrinted(printer.tickets[1], 59, "1 Fries")
        assertFalse(printer.tickets[1], printer.tickets[1].contains("Burger"))
        assertEquals(listOf(true, true), stored(ticket.id).lines!!.sortedBy { it.lineNumber }.map { it.printed })
    }

    @Test
    fun printAllFinishesEveryTicketAndPrintsEach() {
        // The order info is printed only at the bottom.
        start(wifiPrinter.copy(printOrderInfoAtTop = false, printOrderInfoAtBottom = true))
        val first = arrive(60)
        val second = arrive(61)

        vm.printAll()
        // Print all finishes every ticket, and each gets a completed print on done.
        waitFor("both tickets printed") { jobs().size == 2 && jobs().all { it.statusPrintedOnDone == PrintJobStatus.Completed } }
        assertEquals(setOf(first.id, second.id), jobs().map { it.ticketId }.toSet())
        assertEquals(listOf(KitchenTicketStatus.Ready, KitchenTicketStatus.Ready), listOf(stored(first.id).status, stored(second.id).status))
        assertEquals(2, printer.tickets.size)
        for (number in listOf(60, 61)) {
            // Each ticket's text is found by its header.
            val text = printer.tickets.single { it.lines().any(header(number)) }
            assertPrinted(text, number, "2 Burger", "1 Fries")
            // The order info is printed at the bottom only, as set
            assertTrue(text, text.lines().indexOfFirst(header(number)) > text.lines().indexOfFirst { "Fries" in it })
        }
    }

    @Test
    fun sunmiCloudPrinterGetsTheSameTicket() {
        val cloudPrinter = CloudPrinter()
        // The cloud printer is added to the manager's list, and the finally block clears the list
        // so later tests do not see it.
        SunmiPrinterManager.getInstance().printers += cloudPrinter
        try {
            // This model over USB sends nothing to the network printer, as the last assertion
            // checks.
            start(DeviceConfig(printerModel = PrinterModel.SUNMI_CloudPrinter, connectionType = ConnectionType.USB, printerWidth = PrinterWidth.W80MM, printButtonOnTicketCard = true))
            val ticket = arrive(62)

            vm.printTicketOnButtonTap(stored(ticket.id))
            waitFor("ticket printed") { jobs().singleOrNull()?.statusPrintedOnExplicitRequest == PrintJobStatus.Completed }
            assertTrue(cloudPrinter.printed.toString(), cloudPrinter.printed.any { it.contains("#62") })
            // This printer gets lines in the form "2x Burger".
            assertTrue(cloudPrinter.printed.containsAll(listOf("2x Burger", "1x Fries")))
            assertTrue(printer.tickets.isEmpty())
        } finally {
            SunmiPrinterManager.getInstance().printers.clear()
        }
    }

    @Test
    fun printerSetupPageStoresTheChoicesAndPairsABluetoothPrinterFromTheScan() {
        // Starts from the default config, so every stored choice below comes from the page.
        start(DeviceConfig())
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        // setCreatedBond(true) makes createBond succeed for this device.
        val printerBt = adapter.getRemoteDevice("66:77:88:99:AA:BB").also { shadowOf(it).setCreatedBond(true) }
        // Another device is already bonded, so the paired list is not empty.
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55")))
        // A separate SettingsViewModel on the same preferences, so choices made on the page reach
        // preferences.settings.
        val settingsViewModel = SettingsViewModel(preferences, printJobs)
        // Only the settings page is composed, in a plain activity, wired to the TicketsViewModel's
        // Bluetooth state and scan callbacks.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            PrinterSettingsPage(
                settingsViewModel.settings.collectAsState().value, settingsViewModel::onAction,
                vm.getBtState().collectAsState().value, vm::startScan, vm::stopScan, vm::onSelectBtDevice,
            )
        }
        fun choose(field: String, item: String) {
            // A tap while the last menu is still closing would only close it
            waitFor("the last menu closed") { compose.onAllNodes(isPopup()).fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText(field).performClick()
            waitFor("the menu item $item") { compose.onAllNodesWithText(item).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(item).performClick()
        }
        choose("Connected Printer", "Metapace T40")
        choose("Connection type", "Bluetooth")
        choose("Paper width", "W57MM")
        compose.onNodeWithText("Port").performTextReplacement("9101")
        // Turns off the switch beside "Send data in packages", which starts on; the last assertion
        // expects false.
        compose.onNode(isToggleable() and isOn() and hasAnySibling(hasText("Send data in packages"))).performClick()

        compose.onNodeWithText("Start scan").performClick()
        // The adapter reports the printer it found during discovery
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printerBt))
        waitFor("the printer listed") { compose.onAllNodesWithText(printerBt.address).fetchSemanticsNodes().isNotEmpty() }
        // Tapping the scanned device bonds it.
        compose.onNodeWithText(printerBt.address).performClick()
        assertEquals(BluetoothDevice.BOND_BONDED, printerBt.bondState)
        // Paired now, it is listed under the paired devices; choosing it there stores its address
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55"), printerBt))
        compose.onNodeWithText("Start scan").performClick()
        // Two nodes show the address: one in the scanned list and one in the paired list.
        waitFor("the printer paired") { compose.onAllNodesWithText(printerBt.address).fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithText(printerBt.address)[0].performClick()

        waitFor("the printer setup stored") { preferences.settings.value.deviceConfig.printerAddress == printerBt.address }
        val stored = preferences.settings.value.deviceConfig
        // Each choice is stored: the model, Bluetooth, W57MM, port 9101 and packages off.
        assertEquals(
            listOf(PrinterModel.METAPACE_T40, ConnectionType.Bluetooth, PrinterWidth.W57MM, 9101, false),
            listOf(stored.printerModel, stored.connectionType, stored.printerWidth, stored.printerPort, stored.sendDataInPackages),
        )
    }

    @Test
    fun bluetoothPairingByAddressWaitsForDiscoveryToFindThePrinter() {
        app.prepareDevice()
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        val printerBt = adapter.getRemoteDevice("66:77:88:99:AA:BB").also { shadowOf(it).setCreatedBond(true) }
        // pairDevices2 blocks until discovery finds the address, so it runs on another thread.
        val paired = CompletableFuture.supplyAsync { AndroidBtController(context).pairDevices2(printerBt.address) }
        waitFor("discovery started") { adapter.isDiscovering }
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printerBt))
        // The main looper is run so the broadcast reaches the receiver.
        app.runLooper()
        // Waits at most 10 seconds for the paired device.
        assertEquals(printerBt.address, paired.get(10, TimeUnit.SECONDS).address)
    }

    @Test
    fun wifiDataSentWithoutAConnectionFails() {
        // What connectWifi leaves behind after a failed connect
        WifiUtil.socket = Socket()
        // Sending on the unconnected socket must throw.
        assertThrows(Exception::class.java) { WifiUtil.sendData(byteArrayOf(0x1B, 0x40)) }
        // Called so the socket set above is not left behind for later tests.
        WifiUtil.disconnectWifi()
    }

    companion object {
        /**
         * The hardware id of every screen this class links.
         */
        const val HW = "HWPRINT1"
    }
}

/*
 * Drives each page of the main screen: Totals, Delayed Orders, Recall, ODS, Print all and the
 * timers. Each test creates tickets on the server with chosen statuses and times through order().
 * start() links and launches the screen, opens the Orders page and waits until every server ticket
 * is stored locally. The tests then act through the UI or directly on the TicketsViewModel taken
 * from the activity. They check the shown nodes, the ViewModel state, the local repository and the
 * server's numeric status. before() and left() compare card positions in root coordinates to check
 * order and columns.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.AppTestSupport
import com.zalvador.inzziikds.configuration.models.ConnectionType
import com.zalvador.inzziikds.data.local.mappers.toKitchenItem
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.remote.mappers.toKitchenScreenSettings
import com.zalvador.inzziikds.domain.DeviceConfig
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicket
import com.zalvador.inzziikds.domain.data.remote.models.KitchenTicketStatus
import com.zalvador.inzziikds.domain.data.remote.models.PrinterModel
import com.zalvador.inzziikds.stubs.printer.EscPosPrinterStandIn
import com.zalvador.inzziikds.stubs.server.Line
import com.zalvador.inzziikds.stubs.server.READY
import com.zalvador.inzziikds.stubs.server.TAKEN
import com.zalvador.inzziikds.stubs.server.Ticket
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PagesTest {
    private val app = AppTestSupport()
    private val server = app.server
    /**
     * Set by start() from the launched activity; stored() and the ViewModel calls fail if used
     * before start().
     */
    private lateinit var vm: TicketsViewModel

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.close()

    /**
     * Local date and time without fractions, in ISO format. For example, ago(90) at 12:00:30 gives
     * the time part 11:59:00.
     */
    private fun ago(seconds: Long) = LocalDateTime.now().minusSeconds(seconds).withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

    /**
     * dataRandom repeats the name. An add-on becomes a single linked line of data type 4121
     * carrying the add-on's name.
     */
    private fun item(name: String, quantity: Double = 1.0, addOn: String? = null) = Line(
        dataRandom = name, dataName = name, quantity = quantity,
        linkedKitchenItems = addOn?.let { listOf(Line(dataType = 4121, dataRandom = it, dataName = it)) },
    )

    /** An over-the-counter order (its number is the receipt number) of kitchen printer 1, made [age] seconds ago. */
    private fun order(receipt: Int, vararg items: Line, status: Int = 1, age: Long = 0, doneAgo: Long? = null) = server.addTicket(
        Ticket(deliveryType = 100, receiptNumber = receipt, status = status, date = ago(age), doneDateTime = doneAgo?.let(::ago), lines = items.toList())
    )

    /**
     * The screen linked with the server settings [settings] (the JSON of the screen settings), with the server's
     * tickets stored, on the Orders page showing [receipts].
     */
    private fun start(settings: String = "{}", vararg receipts: Int): ActivityScenario<MainActivity> {
        // The settings are stored on the server for the new screen id inside the startLinked
        // callback, and any status other than 200 fails the test.
        val scenario = app.startLinked(compose) { id -> assertEquals(200, app.operator("PUT", "/operator/screens/$id/settings", settings)) }
        // The ViewModel is kept so the tests can read its state and call it directly.
        scenario.onActivity { vm = it.viewModel }
        // Past the start's fetches, then the Orders page.
        app.settle(scenario, compose)
        // Of the clickable nodes described as Orders, the last one is clicked.
        compose.onAllNodes(hasClickAction() and hasContentDescription("Orders")).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        app.waitUntil("the tickets", compose) {
            // Every listed receipt must show, and every server ticket, not just the shown ones,
            // must have a local entity, so that later stored() calls find it.
            receipts.all { shown("#$it") } && server.tickets().all { runBlocking { vm.kitchenPrintJobRepository.getKitchenTicketEntityById(it.id) } != null }
        }
        return scenario
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun open(page: String) = compose.onAllNodes(hasClickAction() and (hasText(page) or hasContentDescription(page)))[0].performClick()

    /**
     * Throws if the ticket is not stored locally; the !! makes a missing ticket fail the test
     * rather than return null.
     */
    private fun stored(id: Long): KitchenTicket = runBlocking { vm.kitchenPrintJobRepository.getKitchenTicketEntityById(id)!!.toKitchenTicket() }

    private fun status(id: Long) = server.ticket(id)!!.status

    /**
     * The left edge of the single node with this text, in pixels of the root.
     */
    private fun left(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.left

    /** [first]'s card comes before [second]'s: in a column further left, or higher in the same column. */
    private fun before(first: String, second: String) = listOf(first, second)
        .map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }.let { (a, b) -> a.left < b.left || a.left == b.left && a.top < b.top }

    @Test
    fun totalsPage_consolidatesPendingAndPreparingItems_addOnsPerSetting() {
        order(501, item("Burger", 2.0), item("Fries"))
        order(502, item("Burger", addOn = "Cheese"), item("Fries"))
        // The preparing ticket lands in the second totals card, apart from the pending ones.
        order(503, item("Soup"), status = 2)
        start(receipts = intArrayOf(501, 502, 503)).use {
            open("Totals")
            app.waitUntil("both cards", compose) { shown("Unprocessed Items") && shown("Preparing Items") && shown("Soup") }
            // Index 0 is the Unprocessed Items card and 1 the Preparing Items card. Each line
            // becomes a pair of name and quantity, and quantities are floats.
            fun totals(i: Int) = vm.uiState.value.ticketsTotals[i].lines!!.map { it.dataName to it.quantity }
            // The burger with an add-on is another item than the plain burgers
            assertEquals(listOf("Burger" to 2f, "Fries" to 2f, "Burger" to 1f), totals(0))
            // Fries is 1 from 501 plus 1 from 502, which gives 2.
            assertEquals(listOf("Soup" to 1f), totals(1))

            // With add-ons in the totals (set as the settings page does), the add-on is an item of its own and the
            // burgers are one item
            runBlocking { vm.userPreferencesRepository.updateAddOnsInTotals(true) }
            // The wait ends only once the ViewModel's settings carry the new value.
            app.waitUntil("the setting", compose) { vm.settings.deviceConfig.addOnsInTotals }
            open("Orders")
            // Leaving and reopening Totals makes the page show totals built with the new setting.
            open("Totals")
            app.waitUntil("the totals with add-ons", compose) { totals(0).any { it.first == "Cheese" } }
            // Now 2 plain burgers plus 1 with cheese give 3, and Cheese counts on its own.
            assertEquals(listOf("Burger" to 3f, "Fries" to 2f, "Cheese" to 1f), totals(0))
        }
    }

    @Test
    fun delaysPage_listsTheDelayedOrderUntilItIsActivated() {
        val ticket = order(601, item("Pizza"))
        start(receipts = intArrayOf(601)).use {
            // The card's "..." menu leads to Delay. One press of -5 leaves 10 minutes, the value
            // checked below.
            compose.onNodeWithText("...").performClick()
            compose.onNodeWithText("Delay").performClick()
            compose.onNodeWithText("-5").performClick()
            compose.onNodeWithText("10 min").assertExists()
            // Of the clickable Delay nodes, the last one is pressed to confirm the delay.
            compose.onAllNodes(hasText("Delay") and hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
            app.waitUntil("the order delayed", compose) { stored(ticket.id).delayedUntil != null && !shown("#601") }
            // Delayed for the chosen 10 minutes from now
            val until = stored(ticket.id).delayedUntil!!.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
            // 600 000 ms is 10 minutes; the stored time must be within 15 seconds of now plus
            // that.
            assertTrue(Math.abs(until - System.currentTimeMillis() - 600_000) < 15_000)

            open("Delayed Orders")
            app.waitUntil("the delayed order", compose) { shown("#601") && shown("Pizza") }
            compose.onNodeWithText("ACTIVATE").performClick()
            app.waitUntil("the order activated", compose) { stored(ticket.id).delayedUntil == null && !shown("#601") }
            open("Orders")
            app.waitUntil("the order back on the orders page", compose) { shown("#601") }
        }
    }

    @Test
    fun recallPage_listsFinishedTicketsNewestFirst_recallsAndReprints() = EscPosPrinterStandIn().use { printer ->
        val older = order(701, item("Salad"), status = READY, age = 900, doneAgo = 600)
        // Both tickets were ordered 900 s ago, but 702 was finished later (300 s ago against 600 s
        // ago), so it is the newer one.
        val newer = order(702, item("Steak"), status = READY, age = 900, doneAgo = 300)
        // The printer is reached over WiFi at the address and port of the local printer the test
        // opens.
        val config = DeviceConfig(printerModel = PrinterModel.METAPACE_T40, connectionType = ConnectionType.WiFi, printerAddress = printer.address, printerPort = printer.port)
        // The Settings are turned into the server's screen settings form and sent as JSON.
        start(Json.encodeToString(Settings(deviceConfig = config).toKitchenScreenSettings())).use {
            open("Recall")
            app.waitUntil("the finished tickets", compose) { shown("#701") && shown("#702") }
            // Newest first means #702's card is further left or higher than #701's.
            assertTrue(before("#702", "#701"))

            // Printed again from its card
            compose.onAllNodes(hasText("Print") and hasClickAction())[1].performClick()
            app.waitUntil("the ticket printed", compose) { printer.tickets.singleOrNull()?.let { "Receipt: 701" in it && "Salad" in it } == true }

            // Recalled: back to preparation, here and on the server, and off the Recall page
            compose.onAllNodes(hasText("RECALL") and hasClickAction())[0].performClick()
            // Status 2 on the server is Preparing.
            app.waitUntil("the ticket recalled", compose) { status(newer.id) == 2 && !shown("#702") }
            assertEquals(KitchenTicketStatus.Preparing, stored(newer.id).status)
            // The other finished ticket is left Ready.
            assertEquals(KitchenTicketStatus.Ready, stored(older.id).status)
        }
    }

    @Test
    fun recall_stepsEachStatusOneStageBack() {
        val ready = order(711, item("Salad"), status = READY)
        val preparing = order(712, item("Soup"), status = 2)
        val pending = order(713, item("Tea"))
        val taken = order(714, item("Cake"), status = READY)
        // Another station still makes a line of this order, so it can't be taken yet
        val waiting = order(715, item("Wings"), Line(dataName = "Fries", kps = listOf(2)), status = READY)
        start(receipts = intArrayOf(712, 713)).use {
            fun full(id: Long) = runBlocking { stored(id).mapDoneTicket(vm) }
            // Both tickets are set to Ready again with recall off. The wait below shows that taken
            // moves on to Taken, while waiting stops at ReadyToBeTaken because of its KP 2 line.
            vm.changeTicketStatus(full(taken.id), false, KitchenTicketStatus.Ready, null)
            vm.changeTicketStatus(full(waiting.id), false, KitchenTicketStatus.Ready, null)
            app.waitUntil("taken and waiting for the other station", compose) {
                stored(taken.id).status == KitchenTicketStatus.Taken && stored(waiting.id).status == KitchenTicketStatus.ReadyToBeTaken
            }
            // Passing true asks for a recall from each ticket's current stored status.
            listOf(ready, preparing, pending, taken, waiting).forEach { vm.changeTicketStatus(full(it.id), true, stored(it.id).status, null) }
            // In order: Ready goes to Preparing, Preparing to Pending, Pending stays Pending,
            // Taken goes to Ready, and ReadyToBeTaken goes to Ready.
            val expected = listOf(KitchenTicketStatus.Preparing, KitchenTicketStatus.Pending, KitchenTicketStatus.Pending, KitchenTicketStatus.Ready, KitchenTicketStatus.Ready)
            val ids = listOf(ready, preparing, pending, taken, waiting).map { it.id }
            // The local status and the server's numeric value must both match for every ticket.
            app.waitUntil("the recalls", compose) { ids.map { stored(it).status } == expected && ids.map { status(it) } == expected.map { it.value } }
            // Back in preparation, its items are in preparation again
            assertEquals(listOf(KitchenTicketStatus.Preparing), runBlocking { vm.kitchenPrintJobRepository.getDetails(ready.id) }.map { it.toKitchenItem().status })
        }
    }

    @Test
    fun odsPage_tapHandsAReadyOrderOutAndRecallsATakenOne() {
        val ticket = order(801, item("Burger"), status = READY)
        order(802, item("Fries"), status = READY)
        start().use {
            open("ODS")
            app.waitUntil("the ready orders", compose) { shown("#801") && shown("#802") }
            // The Taken column's cards start a little left of its title; null while both columns' lists show the card
            fun taken() = compose.onAllNodesWithText("#801").fetchSemanticsNodes().singleOrNull()?.let { it.boundsInRoot.left > left("Taken") - 20 }
            // Ready at first, so the card is in the other column.
            assertEquals(false, taken())
            compose.onNodeWithText("#801").performClick()
            // A tap on a ready card hands it out: the server has TAKEN and the card moves to the
            // Taken column.
            app.waitUntil("the order handed out", compose) { status(ticket.id) == TAKEN && taken() == true }
            assertEquals(KitchenTicketStatus.Taken, stored(ticket.id).status)

            // A second tap on the taken card brings it back to Ready.
            compose.onNodeWithText("#801").performClick()
            app.waitUntil("the order recalled", compose) { status(ticket.id) == READY && taken() == false }
            assertEquals(KitchenTicketStatus.Ready, stored(ticket.id).status)
        }
    }

    @Test
    fun printAll_finishesEveryTicketWhileTheBadgeCountsDown() {
        val tickets = listOf(order(901, item("Burger")), order(902, item("Fries")), order(903, item("Soup"), status = 2))
        start("""{"DeviceConfig":{"PrintAll":true}}""", 901, 902, 903).use {
            open("Print all")
            // The list starts with the count read before printing begins.
            val counts = mutableListOf(vm.uiState.value.printAllTickets)
            app.waitUntil("every ticket done and printed", compose) {
                // Each new value seen between polls is recorded. A value that comes and goes
                // between two polls can be missed.
                vm.uiState.value.printAllTickets.let { if (it != counts.last()) counts += it }
                // Requiring more than one entry ensures a change was seen, not just a count that
                // was already 0.
                tickets.all { status(it.id) == READY } && counts.last() == 0 && counts.size > 1
            }
            // 3 to print, then one less after each print (the first one at once)
            assertEquals(listOf(2, 1, 0), counts.drop(1).filter { it < 3 })
            tickets.forEach { assertEquals(KitchenTicketStatus.Ready, stored(it.id).status) }
        }
    }

    @Test
    fun timers_startFinishAndHandOutAfterTheirPeriods_andReactivateDueOrders() {
        // Start after 120 s, done after 300 s (from the order time), taken 2 minutes after done
        val started = order(1001, item("Burger"), age = 150)
        // 1002 was just ordered, so it is not started yet.
        val young = order(1002, item("Fries"))
        // 1003 has been preparing since 400 s ago, past the 300 s.
        val finished = order(1003, item("Soup"), status = 2, age = 400)
        // 1004 was ordered just now, so it stays preparing.
        val preparing = order(1004, item("Tea"), status = 2)
        // 1005 was done 150 s ago, past the 2 minutes, so it is handed out. 1006 was done just now
        // and stays ready.
        val handedOut = order(1005, item("Cake"), status = READY, age = 600, doneAgo = 150)
        val ready = order(1006, item("Pie"), status = READY, age = 600, doneAgo = 0)
        val delayed = order(1007, item("Pizza"))
        start("""{"DeviceConfig":{"AutoStartInSeconds":120,"AutoDoneInSeconds":300,"AutoTakenInSeconds":2}}""", 1001, 1002, 1007).use {
            // Delayed until now: it is due, and the sweep (every 60 s) brings it back
            vm.delayOrder(delayed.id, 0)
            app.waitUntil("the order delayed", compose) { stored(delayed.id).delayedUntil != null }
            // The wait allows 100 s because the due-order sweep runs only every 60 s.
            app.waitUntil("the timers", compose, timeoutMs = 100_000) {
                status(started.id) == 2 && status(finished.id) == READY && status(handedOut.id) == TAKEN && stored(delayed.id).delayedUntil == null
            }
            // The tickets not yet due keep their server statuses: 1, 2 and READY.
            assertEquals(listOf(1, 2, READY), listOf(young, preparing, ready).map { status(it.id) })
            assertEquals(
                listOf(KitchenTicketStatus.Preparing, KitchenTicketStatus.Pending, KitchenTicketStatus.Ready, KitchenTicketStatus.Preparing, KitchenTicketStatus.Taken, KitchenTicketStatus.Ready),
                listOf(started, young, finished, preparing, handedOut, ready).map { stored(it.id).status },
            )
            // The reactivated order shows again on the Orders page.
            app.waitUntil("the reactivated order", compose) { shown("#1007") }
        }
    }
}

package com.zalvador.inzziikds.presentation.main.orderspage

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextDecoration
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.AppTestSupport
import com.zalvador.inzziikds.presentation.main.MainActivity
import com.zalvador.inzziikds.presentation.main.TicketsViewModel
import com.zalvador.inzziikds.presentation.main.settingspage.TicketsLayout
import com.zalvador.inzziikds.stubs.printer.EscPosPrinterStandIn
import com.zalvador.inzziikds.stubs.server.BranchSettings
import com.zalvador.inzziikds.stubs.server.Line
import com.zalvador.inzziikds.stubs.server.READY
import com.zalvador.inzziikds.stubs.server.TAKEN
import com.zalvador.inzziikds.stubs.server.Tag
import com.zalvador.inzziikds.stubs.server.Ticket
import java.time.LocalDateTime
import kotlin.time.Clock
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/** The Orders page of the running app against the KDS server stand-in. */
@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class OrdersPageTest {
    private val app = AppTestSupport()
    private val server = app.server
    private lateinit var vm: TicketsViewModel

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.close()

    /** An over-the-counter order (its number is the receipt number); items named "x@2" are made by kitchen printer 2. */
    private fun order(receipt: Int, vararg items: String) = Ticket(kpNumber = 1, deliveryType = 100, receiptNumber = receipt,
        lines = items.map { Line(dataName = it.substringBefore('@'), kps = listOf(it.substringAfter('@', "1").toInt())) })

    /**
     * Starts the linked app with these screen settings (the server's JSON of them) and waits until it has loaded them
     * and holds its hub connection, so that the tickets the operator adds next are pushed to it.
     */
    private fun start(settings: String = "{}"): ActivityScenario<MainActivity> =
        app.startLinked(compose) { id -> assertEquals(200, app.operator("PUT", "/operator/screens/$id/settings", settings)) }.also { s ->
            s.onActivity { vm = it.viewModel }
            waitFor("the hub connection") { app.hardwareId() in server.hub.connectedClients }
            app.settle(s, compose)
        }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitShown(text: String) = waitFor("\"$text\" on screen") { shown(text) }

    private fun tap(text: String) = compose.onAllNodesWithText(text)[0].performClick()

    /** Taps the icon with this description, once it shows. */
    private fun tapIcon(description: String) {
        waitFor("the icon \"$description\"") { compose.onAllNodes(hasContentDescription(description), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription(description), useUnmergedTree = true)[0].performClick()
    }

    /** Waits (bounded) for [condition], the app's main looper and the screen's own clock moving on together, as on a device. */
    private fun waitFor(what: String, condition: () -> Boolean) = app.waitUntil(what, compose) { compose.mainClock.advanceTimeBy(500); condition() }

    /** The screen settings of a Wi-Fi ESC/POS printer: the printer stand-in. */
    private fun printerSettings(printer: EscPosPrinterStandIn) =
        """"PrinterModel":7,"ConnectionType":2,"PrinterAddress":"${printer.address}","PrinterPort":${printer.port}"""

    /** Taps the rail's refresh item (the last one described as "Orders"). */
    private fun refresh() = compose.onAllNodes(hasContentDescription("Orders") and hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1].performClick() }

    /** The text does not show within a short while (two seconds of the app's time and of real time). */
    private fun assertStaysAway(text: String) {
        val end = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < end) {
            app.runLooper(compose, atLeastMs = 200)
            assertFalse("\"$text\" on screen", shown(text))
            Thread.sleep(50)
        }
    }

    /** Whether the text is drawn struck through, as done items are. */
    private fun struck(text: String): Boolean {
        val layout = mutableListOf<TextLayoutResult>()
        compose.onAllNodesWithText(text)[0].fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        return layout[0].layoutInput.style.textDecoration == TextDecoration.LineThrough
    }

    /** The header of the card with this order number (the leftmost such text: the ticket menu repeats it at the right). */
    private fun header(n: Int) = compose.onAllNodesWithText("#$n", useUnmergedTree = true).fetchSemanticsNodes().minByOrNull { it.boundsInRoot.left }?.boundsInRoot

    /** The headers of the cards of these orders, if all are shown. */
    private fun headers(vararg numbers: Int): List<Rect>? = numbers.map { header(it) ?: return null }

    /** The order numbers on the cards, as the column flow places them: column by column, top to bottom. */
    private fun queue(vararg numbers: Int) =
        numbers.toList().mapNotNull { n -> header(n)?.let { n to it } }.sortedWith(compareBy({ it.second.left }, { it.second.top })).map { it.first }

    /** Taps the node with this text in the header row of the card of order [n]. */
    private fun tapInHeader(n: Int, text: String) {
        val h = header(n)!!
        val nodes = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes()
        val i = nodes.indices.filter { nodes[it].boundsInRoot.let { b -> b.left >= h.left && b.top < h.bottom && b.bottom > h.top } }.minBy { nodes[it].boundsInRoot.left }
        compose.onAllNodesWithText(text, useUnmergedTree = true)[i].performClick()
    }

    /** The colour most of the header behind this order number is painted in. */
    private fun headerColour(n: Int): Color {
        val i = compose.onAllNodesWithText("#$n", useUnmergedTree = true).fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.left }.index
        val pixels = compose.onAllNodesWithText("#$n", useUnmergedTree = true)[i].captureToImage().toPixelMap()
        return (0 until pixels.width).flatMap { x -> (0 until pixels.height).map { y -> pixels[x, y] } }.groupingBy { it }.eachCount().maxBy { it.value }.key
    }

    /** Loads the screen settings from the cloud again, after the operator changed them to [settings]. */
    private fun reloadSettings(settings: String) {
        assertEquals(200, app.operator("PUT", "/operator/screens/${app.hardwareId()}/settings", settings))
        vm.loadSettingsFromCloud()
    }

    private fun localStatus(id: Long) = runBlocking { vm.kitchenPrintJobRepository.getKitchenTicketEntityById(id)?.status?.value }

    @Test
    fun bump_startDoneTaken_sendBack_andTakenWaitsForTheOtherStation() {
        start("""{"DeviceConfig":{"KeepDoneTicketsOnScreen":true}}""").use {
            val t = server.addTicket(order(101, "Burger", "Salad@2"))
            waitShown("#101")
            tap("START")
            waitFor("the ticket started on the server") { server.ticket(t.id)!!.status == 2 }
            waitShown("DONE")
            tap("Burger")
            waitFor("the burger done on the server") { server.ticket(t.id)!!.lines[0].status == READY }
            tap("DONE")
            waitFor("the ticket done on the server") { server.ticket(t.id)!!.status == READY }
            waitFor("its done time, from the server's push") { runBlocking { vm.kitchenPrintJobRepository.getKitchenTicketEntityById(t.id)?.doneDateTime } != null }
            waitShown("TAKEN")
            // Regret ("Undo"): the finished ticket goes back to production, its done burger too.
            tap("UNDO")
            waitFor("the ticket back in production") { server.ticket(t.id)!!.let { it.status == 2 && it.lines[0].status == 2 } }
            waitShown("DONE")
            tap("DONE")
            waitFor("the ticket done again") { server.ticket(t.id)!!.status == READY }
            // As the screen settles: its card shows the done status while the server's answer is awaited.
            waitFor("the ticket done again here") { localStatus(t.id) == READY }
            waitShown("TAKEN")
            // The server refuses Taken (400) while the salad of station 2 is not done: the ticket waits to be taken.
            tap("TAKEN")
            waitFor("the ticket waiting to be taken") { localStatus(t.id) == 5 }
            assertEquals(READY, server.ticket(t.id)!!.status)
            waitShown("TAKEN")
            server.changeLineStatus(t.id, 2, READY)
            waitFor("the salad done here too, from the server's push") {
                runBlocking { vm.kitchenPrintJobRepository.getDetails(t.id) }.first { it.lineNumber == 2 }.status?.value == READY
            }
            // Past the button's 2 s guard against double taps.
            compose.mainClock.advanceTimeBy(2_000)
            tap("TAKEN")
            waitFor("the ticket taken on the server") { server.ticket(t.id)!!.status == TAKEN }
            waitFor("the taken ticket gone") { !shown("#101") }
        }
    }

    @Test
    fun items_doneAndNotDone_printMarked_undo_andAllDoneMarksTheTicketDone() = EscPosPrinterStandIn().use { printer ->
        start("""{"DeviceConfig":{"MarkTicketAsDoneWhenAllItemsAreDone":true,${printerSettings(printer)}}}""").use {
            val t = server.addTicket(order(102, "Burger", "Fries", "Cola"))
            waitShown("Burger")
            // The first done item also starts the ticket.
            tap("Burger")
            waitFor("the burger done and the ticket started") { server.ticket(t.id)!!.let { it.lines[0].status == READY && it.status == 2 } }
            waitFor("the burger struck through") { shown("DONE") && struck("Burger") }
            tap("Fries")
            waitFor("the fries done") { server.ticket(t.id)!!.lines[1].status == READY }
            // Print the marked items: the printer gets the done items only, which are then marked printed.
            tapIcon("Print")
            waitFor("the marked items on paper") { printer.tickets.singleOrNull()?.let { "Burger" in it && "Fries" in it && "Cola" !in it } == true }
            waitFor("the marked items printed") { runBlocking { vm.kitchenPrintJobRepository.getDetails(t.id).count { it.printed } == 2 } }
            tap("Fries")
            waitFor("the fries not done") { server.ticket(t.id)!!.lines[1].status == 2 }
            waitFor("the fries not struck through") { !struck("Fries") }
            // Undo the last item change.
            tapIcon("Undo")
            waitFor("the fries done again") { server.ticket(t.id)!!.lines[1].status == READY }
            waitFor("the fries struck through again") { struck("Fries") }
            // All items done: the ticket is done.
            tap("Cola")
            waitFor("the ticket done on the server") { server.ticket(t.id)!!.let { it.lines[2].status == READY && it.status == READY } }
            waitFor("the done ticket gone") { !shown("#102") }
            assertEquals("done, not taken", READY, server.ticket(t.id)!!.status)
        }
    }

    @Test
    fun courseBump_marksTheCourseItemsDoneAndCollapsesIt() {
        server.tags = listOf(Tag(1, "Starters", position = 1), Tag(2, "Mains", position = 2))
        start("""{"TicketCardProperties":{"SortMode":2,"ShowTagNameForOrders":true}}""").use {
            val t = server.addTicket(order(103).copy(lines = listOf(Line(dataName = "Soup", tagNumber = 1), Line(dataName = "Bread", tagNumber = 1), Line(dataName = "Steak", tagNumber = 2))))
            waitShown("Starters")
            tap("Starters")
            waitFor("the starters done and the ticket started") { server.ticket(t.id)!!.let { it.lines.map { l -> l.status } == listOf(READY, READY, 1) && it.status == 2 } }
            // The done course is struck through and collapsed; its arrow opens it again.
            waitFor("the starters collapsed") { shown("DONE") && struck("Starters") && !shown("Soup") && shown("Steak") }
            tapIcon("Drop-Down Arrow")
            waitShown("Soup")
            // Tapping a done course puts its items back into preparation.
            tap("Starters")
            waitFor("the starters back in preparation") { server.ticket(t.id)!!.lines.take(2).all { it.status == 2 } }
            waitFor("the starters not struck through") { !struck("Starters") && shown("Bread") }
        }
    }

    @Test
    fun printTicket_reorderTheQueue_andDelayAnOrder() = EscPosPrinterStandIn().use { printer ->
        start("""{"DeviceConfig":{"PrintButtonOnTicketCard":true,${printerSettings(printer)}}}""").use {
            val tickets = (201..203).map { server.addTicket(order(it, "Burger", "Fries")).also { t -> waitShown("#${t.receiptNumber}") } }
            waitFor("the queue in arrival order") { queue(201, 202, 203) == listOf(201, 202, 203) }
            // The header's Print button prints the whole ticket.
            tapInHeader(201, "Print")
            waitFor("ticket #201 printed") { printer.tickets.singleOrNull()?.let { "Receipt: 201" in it && "Burger" in it && "Fries" in it } == true }
            // "..." selects the ticket and opens its menu; each move reorders the queue.
            tapInHeader(203, "...")
            listOf(
                "First" to listOf(203, 201, 202), "Last" to listOf(201, 202, 203), "Forward" to listOf(201, 203, 202),
                "Backward" to listOf(201, 202, 203), "First" to listOf(203, 201, 202), "Reorder" to listOf(201, 202, 203),
            ).forEach { (move, expected) ->
                compose.mainClock.advanceTimeBy(1_200) // past the menu's guard against double taps
                if (move == "Reorder") tapIcon(move) else tap(move)
                waitFor("$move: $expected") { queue(201, 202, 203) == expected }
            }
            // Delay: the dialog starts at 15 minutes and steps by 5, to no less than 5.
            tap("Delay")
            waitShown("15 min")
            repeat(3) { tap("-5") }
            waitShown("5 min")
            compose.onAllNodes(hasText("Delay") and hasAnyAncestor(isDialog()))[0].performClick()
            waitFor("the delayed order gone from the queue") { queue(201, 202, 203) == listOf(201, 202) }
            val delayedUntil = runBlocking { vm.kitchenPrintJobRepository.getKitchenTicketEntityById(tickets[2].id)!!.delayedUntil!! }
            val minutes = (delayedUntil.toInstant(TimeZone.currentSystemDefault()) - Clock.System.now()).inWholeSeconds / 60.0
            assertTrue("delayed for $minutes minutes", minutes in 4.5..5.0)
            compose.onAllNodes(hasContentDescription("Delayed Orders") and hasClickAction())[0].performClick()
            waitShown("#203")
            compose.onAllNodes(hasContentDescription("Orders") and hasClickAction())[0].performClick()
            // When its time has come, the scheduled reactivation brings it back.
            runBlocking { vm.reactivateOrder(tickets[2].id) }
            waitFor("the order back in the queue") { queue(201, 202, 203) == listOf(201, 202, 203) }
        }
    }

    @Test
    fun view_layoutsOrderHeaderColoursAndTheOtherStationsItems() {
        server.branchSettings = BranchSettings(writeTheRest = true)
        start("""{"DeviceConfig":{"WarningPeriod":5,"LatePeriod":10}}""").use {
            val ago = { minutes: Long -> LocalDateTime.now().minusMinutes(minutes).withNano(0).toString() }
            server.addTicket(Ticket(deliveryType = 3, fastFoodNumber = 301, date = ago(12), lines = listOf(Line(dataName = "Pasta"))))
            server.addTicket(order(302, "Pizza").copy(date = ago(7)))
            server.addTicket(order(303, "Soup", "Cake@2"))
            // Column flow, in arrival order; the headers turn orange after the warning period and red after the late one.
            waitFor("the three orders in a column flow") {
                queue(301, 302, 303) == listOf(301, 302, 303) && headers(301, 302)?.let { h -> h[0].left == h[1].left } == true
            }
            assertEquals(listOf(Color(229, 43, 43), Color(236, 132, 29), Color(5, 48, 5)), listOf(301, 302, 303).map { headerColour(it) })
            // The rest of the order is written: the other station's items, folded away under "Not my items".
            waitShown("Soup")
            assertFalse(shown("Cake"))
            tap("↓ Not my items ↓")
            waitShown("Cake")
            // The other layouts, as the settings loaded from the cloud choose them.
            reloadSettings("""{"TicketsLayoutOnScreen":{"TicketsLayoutType":2}}""")
            waitFor("the orders in one row") {
                headers(301, 302, 303)?.let { h -> h.map { it.top }.distinct().size == 1 && h[0].left < h[1].left && h[1].left < h[2].left } == true
            }
            reloadSettings("""{"TicketsLayoutOnScreen":{"TicketsLayoutType":3,"OrderEatInSaleTopOrBottomRow":1,"OrderDirectSaleTopOrBottomRow":0}}""")
            waitFor("the counter orders in the top row, the eat-in order in the bottom row") {
                headers(301, 302, 303)?.let { h -> h[0].top > h[1].top && h[1].top == h[2].top && h[1].left < h[2].left } == true
            }
            reloadSettings("""{"TicketsLayoutOnScreen":{"TicketsLayoutType":1}}""")
            waitFor("the compact column flow") {
                vm.uiState.value.settings.ticketsLayoutOnScreen.ticketsLayoutType == TicketsLayout.ColumnFlowCompact && queue(301, 302, 303) == listOf(301, 302, 303) && shown("Pasta") && shown("Soup")
            }
        }
    }

    @Test
    fun manualRefresh_bringsWhatNoPushBrought_atMostOnceIn15Seconds() {
        start().use {
            val t = server.addTicket(order(401, "Burger"))
            waitShown("Burger")
            // A line the operator adds to a shown order is not taken from its push: a refresh brings it.
            server.putLine(t.id, Line(dataName = "Cola"))
            refresh()
            waitShown("Cola")
            server.putLine(t.id, Line(dataName = "Tea"))
            refresh()
            assertStaysAway("Tea")
        }
    }

    @Test
    fun autoRefresh_fetchesTheTicketsEveryInterval() {
        start("""{"DeviceConfig":{"AutoRefresh":true}}""").use {
            val t = server.addTicket(order(402, "Burger"))
            waitShown("Burger")
            server.putLine(t.id, Line(dataName = "Cola"))
            assertStaysAway("Cola")
            app.runLooper(compose, atLeastMs = 60_000) // the default interval
            waitShown("Cola")
        }
    }

    @Test
    fun pickupOrder_refreshesTheScreenWhenItIsDueForPreparation() {
        start("""{"DeviceConfig":{"AveragePreparationTime":1}}""").use {
            // Due in 1 minute and 6 seconds: it enters the 1-minute preparation zone in 6 seconds.
            val zone = LocalDateTime.now().plusSeconds(6).withNano(0)
            val t = server.addTicket(Ticket(deliveryType = 1, onlineOrderNumber = 55, estimatedDeliveryDateTime = zone.plusMinutes(1).toString(), lines = listOf(Line(dataName = "Wrap"))))
            waitShown("Wrap")
            waitShown("Prepare before: ")
            server.putLine(t.id, Line(dataName = "Cola"))
            waitShown("Cola")
            // The app counts the wait in whole seconds.
            assertFalse("refreshed before the order was due", LocalDateTime.now().isBefore(zone.minusSeconds(1)))
        }
    }
}

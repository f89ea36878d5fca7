/*
 * Tests the main screen end to end under Robolectric at a fixed landscape size of 1280 by 800 dp.
 * Each test puts tickets on the test server held by AppTestSupport and launches a linked screen
 * with startLinked. It then polls the Compose semantics tree with waitUntil until the expected
 * text appears or disappears. Tickets are added, changed or deleted on the server while the screen
 * runs, so what shows must arrive by hub push or by fetch. Each launched screen is closed by use,
 * and tearDown closes the support object after every test.
 */
package com.zalvador.inzziikds.presentation.main

import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.AppTestSupport
import com.zalvador.inzziikds.stubs.server.Line
import com.zalvador.inzziikds.stubs.server.Ticket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(AndroidJUnit4::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MainActivityTest {
    /**
     * JUnit builds a new instance of the class for every test, so each test gets its own support
     * object and server.
     */
    private val app = AppTestSupport()

    /**
     * The empty rule launches no activity itself; startLinked launches the screen, and the rule
     * only finds and drives its Compose nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = app.close()

    /** An over-the-counter order (its number is the receipt number) for one kitchen printer. */
    private fun order(receipt: Int, vararg items: String, kp: Int = 1) =
        Ticket(kpNumber = kp, deliveryType = 100, receiptNumber = receipt, lines = items.map { Line(dataName = it, kps = listOf(kp)) })

    /**
     * True when at least one node has exactly this text. Unlike onNodeWithText, it fails neither
     * on no match nor on several matches, so it can be polled inside waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun linkedScreen_opensMainScreenWithTheServersTicketsOfItsKps() {
        app.server.addTicket(order(101, "Burger", "Fries"))
        // This ticket is for kitchen printer 2, and the test checks that it never shows on this
        // screen.
        app.server.addTicket(order(202, "Soup", kp = 2))
        // The lambda gets the new screen's id and stores PrintAll in its server settings through
        // the operator API. Any status other than 200 fails the test at once.
        app.startLinked(compose) { id ->
            assertEquals(200, app.operator("PUT", "/operator/screens/$id/settings", """{"DeviceConfig":{"PrintAll":true}}"""))
        }.use {
            app.waitUntil("ticket #101", compose) { shown("#101") }
            compose.onNodeWithText("Burger").assertIsDisplayed()
            compose.onNodeWithText("Fries").assertIsDisplayed()
            // The pending ticket's card offers START as a clickable action.
            compose.onNodeWithText("START").assertHasClickAction()
            assertFalse(shown("#202"))
            // The screen's settings came from the server: its "Print all" setting adds the rail item.
            assertTrue(shown("Print all"))
        }
    }

    @Test
    fun pushedTicketChangeAndDeletion_showWithoutRefresh_alsoAfterTheMainScreenIsOpenedAgain() {
        // The block returns the hardware id, so that after the screen is closed the test can check
        // the hub connection of the same device.
        val id = app.startLinked(compose).use { main ->
            val id = app.hardwareId()
            // The ticket is added only after the hub lists this device and start-up has settled,
            // so its appearance must come from a push and not from the start-up fetch.
            app.waitUntil("the hub connection") { id in app.server.hub.connectedClients }
            app.settle(main, compose)
            val ticket = app.server.addTicket(order(303, "Pizza"))
            app.waitUntil("the pushed ticket", compose) { shown("#303") && shown("Pizza") }
            // Status 2 is the preparing stage, as the recall test in PagesTest checks; the card
            // then offers DONE.
            app.server.changeTicketStatus(ticket.id, 2)
            app.waitUntil("the pushed status", compose) { shown("DONE") }
            // The deleted ticket must vanish from the screen without any refresh.
            app.server.deleteTicket(ticket.id)
            app.waitUntil("the pushed deletion", compose) { !shown("Pizza") }
            id
        }
        // Closed, then opened again from the launcher in the same process: the hub connects again.
        app.waitUntil("the hub connection closed") { id !in app.server.hub.connectedClients }
        app.startLinked(compose).use { main ->
            app.waitUntil("the hub connection again") { id in app.server.hub.connectedClients }
            app.settle(main, compose)
            // A push after the reopen shows that the new screen instance, not the closed one,
            // holds the hub subscription.
            app.server.addTicket(order(304, "Soup"))
            app.waitUntil("the ticket pushed after the reopen", compose) { shown("#304") && shown("Soup") }
        }
    }

    @Test
    fun eachRailItemOpensItsPage() {
        app.startLinked(compose).use { main ->
            val id = app.hardwareId()
            app.waitUntil("the hub connection") { id in app.server.hub.connectedClients }
            app.settle(main, compose)
            app.server.addTicket(order(101, "Burger"))
            app.waitUntil("ticket #101", compose) { shown("#101") }
            // Each rail item and a text of its page (Delays and Recall are empty here).
            listOf(
                "Totals" to "Burger", "Delayed Orders" to null, "Recall" to null, "ODS" to "Taken",
                "PLU Status" to "Please click on product to change its status (available for sale or not)",
                "Settings" to "KDS: Grill", "Orders" to "#101",
            ).forEach { (item, text) ->
                val rail = compose.onAllNodes(hasClickAction() and (hasText(item) or hasContentDescription(item)))[0]
                rail.performClick()
                // Each page must show its sample text; pages marked null are only waited on. #101
                // must show on the Orders page and on no other page, so a page that leaves the
                // order list visible fails.
                app.waitUntil("the $item page", compose) { (text == null || shown(text)) && (item == "Orders") == shown("#101") }
                rail.assertIsSelected()
            }
        }
    }
}
